/*
 * Draws two lit segments chasing each other around a rounded-rectangle outline. onSizeChanged
 * builds the outline and its PathMeasure. startLightMoveAnim runs a repeating animator that moves
 * mFraction from 0 to 1 every 3 s and invalidates the view. onDraw cuts two pieces, each an eighth
 * of the perimeter, half a lap apart. While no animator exists nothing is drawn, so stopping
 * clears the lights.
 */
package com.torvodex.kankan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * 跑马灯边框：两段亮光沿着视图的圆角边框绕圈移动
 */
public class LEDMoveView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mBorder = new Path();
    private final Path mSegment = new Path();
    /**
     * Measures the outline once per size change, and every frame reuses it.
     */
    private final PathMeasure mMeasure = new PathMeasure();
    private ValueAnimator mAnimator;
    private float mFraction;

    public LEDMoveView(Context context) {
        this(context, null);
    }

    public LEDMoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * density);
        mPaint.setColor(Color.parseColor("#FFFFEF00"));
    }

    public void startLightMoveAnim() {
        // Calling this while the animation runs does nothing.
        if (mAnimator != null && mAnimator.isRunning()) return;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(3000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopLightMoveAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Setting this to null makes onDraw skip drawing, and the invalidate below clears the
            // last frame.
            mAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator when the view leaves the window.
        stopLightMoveAnim();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Inset by half the stroke width so the stroke stays inside the view's bounds.
        float inset = mPaint.getStrokeWidth() / 2;
        float radius = 12 * getResources().getDisplayMetrics().density;
        mBorder.reset();
        mBorder.addRoundRect(new RectF(inset, inset, w - inset, h - inset), radius, radius, Path.Direction.CW);
        // forceClosed makes the measured length include the closing edge.
        mMeasure.setPath(mBorder, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAnimator == null) return;
        float length = mMeasure.getLength();
        if (length <= 0) return;
        // Each light is an eighth of the perimeter.
        float segment = length / 8;
        for (int i = 0; i < 2; i++) {
            // 两段亮光相隔半圈
            float start = (mFraction + i * 0.5f) % 1f * length;
            // For example, with length 800, segment 100 and start 750, the first call takes 750 to
            // 800 and the wrap below adds 0 to 50.
            mSegment.reset();
            mMeasure.getSegment(start, Math.min(start + segment, length), mSegment, true);
            // A segment running past the end of the path continues from its start as a new
            // contour.
            if (start + segment > length) {
                mMeasure.getSegment(0, start + segment - length, mSegment, true);
            }
            canvas.drawPath(mSegment, mPaint);
        }
    }
}
