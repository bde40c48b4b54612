/*
 * Plays gift animations one at a time inside a container, keeping a FIFO queue of gifts that
 * arrive while one is showing. addData queues a gift and starts playback only when nothing is
 * running. playNext inflates a row, slides it in from the left edge, holds it, then fades it out,
 * and chains to the next gift from the animation end callback. mRunning doubles as the busy flag,
 * and releaseResources cancels the chain and clears the queue.
 */
package com.torvodex.kankan.nimkit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;

import com.torvodex.kankan.R;
import com.torvodex.kankan.model.GiftVoBean;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;

import java.util.LinkedList;

/**
 * 礼物动画：送出的礼物依次在容器中滑入、停留、淡出，一次播放一个，其余排队
 */
public class GiftAnimHelper {

    /**
     * Used for both the slide-in and the fade-out, so each gift is on screen for 300 + 1500 + 300
     * = 2100 ms.
     */
    private static final long SLIDE_DURATION = 300L;
    private static final long STAY_DURATION = 1500L;

    private final FragmentActivity mActivity;
    private final LinearLayoutCompat mContainer;
    /**
     * Gifts waiting behind the one now playing, in arrival order.
     */
    private final LinkedList<GiftVoBean> mQueue = new LinkedList<>();
    /**
     * Non-null while a gift is animating; it goes back to null once the queue is empty, so the
     * next addData starts playback immediately.
     */
    private AnimatorSet mRunning;

    public GiftAnimHelper(FragmentActivity activity, LinearLayoutCompat container) {
        mActivity = activity;
        mContainer = container;
    }

    public void addData(GiftVoBean gift) {
        mQueue.add(gift);
        // When an animation is already running, the gift only waits in the queue; the running
        // set's end callback will reach it.
        if (mRunning == null) {
            playNext();
        }
    }

    private void playNext() {
        // poll returns null on an empty queue, which ends the chain and clears the busy flag.
        GiftVoBean gift = mQueue.poll();
        if (gift == null) {
            mRunning = null;
            return;
        }
        // Inflated without attaching so the row takes the container's layout params; it is added
        // explicitly below.
        View item = LayoutInflater.from(mActivity).inflate(R.layout.nim_gift_anim_item, mContainer, false);
        ImageView ivGift = item.findViewById(R.id.iv_nim_gift_anim_img);
        TextView tvName = item.findViewById(R.id.tv_nim_gift_anim_name);
        tvName.setText(mActivity.getString(R.string.nim_gift_anim_send_x, gift.getName()));
        GlideApp.with(mActivity)
                .load(gift.getNormalUrl())
                .placeholder(R.mipmap.ic_medal_default_failed)
                .error(R.mipmap.ic_medal_default_failed)
                .into(ivGift);
        mContainer.addView(item);

        float width = mActivity.getResources().getDisplayMetrics().widthPixels;
        // Starts one full screen width to the left (for example -1080 px on a 1080-px-wide
        // display) and slides to its resting position.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(item, View.TRANSLATION_X, -width, 0);
        slideIn.setDuration(SLIDE_DURATION);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(item, View.ALPHA, 1f, 0f);
        fadeOut.setDuration(SLIDE_DURATION);
        // In a sequential set the delay counts after the slide-in ends, so it is the time the row
        // stays fully visible.
        fadeOut.setStartDelay(STAY_DURATION);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(slideIn, fadeOut);
        set.addListener(new AnimatorListenerAdapter() {
            // Distinguishes a cancel from a normal finish, because a cancelled AnimatorSet still
            // calls onAnimationEnd afterwards.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The row is removed on both paths; only a normal finish goes on to the next
                // queued gift.
                mContainer.removeView(item);
                if (!cancelled) {
                    playNext();
                }
            }
        });
        mRunning = set;
        set.start();
    }

    /**
     * 页面销毁时停止动画并清空队列
     */
    public void releaseResources() {
        // The queue is cleared before cancelling, and the cancelled flag keeps the end callback
        // from starting another gift.
        mQueue.clear();
        if (mRunning != null) {
            mRunning.cancel();
            mRunning = null;
        }
        // Also drops any row whose end callback has not removed it yet.
        mContainer.removeAllViews();
    }
}
