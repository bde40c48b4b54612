/*
 * Shows a blurred-background retention popup during a chat that can only be closed by its two
 * buttons. setVideoInfo fills in the other user's nickname, avatar and medal names in rotating
 * colours. Cancel dismisses and either notifies the listener or finishes every open
 * FlashChatActivity. Back dismisses and notifies the listener's ensure callback.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.listener.OnPopupWindowSelectListener;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.model.VideoVoBean;
import com.torvodex.kankan.ui.chats.activity.FlashChatActivity;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.utils.CPSpannableStrBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Iterator;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * @描述: 聊天中-挽留弹窗
 */
public class ChatRetainPopup extends BasePopupWindow {

    private Activity mActivity;

    private CircleImageView civAvatar;
    private TextView tvNick;
    private TextView tvMedalNames;
    private TextView tvCancel;
    private TextView tvBack;
    private VideoVoBean mVideoVoBean;
    private OnPopupWindowSelectListener onPopupWindowSelectListener;
    private boolean mVipStatus;

    private int[] mColors;

    /**
     * Outside taps and the back key are disabled, so the cancel and back buttons are the only way
     * to close the popup. The blur uses a 1.0 pre-scale ratio and a radius of 20.
     */
    public ChatRetainPopup(Activity activity, boolean vipStatus) {
        super(activity);
        setOutSideDismiss(false);
        setBackPressEnable(false);
        mActivity = activity;
        mVipStatus = vipStatus;
        buildView();

        // 背景图模糊处理
        setBlurBackgroundEnable(true, option -> {
            option.setBlurPreScaleRatio(1f);
            option.setBlurRadius(20f);
        });
    }

    private void buildView() {
        mColors = new int[]{
                Color.parseColor("#ee736f"),
                Color.parseColor("#ffd134"),
                Color.parseColor("#7b83fa"),
                Color.parseColor("#0bb207")
        };
        civAvatar = findViewById(R.id.civ_pop_chat_retain_avatar);
        tvNick = findViewById(R.id.tv_pop_chat_retain_nick);
        tvMedalNames = findViewById(R.id.tv_pop_chat_retain_medal);
        tvCancel = findViewById(R.id.tv_pop_chat_retain_cancel);
        tvBack = findViewById(R.id.tv_pop_chat_retain_back);
        // Without a listener, cancel walks MyApplication.activities and finishes each
        // FlashChatActivity it finds, showing the hung-up toast once per match.
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (onPopupWindowSelectListener != null) {
                onPopupWindowSelectListener.onSelectCancel();
            } else {
                List<Activity> activities = MyApplication.activities;
                Iterator<Activity> iterator = activities.iterator();
                while (iterator.hasNext()) {
                    final Activity curAct = iterator.next();
                    if (curAct instanceof FlashChatActivity) {
                        final FlashChatActivity curFlashChatAct = (FlashChatActivity) curAct;
                        curFlashChatAct.finish();
                        ToastUtils.showShort(R.string.had_hung_up);
                    }
                }
            }
        });
        // Back only dismisses when no listener is set.
        tvBack.setOnClickListener(v -> {
            dismiss();
            if (onPopupWindowSelectListener != null) {
                onPopupWindowSelectListener.onSelectEnsure();
            }
        });
    }

    /**
     * A null argument is stored but leaves the previously shown views unchanged.
     */
    public void setVideoInfo(@Nullable VideoVoBean videoVoBean) {
        mVideoVoBean = videoVoBean;
        if (mVideoVoBean != null) {
            final String nickName = mVideoVoBean.getNickName();
            final String avatarUrl = mVideoVoBean.getAvatarGif();
            final List<MedalBean> medals = mVideoVoBean.getMedals();
            tvNick.setText(nickName);
            GlideApp.with(mActivity)
                    .load(avatarUrl)
                    .placeholder(R.mipmap.icon_madel_head)
                    .error(R.mipmap.icon_madel_head)
                    .into(civAvatar);
            // Each medal name is wrapped in quotes and coloured by index modulo 4, so with five
            // medals the fifth reuses the first colour. No medals clears the text.
            if (medals != null && !medals.isEmpty()) {
                CPSpannableStrBuilder builder = new CPSpannableStrBuilder();
                for (int i = 0; i < medals.size(); i++) {
                    // 循环取得颜色
                    int color = mColors[i % mColors.length];
                    builder.appendText(" '", color);
                    builder.appendText(medals.get(i).getMedalName(), color);
                    builder.appendText("' ", color);
                }
                tvMedalNames.setText(builder.build());
            } else {
                tvMedalNames.setText("");
            }
        }
    }

    public OnPopupWindowSelectListener getOnPopupWindowSelectListener() {
        return onPopupWindowSelectListener;
    }

    public void setOnPopupWindowSelectListener(OnPopupWindowSelectListener onPopupWindowSelectListener) {
        this.onPopupWindowSelectListener = onPopupWindowSelectListener;
    }

    @NonNull
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_chat_retain_layout);
    }

    /**
     * Both animation hooks return whatever animation was set through the base class's show and
     * dismiss setters.
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return getDismissAnimation();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getShowAnimation();
    }
}
