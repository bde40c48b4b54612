/*
 * Small focusable popup whose whole content view acts as a single delete button. showAsUpView
 * records the tag's position and label and places the popup centred above the anchor. A tap closes
 * the popup and passes those saved values to the listener.
 */
package com.torvodex.kankan.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torvodex.kankan.R;

/**
 * 长按个人标签时，在标签上方显示的“删除”按钮
 */
public class TagDeletePop extends PopupWindow {

    /**
     * Set on every showAsUpView and read only by the click handler, so the callback always refers
     * to the tag of the latest show.
     */
    private int mPosition;
    private String mLabel;
    private OnDeleteTagListener onDeleteTagListener;

    public TagDeletePop(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_tag_delete_layout, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().setOnClickListener(view -> {
            dismiss();
            if (onDeleteTagListener != null) {
                onDeleteTagListener.onDeleteTagLabel(mPosition, mLabel);
            }
        });
    }

    /**
     * 在标签上方居中显示
     *
     * @param anchor 被长按的标签
     * @param position 标签位置
     * @param label 标签内容
     */
    public void showAsUpView(View anchor, int position, String label) {
        mPosition = position;
        mLabel = label;
        View content = getContentView();
        // The content is measured with UNSPECIFIED specs because it has no size before its first
        // show, and the placement below needs its width and height.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Example: an anchor at screen x 100 with width 80 and a popup 60 wide gives x = 100 + (80
        // - 60) / 2 = 110; an anchor top of 500 and a popup 40 high give y = 460.
        int x = location[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        int y = location[1] - content.getMeasuredHeight();
        // With NO_GRAVITY, x and y are offsets from the top-left corner, matching the screen
        // coordinates computed above.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void setOnDeleteTagListener(OnDeleteTagListener listener) {
        onDeleteTagListener = listener;
    }

    public interface OnDeleteTagListener {
        void onDeleteTagLabel(int position, String label);
    }
}
