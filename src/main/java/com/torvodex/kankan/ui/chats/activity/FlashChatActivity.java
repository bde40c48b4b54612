/*
 * Shows an incoming flash video chat. initData loads the caller's VideoVoBean, and showVideoInfo
 * fills the nickname, info line, avatar and looping video, enables the answer button and starts a
 * 30-second ring timer. Answering sends a type 1 request through FlashChatPresenter, and
 * showVideoOperateResult either opens the peer chat or offers the membership popup. When the timer
 * fires, onOtherHangup marks the call ended; while still ringing, back and the hangup button show
 * a retain popup. onDestroy removes the timer and disposes the load and presenter subscriptions.
 */
package com.torvodex.kankan.ui.chats.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.model.VideoVoBean;
import com.torvodex.kankan.nimkit.activity.NimP2PMessageActivity;
import com.torvodex.kankan.ui.chats.contract.FlashChatContract;
import com.torvodex.kankan.ui.chats.presenter.FlashChatPresenter;
import com.torvodex.kankan.ui.vip.popup.BuyVipPopupWindow;
import com.torvodex.kankan.ui.vip.popup.ChatRetainPopup;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频闪聊来电：播放对方的视频，接听需要会员（否则弹出闪聊会员购买），接听后进入和对方的聊天；
 * 响铃一段时间无人接听则对方挂断
 */
public class FlashChatActivity extends BaseCustomActivity implements FlashChatContract.ContractView {

    /**
     * Sent as the request type when answering, and the only reqType that showVideoOperateResult
     * acts on.
     */
    private static final int TYPE_ANSWER = 1;
    /**
     * 30 × 1000 = 30000 ms of ringing before the call counts as hung up by the other side.
     */
    private static final long RING_MILLIS = 30 * 1000;

    private VideoView videoView;
    private CircleImageView civAvatar;
    private TextView tvNick;
    private TextView tvInfo;
    private TextView tvStatus;
    private TextView tvAnswer;

    /**
     * Built in the field initializer with this as its view, so it exists before initView runs.
     */
    private FlashChatContract.Presenter presenter = new FlashChatPresenter(this);
    private Disposable mInfoDisposable;
    private VideoVoBean mVideoVoBean;
    private boolean isOtherHadHangup;

    /**
     * Kept in a field so the same instance can be posted in showVideoInfo and removed in
     * onDestroy.
     */
    private final Runnable hangupRunnable = this::onOtherHangup;

    public static void startFlashChatAct(Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, FlashChatActivity.class));
    }

    public static void startFlashChatAct(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) return;
        fragment.startActivity(new Intent(fragment.getActivity(), FlashChatActivity.class));
    }

    /**
     * 调试入口：只在调试模式下打开
     */
    public static void startTestFlashChatAct(FragmentActivity activity) {
        // Outside debug mode this does nothing.
        if (MyApplication.isDebugPattern()) {
            startFlashChatAct(activity);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_flash_chat;
    }

    @Override
    public void initView() {
        videoView = findViewById(R.id.vv_act_flash_chat_video);
        civAvatar = findViewById(R.id.civ_act_flash_chat_avatar);
        tvNick = findViewById(R.id.tv_act_flash_chat_nick);
        tvInfo = findViewById(R.id.tv_act_flash_chat_info);
        tvStatus = findViewById(R.id.tv_act_flash_chat_status);
        tvAnswer = findViewById(R.id.tv_act_flash_chat_answer);
        // Disabled until showVideoInfo has a bean, so the answer click cannot fire without a
        // target account.
        tvAnswer.setEnabled(false);
    }

    @Override
    public void initListener() {
        tvAnswer.setOnClickListener(view -> {
            if (mVideoVoBean == null) return;
            Map<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(TYPE_ANSWER));
            params.put("targetAccountId", mVideoVoBean.getAccountId());
            presenter.getVideoOperateRes(TYPE_ANSWER, params);
        });
        findViewById(R.id.tv_act_flash_chat_hangup).setOnClickListener(view -> onBackPressed());
        // The caller's video loops until the hangup timer stops playback; returning true from the
        // error listener marks errors as handled, so VideoView shows no error dialog.
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        videoView.setOnErrorListener((mp, what, extra) -> true);
    }

    @Override
    public void initData() {
        mInfoDisposable = ApiModel.getInstance().getVideoInfoBean()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResultResponse<VideoVoBean>>() {
                    @Override
                    public void onNext(ResultResponse<VideoVoBean> response) {
                        // Without code 100 and data there is no caller to show, so the error is
                        // reported and the page closes; network errors do the same.
                        if (response.code == 100 && response.data != null) {
                            showVideoInfo(response.data);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionUtils.handleException(e);
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showVideoInfo(VideoVoBean bean) {
        mVideoVoBean = bean;
        tvNick.setText(bean.getNickName());
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getAge())) {
            info.append(getString(R.string.flash_chat_age_x, bean.getAge()));
        }
        if (!TextUtils.isEmpty(bean.getDistance())) {
            // The separator is added only after an age. Example: age 22 and distance 3 give the
            // formatted age text followed by ·3km, while no age gives just 3km. Each medal is then
            // appended as a space and the quoted name.
            info.append(info.length() > 0 ? "·" : "").append(bean.getDistance()).append("km");
        }
        List<MedalBean> medals = bean.getMedals();
        if (medals != null) {
            for (MedalBean medal : medals) {
                info.append(" '").append(medal.getMedalName()).append("'");
            }
        }
        tvInfo.setText(info);
        GlideApp.with(this)
                .load(bean.getAvatarGif())
                .placeholder(R.mipmap.icon_madel_head)
                .error(R.mipmap.icon_madel_head)
                .into(civAvatar);
        if (!TextUtils.isEmpty(bean.getVideoUrl())) {
            videoView.setVideoPath(bean.getVideoUrl());
            videoView.start();
        }
        tvStatus.setText(R.string.flash_chat_calling);
        tvAnswer.setEnabled(true);
        // Posted on tvAnswer's handler; fires once after RING_MILLIS unless onDestroy removes it
        // first.
        tvAnswer.postDelayed(hangupRunnable, RING_MILLIS);
    }

    private void onOtherHangup() {
        // Setting the flag makes onBackPressed finish directly instead of showing the retain
        // popup.
        isOtherHadHangup = true;
        tvStatus.setText(R.string.flash_chat_other_hangup);
        tvAnswer.setEnabled(false);
        videoView.stopPlayback();
    }

    /**
     * 对方是否已挂断
     */
    public boolean isOtherHadHangup() {
        return isOtherHadHangup;
    }

    @Override
    public void showVideoOperateResult(int reqType, int vipRight, Boolean result) {
        // Ignores other request types and any result that arrives before the bean has loaded.
        if (reqType != TYPE_ANSWER || mVideoVoBean == null) return;
        // vipRight 100 with result TRUE means the answer went through: open the P2P chat with the
        // caller and close this page. vipRight 100 with any other result offers the membership
        // popup, built with the CoinUseType entry at index 5 and the bean. Any other vipRight is
        // reported as a service error.
        if (vipRight == 100 && Boolean.TRUE.equals(result)) {
            NimP2PMessageActivity.start(this, mVideoVoBean.getAccountId(), mVideoVoBean.getWexinStatus(), null, true);
            finish();
        } else if (vipRight == 100) {
            //没有视频聊天权限，开通闪聊会员
            String videoType = getResources().getStringArray(R.array.CoinUseType)[5];
            BuyVipPopupWindow popupWindow = new BuyVipPopupWindow(this, videoType, true);
            popupWindow.setVideoVoBean(mVideoVoBean);
            popupWindow.showPopupWindow();
        } else {
            ExceptionUtils.serviceException(vipRight, null);
        }
    }

    @Override
    public void onBackPressed() {
        // 响铃中挂断先挽留
        if (!isOtherHadHangup && mVideoVoBean != null) {
            ChatRetainPopup popup = new ChatRetainPopup(this, false);
            popup.setVideoInfo(mVideoVoBean);
            popup.showPopupWindow();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without removing the callback, onOtherHangup could run on a destroyed page 30 seconds
        // after loading.
        tvAnswer.removeCallbacks(hangupRunnable);
        if (mInfoDisposable != null) {
            mInfoDisposable.dispose();
        }
        presenter.unSubscribe();
    }
}
