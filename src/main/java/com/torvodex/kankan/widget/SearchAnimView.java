/*
 * Draws RING_COUNT rings growing from the centre over a filled dot, driven by a repeating 2 s
 * animator. updateAnimation, called on attach and on visibility changes, creates the animator
 * once, restarts it, or cancels it so it runs only while the view is attached and shown. A detach
 * cancels it but keeps it for reuse.
 */
package com.torvodex.kankan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torvodex.kankan.R;

/**
 * 搜索中的雷达动画：圆环从中心向外扩散并淡出，只在可见时运行
 */
public class SearchAnimView extends View {

    private static final int RING_COUNT = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public SearchAnimView(Context context) {
        this(context, null);
    }

    public SearchAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.main_red));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke width grows with the view's size, with 1 px as the minimum.
        mPaint.setStrokeWidth(maxRadius / 30f + 1);
        for (int i = 0; i < RING_COUNT; i++) {
            // 每个圆环相差 1/RING_COUNT 个周期
            float progress = (mFraction + (float) i / RING_COUNT) % 1f;
            // Rings fade as they grow. For example, with mFraction 0.5 the rings sit at 0.5, 0.833
            // and 0.167 of the maximum radius, with alpha 127, 42 and 212.
            mPaint.setAlpha((int) (255 * (1 - progress)));
            canvas.drawCircle(cx, cy, maxRadius * progress, mPaint);
        }
        // Switches to fill and full alpha for the centre dot, because the loop left the last
        // ring's alpha on the paint.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAlpha(255);
        canvas.drawCircle(cx, cy, maxRadius / 6f, mPaint);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private void updateAnimation() {
        // isShown is false if this view or any ancestor is not visible.
        boolean shown = isAttachedToWindow() && isShown();
        if (shown && mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(2000);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.addUpdateListener(animation -> {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else if (shown && !mAnimator.isStarted()) {
            mAnimator.start();
        } else if (!shown && mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
