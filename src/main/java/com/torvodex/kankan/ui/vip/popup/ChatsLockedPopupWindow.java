/*
 * Chat gate popup shown when another user requires a medal before chatting. setMedalUnlockStatus
 * fills in the required medal. The unlock button sends a forced unlock request for the other
 * account. On success the popup notifies every open activity and fragment that listens for forced
 * unlocks, then opens the chat. When the unlock count runs out, it opens the purchase popup
 * instead. The popup listens for pay results only while it is showing. A FORCELOCK purchase
 * reported through OnPayObserver retries the unlock automatically.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.listener.OnPayResultListener;
import com.torvodex.kankan.listener.OnViolenceUnlockListener;
import com.torvodex.kankan.model.ForceUnlockBean;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.nimkit.NimP2pIntentBuilder;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

/**
 * 对方设置了勋章聊天门槛（lock 3）：显示所需勋章；“强制解锁”成功后通知各页面（lock 4）并进入聊天，
 * 次数不足时打开强制解锁商品，购买成功后自动再解锁
 */
public class ChatsLockedPopupWindow extends BasePopupWindow implements OnPayResultListener {

    /**
     * Kept as a FragmentActivity so it can serve as the Context for Glide and for the chat intent
     * builder.
     */
    private FragmentActivity mActivity;
    private String mOtherAccountId;
    /**
     * Not read here; it is only passed on to the chat screen after a successful unlock.
     */
    private String mWeChatStatus;
    private ImageView ivMedal;
    private TextView tvDesc;

    public ChatsLockedPopupWindow(FragmentActivity activity, String otherAccountId, String weChatStatus) {
        super(activity);
        mActivity = activity;
        mOtherAccountId = otherAccountId;
        mWeChatStatus = weChatStatus;
        ivMedal = findViewById(R.id.iv_pop_chats_locked_medal);
        tvDesc = findViewById(R.id.tv_pop_chats_locked_desc);
        findViewById(R.id.tv_pop_chats_locked_cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_pop_chats_locked_unlock).setOnClickListener(view -> forceUnlock());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_chats_locked_layout);
    }

    /**
     * @param bean 解锁聊天需要的勋章，为空时只显示通用说明
     */
    public void setMedalUnlockStatus(MedalBean bean) {
        // Without a medal, a generic text and the default medal image are shown, and no image is
        // loaded.
        if (bean == null) {
            tvDesc.setText(R.string.chats_locked_desc);
            ivMedal.setImageResource(R.mipmap.ic_medal_default_failed);
            return;
        }
        tvDesc.setText(mActivity.getString(R.string.chats_locked_medal_x, bean.getMedalName()));
        // Prefers the user's own medal image and falls back to the generic medal image when that
        // URL is empty.
        String imgUrl = TextUtils.isEmpty(bean.getUserImgUrl()) ? bean.getImgUrl() : bean.getUserImgUrl();
        // The default medal image doubles as placeholder and error image, so a slow or failed load
        // still leaves a picture in place.
        GlideApp.with(mActivity)
                .load(imgUrl)
                .placeholder(R.mipmap.ic_medal_default_failed)
                .error(R.mipmap.ic_medal_default_failed)
                .into(ivMedal);
    }

    private void forceUnlock() {
        ApiModel.getInstance().forcedUnlockFromServer(mOtherAccountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<ForceUnlockBean>>() {
                    @Override
                    public void onNext(ResultResponse<ForceUnlockBean> response) {
                        // Code 100 is handled as success. The popup closes first, open pages are
                        // updated next, and the chat screen opens last, so it appears on top of
                        // screens that already show the unlocked state.
                        if (response.code == 100) {
                            dismiss();
                            notifyViolenceUnlock();
                            new NimP2pIntentBuilder(mActivity, mOtherAccountId)
                                    .setWeChatStatus(mWeChatStatus).startActivity();
                        } else if (response.code == 103) {
                            //强制解锁次数不足，去购买
                            ToastUtils.showRoundRectToast(response.msg);
                            // This popup stays open here, so isShowing remains true and a later
                            // FORCELOCK payment reaches onPaySucceed and retries.
                            new LockedOpenPopupWindow(mActivity).showPopupWindow();
                        } else {
                            // Any other code is passed to the shared service error handling
                            // together with the server message.
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 打开着的页面（首页卡片、个人主页）把与该用户的聊天标为已强制解锁
     */
    private void notifyViolenceUnlock() {
        // Iterates over a copy of the application's activity list, so listeners that open or
        // finish activities while being notified cannot change the list mid-loop.
        for (Activity activity : new ArrayList<>(MyApplication.activities)) {
            if (activity instanceof OnViolenceUnlockListener) {
                ((OnViolenceUnlockListener) activity).onHadViolenceUnlock(mOtherAccountId);
            }
            // Fragments are checked separately from their host activity, so an activity and its
            // fragments can each react to the same unlock.
            if (activity instanceof FragmentActivity) {
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    // Skips fragments no longer attached to their activity, so only live pages
                    // update their state.
                    if (fragment instanceof OnViolenceUnlockListener && fragment.isAdded()) {
                        ((OnViolenceUnlockListener) fragment).onHadViolenceUnlock(mOtherAccountId);
                    }
                }
            }
        }
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // Registering on show and unregistering on dismiss pairs each popup with one listener
        // entry for as long as it is visible.
        OnPayObserver.registerPayResultTarget(this);
    }

    @Override
    public void dismiss(boolean animateDismiss) {
        super.dismiss(animateDismiss);
        OnPayObserver.unRegisterPayResultTarget(this);
    }

    @Override
    public void onPaySucceed(String type) {
        // Ignores other purchase types, and also any payment that completes after this popup has
        // been closed.
        if (TextUtils.equals(type, "FORCELOCK") && isShowing()) {
            forceUnlock();
        }
    }
}
