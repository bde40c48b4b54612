/*
 * Spawns heart images that rise from bottom centre to a random point at the top along a cubic
 * Bézier curve, fading as they go. addLoveView posts loopRunnable, which adds one heart and
 * reposts itself after mIntervalDuration while isLooping is true. stopFlyHeart clears the flag,
 * the pending post and all child views. Each heart picks a random drawable and interpolator, runs
 * a 2 s animator built on BasEvaluator, and removes itself when the animation ends.
 */
package com.torvodex.kankan.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import java.util.Random;

/**
 * 飘心：每颗心从底部中间沿一条随机的贝塞尔曲线飞到顶部并淡出
 */
public class LoveView extends RelativeLayout {

    private final Random mRandom = new Random();
    private Drawable[] mFlyDrawables;
    /**
     * The constructor fills this, so it is never empty. Passing null or an empty array restores
     * the four defaults.
     */
    private Interpolator[] mInterpolates;
    private int mFlyWidth;
    private int mFlyHeight;
    private int mInitialWidth;
    /**
     * Fallback area used while the view has no measured size.
     */
    private int mInitialHeight;
    /**
     * Milliseconds between hearts. It is read on every repost, so a change applies from the next
     * delay.
     */
    private int mIntervalDuration = 500;
    private boolean isLooping;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            addOneHeart();
            // Checked after adding the heart, so with looping off exactly one heart is added.
            if (isLooping) {
                postDelayed(this, mIntervalDuration);
            }
        }
    };

    public LoveView(Context context) {
        this(context, null);
    }

    public LoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setInterpolates(null);
    }

    public void setFlyDrawables(Drawable[] drawables) {
        mFlyDrawables = drawables;
    }

    /**
     * null 使用默认的四种插值器
     */
    public void setInterpolates(Interpolator[] interpolates) {
        if (interpolates == null || interpolates.length == 0) {
            mInterpolates = new Interpolator[]{new LinearInterpolator(), new AccelerateInterpolator(),
                    new DecelerateInterpolator(), new AccelerateDecelerateInterpolator()};
        } else {
            mInterpolates = interpolates;
        }
    }

    public void setFlyViewDimensions(int width, int height) {
        mFlyWidth = width;
        mFlyHeight = height;
    }

    /**
     * 尚未测量时使用的飞行区域大小
     */
    public void setInitialSize(int width, int height) {
        mInitialWidth = width;
        mInitialHeight = height;
    }

    public void setIntervalDuration(int intervalDuration) {
        mIntervalDuration = intervalDuration;
    }

    /**
     * @param isLoop true 每隔 intervalDuration 飘一颗，直到 stopFlyHeart；false 只飘一颗
     */
    public void addLoveView(boolean isLoop) {
        // Cancels any pending post first so two loops cannot run together.
        removeCallbacks(loopRunnable);
        isLooping = isLoop;
        post(loopRunnable);
    }

    public void stopFlyHeart() {
        isLooping = false;
        removeCallbacks(loopRunnable);
        removeAllViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFlyHeart();
    }

    private void addOneHeart() {
        if (mFlyDrawables == null || mFlyDrawables.length == 0) return;
        // getWidth and getHeight are 0 before layout, so the initial size is used then.
        int width = getWidth() > 0 ? getWidth() : mInitialWidth;
        int height = getHeight() > 0 ? getHeight() : mInitialHeight;
        if (width <= 0 || height <= 0) return;
        // An unset dimension makes the heart wrap its drawable.
        int flyWidth = mFlyWidth > 0 ? mFlyWidth : LayoutParams.WRAP_CONTENT;
        int flyHeight = mFlyHeight > 0 ? mFlyHeight : LayoutParams.WRAP_CONTENT;

        ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(mFlyDrawables[mRandom.nextInt(mFlyDrawables.length)]);
        addView(heart, new LayoutParams(flyWidth, flyHeight));

        // For example, with width 300 and fly width 60, the heart starts at x 120 and so spans 120
        // to 180, centred. The end x is random in 0 to 239.
        int size = Math.max(mFlyWidth, 0);
        PointF start = new PointF((width - size) / 2f, height - Math.max(mFlyHeight, 0));
        // The Math.max keeps the nextInt bound at least 1, because Random.nextInt throws on a
        // bound of 0 or below. That case happens when the heart is as wide as the view or wider.
        PointF end = new PointF(mRandom.nextInt(Math.max(width - size, 1)), 0);
        // The first control point sits at 70% of the height and the second at 30%, each at a
        // random x, which bends the path on its way up.
        PointF control1 = new PointF(mRandom.nextInt(Math.max(width, 1)), height * 0.7f);
        PointF control2 = new PointF(mRandom.nextInt(Math.max(width, 1)), height * 0.3f);
        ValueAnimator animator = ValueAnimator.ofObject(new BasEvaluator(control1, control2), start, end);
        animator.setDuration(2000);
        animator.setInterpolator(mInterpolates[mRandom.nextInt(mInterpolates.length)]);
        animator.addUpdateListener(animation -> {
            PointF point = (PointF) animation.getAnimatedValue();
            heart.setX(point.x);
            heart.setY(point.y);
            // Alpha goes from 1 to 0 as the animation runs and reaches 0 at the end.
            heart.setAlpha(1 - animation.getAnimatedFraction());
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes each finished heart so they do not pile up as children.
                removeView(heart);
            }
        });
        animator.start();
    }

    /**
     * 三阶贝塞尔曲线估值器，两个控制点由构造方法给出
     */
    public static class BasEvaluator implements TypeEvaluator<PointF> {

        private final PointF pointF1;
        private final PointF pointF2;

        public BasEvaluator(PointF pointF1, PointF pointF2) {
            this.pointF1 = pointF1;
            this.pointF2 = pointF2;
        }

        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            float u = 1 - t;
            PointF point = new PointF();
            // Cubic Bernstein form. t=0 gives the start point and t=1 the end point, and at t=0.5
            // the weights are 1/8, 3/8, 3/8 and 1/8.
            point.x = u * u * u * startValue.x + 3 * u * u * t * pointF1.x
                    + 3 * u * t * t * pointF2.x + t * t * t * endValue.x;
            point.y = u * u * u * startValue.y + 3 * u * u * t * pointF1.y
                    + 3 * u * t * t * pointF2.y + t * t * t * endValue.y;
            return point;
        }
    }
}
