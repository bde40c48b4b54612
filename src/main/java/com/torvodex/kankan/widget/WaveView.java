/*
 * Draws two concentric filled circles that grow from half to the full inscribed radius while
 * fading out, offset by half a cycle so one wave is midway when the other starts. start builds an
 * endless 1.5 s linear ValueAnimator whose updates store the fraction and invalidate, and onDraw
 * reads that fraction. stop, which also runs on detach, cancels and nulls the animator, and onDraw
 * treats a null animator as the signal to draw nothing.
 */
package com.torvodex.kankan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * 水波纹：start 后两道波纹从中心向外扩散、淡出，直到 stop 或离开窗口
 */
public class WaveView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * Current animator value in [0, 1); stop resets it to 0.
     */
    private float mFraction;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.RED);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    public void start() {
        // Repeated start calls return here instead of stacking a second animator.
        if (isRunning()) return;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1500);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mFraction = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAnimator == null) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        int color = mPaint.getColor();
        for (int i = 0; i < 2; i++) {
            // The second wave is shifted by 0.5: at fraction 0.7 the two waves are at 0.7 and (1.2
            // % 1) = 0.2.
            float progress = (mFraction + i * 0.5f) % 1f;
            // 波纹从半径的一半开始扩散，越大越透明
            mPaint.setAlpha((int) (Color.alpha(color) * 0.6f * (1 - progress)));
            // With a 200x100 view, maxRadius is 50, so the radius runs from 25 at progress 0 to 50
            // at progress 1.
            canvas.drawCircle(cx, cy, maxRadius * (0.5f + 0.5f * progress), mPaint);
        }
        // setAlpha above changed the paint color's alpha, so the saved color is restored to keep
        // the next frame and getColor from compounding the fade.
        mPaint.setColor(color);
    }
}
