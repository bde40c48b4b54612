/*
 * Before normal dispatch, decides on each touch down and move whether the parent may intercept. It
 * allows interception only when this list cannot scroll horizontally any further in the drag
 * direction.
 */
package com.torvodex.kankan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌在可滑动卡片里的横向列表：手指横向拖动且列表还能滚动时，不让外层拦截触摸
 */
public class NestRecyclerView extends RecyclerView {

    /**
     * X of the down event, the reference point for the drag direction.
     */
    private float mDownX;

    public NestRecyclerView(Context context) {
        this(context, null);
    }

    public NestRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            // On down, the list claims the gesture if it can scroll either way, so the parent does
            // not take the first moves.
            getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(1) || canScrollHorizontally(-1));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // 向左拖看后面的，向右拖看前面的；到头了交给外层
            int direction = ev.getX() < mDownX ? 1 : -1;
            // The direction comes from the total offset since down, not from each step. For
            // example, a down at 200 with a current x of 150 gives 1, and an unchanged x counts as
            // -1.
            getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(direction));
        }
        return super.dispatchTouchEvent(ev);
    }
}
