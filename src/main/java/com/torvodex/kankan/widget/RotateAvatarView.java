/*
 * Shows up to three circular avatars in a row, loaded with Glide from the URL list kept in
 * mImages. The style setters and setImagesList rebuild the child views, while rotateRunnable moves
 * the first URL to the end every 2 s and loads images into the existing children again.
 * isRotateRunning survives a detach: leaving the window drops the pending post, and attaching
 * again restarts it if the flag is set.
 */
package com.torvodex.kankan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.base.glide.GlideRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.SupportRSBlurTransformation;

/**
 * 一排圆形头像（最多三个），轮播时每隔两秒把第一个头像移到末尾
 */
public class RotateAvatarView extends LinearLayout {

    private static final int MAX_SHOWN = 3;
    private static final long LOOP_INTERVAL = 2000;

    /**
     * The whole list is kept even beyond three, so rotation brings hidden avatars into view. For
     * example, [a,b,c,d] shows a,b,c and after one tick b,c,d.
     */
    private final List<String> mImages = new ArrayList<>();
    private int mCircleRadius;
    private int mDividerWidth;
    private int mBorderColor = Color.WHITE;
    private int mBorderWidth;
    /**
     * Changing this does not rebuild. It applies the next time images are loaded.
     */
    private boolean isBlur;
    private boolean isRotateRunning;

    private final Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            // A list with 0 or 1 URLs is not rotated, but the runnable still reposts itself.
            if (mImages.size() > 1) {
                mImages.add(mImages.remove(0));
                bindImages();
            }
            // Reposts every time, so only stopLooperAvatar or a detach ends the chain.
            postDelayed(this, LOOP_INTERVAL);
        }
    };

    public RotateAvatarView(Context context) {
        this(context, null);
    }

    public RotateAvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mCircleRadius = (int) (15 * density);
        mDividerWidth = (int) (4 * density);
    }

    public void setCircleRadius(int circleRadius) {
        mCircleRadius = circleRadius;
        rebuild();
    }

    public void setDividerWidth(int dividerWidth) {
        mDividerWidth = dividerWidth;
        rebuild();
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        rebuild();
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        rebuild();
    }

    public void setBlur(boolean blur) {
        isBlur = blur;
    }

    public void setImagesList(List<String> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        rebuild();
    }

    public boolean isEmptyImages() {
        return mImages.isEmpty();
    }

    public boolean isRotateRunning() {
        return isRotateRunning;
    }

    public void startLooperAvatar() {
        // Stops first so that repeated starts do not stack two chains.
        stopLooperAvatar();
        isRotateRunning = true;
        postDelayed(rotateRunnable, LOOP_INTERVAL);
    }

    public void stopLooperAvatar() {
        isRotateRunning = false;
        removeCallbacks(rotateRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes only the pending post and leaves the flag set, so onAttachedToWindow can resume.
        removeCallbacks(rotateRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isRotateRunning) {
            // Resumes with a full 2 s delay.
            startLooperAvatar();
        }
    }

    private void rebuild() {
        removeAllViews();
        // At most three children. bindImages relies on child count never exceeding the list size
        // when it calls get(i).
        int count = Math.min(mImages.size(), MAX_SHOWN);
        for (int i = 0; i < count; i++) {
            CircleImageView avatar = new CircleImageView(getContext());
            avatar.setBorderColor(mBorderColor);
            avatar.setBorderWidth(mBorderWidth);
            LayoutParams params = new LayoutParams(mCircleRadius * 2, mCircleRadius * 2);
            // Margin only between avatars, not before the first.
            params.leftMargin = i == 0 ? 0 : mDividerWidth;
            addView(avatar, params);
        }
        bindImages();
    }

    private void bindImages() {
        for (int i = 0; i < getChildCount(); i++) {
            CircleImageView avatar = (CircleImageView) getChildAt(i);
            // The fallback image shows while loading and when loading fails.
            GlideRequest<Drawable> request = GlideApp.with(getContext())
                    .load(mImages.get(i))
                    .placeholder(R.mipmap.icon_madel_head)
                    .error(R.mipmap.icon_madel_head);
            if (isBlur) {
                // Blur with radius 10, applied only when isBlur is set.
                request = request.transform(new SupportRSBlurTransformation(10));
            }
            request.into(avatar);
        }
    }
}
