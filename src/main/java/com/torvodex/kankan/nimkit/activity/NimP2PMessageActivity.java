/*
 * Hosts a one-to-one chat screen. It puts a message fragment tagged as P2P into a container and
 * sets the header title from the peer's display name. User-info and contact observers keep that
 * title current; they are registered in initView and removed in onDestroy. Custom notifications
 * for this session whose JSON carries id 1 show a typing toast, but only while the screen is
 * resumed. It asks for storage and audio permissions on start, shows a verification banner when
 * setUserVideoStatus is called, and closes itself when the mask-user callback names the current
 * peer.
 */
package com.torvodex.kankan.nimkit.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.listener.OnMaskUserListener;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.nimkit.fragment.NimMessageFragment;
import com.torvodex.kankan.ui.chats.activity.ReportActivity;
import com.torvodex.kankan.ui.home.activity.UserHomePinActivity;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.log.ToastHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;
import java.util.Set;

public class NimP2PMessageActivity extends BaseNimMessageActivity implements OnMaskUserListener {

    /**
     * The fields below are filled from these layout ids by NimP2PMessageActivity_ViewBinding; the
     * header title and the flash button also route clicks to doClickOtherNick.
     */
    @BindView(R.id.tv_headerview_center_txt)
    TextView tvHeaderTitle;
    @BindView(R.id.ctl_act_nim_p2p_top_container)
    ConstraintLayout ctlTopContainer;
    @BindView(R.id.iv_act_nim_p2p_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.iv_act_nim_p2p_top_sign)
    ImageView ivTopVideoSign;
    @BindView(R.id.tv_act_nim_p2p_top_desc)
    TextView tvTopVideoDesc;
    @BindView(R.id.ll_act_nim_p2p_flash_hint_root)
    LinearLayout llFlashHintRoot;
    @BindView(R.id.tv_act_nim_p2p_flash_btn)
    TextView tvFlashHintBtn;

    /**
     * Holds the last non-empty status given to setUserVideoStatus; an empty status leaves it
     * unchanged.
     */
    private String mOtherAuthStatus;

    /**
     * Registered only when online state is enabled, and it reacts only when the changed accounts
     * include this chat's sessionId.
     */
    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 只处理当前会话联系人的状态变化
            if (!accounts.contains(sessionId)) {
                return;
            }
            // 按照 p2p 展示
            displayOnlineState();
        }

    };

    /**
     * Each of the four callbacks recomputes the header title for sessionId without checking which
     * accounts changed, so changes about other users also trigger a refresh.
     */
    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setHeaderTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setHeaderTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setHeaderTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setHeaderTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    /**
     * Unlike the contact observer, this one refreshes the title only when the changed accounts
     * include this chat's peer.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            if (!accounts.contains(sessionId)) {
                return;
            }
            requestBuddyInfo();
        }
    };

    // 音视频权限申请
    public static final String[] AudioPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,};
    /**
     * Request code matched in onRequestPermissionsResult to recognise the audio and storage
     * request.
     */
    private final int REQUEST_AUDIO_PERMISSIONS = 888;

    /**
     * Returns true only if every permission is already granted; an empty array gives true.
     */
    private boolean hasPermissionsGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as any one permission needs a rationale; an empty array gives false.
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When a rationale is due, the user gets a dialog that leads to the app's system settings
     * instead of a new prompt; otherwise the system prompt is shown with
     * REQUEST_AUDIO_PERMISSIONS.
     */
    private void requestAudioPermissions() {
        if (shouldShowRequestPermissionRationale(AudioPermissions)) {
            showPermissionSetDialog();
        } else {
            ActivityCompat.requestPermissions(this, AudioPermissions, REQUEST_AUDIO_PERMISSIONS);
        }
    }

    /**
     * The first denied result shows the retry dialog and stops checking. An empty grantResults, as
     * from a cancelled request, shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_AUDIO_PERMISSIONS: {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog();
                        return;
                    }
                }
            }
            break;
        }
    }

    /**
     * The positive button opens this app's details page in system settings, addressed by a
     * package: URI, so the user can grant the permissions by hand.
     */
    private void showPermissionSetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.permission_sd_and_audio_desc);
        builder.setPositiveButton(R.string.sure,
                (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                    dialog.dismiss();
                });
        builder.setNegativeButton(android.R.string.cancel,
                (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }


    /**
     * Confirming calls requestAudioPermissions again, which may now route to the settings dialog
     * if the system reports that a rationale is due.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.permission_sd_and_audio);
        builder.setPositiveButton(R.string.sure,
                (dialog, which) -> {
                    requestAudioPermissions();
                    dialog.dismiss();
                });
        builder.setNegativeButton(android.R.string.cancel,
                (dialog, which) -> dialog.dismiss());
        builder.create().show();

    }

    /**
     *  自定义通知（如对方正在输入）
     * **/
    Observer<CustomNotification> commandObserver = notification -> {
        // 业务过滤
        if (!sessionId.equals(notification.getSessionId()) || notification.getSessionType() != SessionTypeEnum.P2P) {
            return;
        }

        // Notifications for other sessions or other session types were dropped above, so only
        // commands from this P2P peer reach here.
        showCommandMessage(notification);
    };

    private void displayOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }

        NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);

    }

    /**
     * One flag both adds (true) and removes (false) every observer, so initView and onDestroy stay
     * symmetric. The online-state listener is touched only when that feature is enabled, which
     * matches its conditional registration.
     */
    private void registerObservers(boolean register) {

        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);

        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);

        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
        }
    }

    /**
     * Nothing is shown unless the activity is resumed. The content is parsed as JSON: {"id":1}
     * shows the typing toast, a missing id reads as 0 and shows nothing, and any parse error is
     * caught and ignored.
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isActResumed()) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                // 正在输入
                ToastHelper.showToastLong(this, "对方正在输入...");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Packs the peer account, customization, status string and flash-hint flag into extras.
     * setFragment, the report button and setFlashHintVisibility read these later. SINGLE_TOP
     * reuses an instance already on top of the stack instead of opening a second one.
     */
    public static void start(Context context, String contactId, String weChatStatus, SessionCustomization customization, boolean showFlashHint) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        // 定制化信息
        intent.putExtra("customization", customization);
        intent.putExtra("weChatStatus", weChatStatus);
        intent.putExtra("flash_chat", showFlashHint);
        intent.setClass(context, NimP2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Removes the observers and the mask-user target so their callbacks stop reaching this
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        OnPayObserver.unRegisterMaskUserTarget(this);
    }

    /**
     * Forwards all Intent extras to the fragment, or an empty Bundle when there are none, after
     * adding type P2P. It then shows the fragment in message_fragment_container.
     */
    @Override
    protected NimMessageFragment setFragment() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putSerializable("type", SessionTypeEnum.P2P);
        NimMessageFragment fragment = new NimMessageFragment();
        fragment.setArguments(extras);
        switchContent(R.id.message_fragment_container, fragment);
        return fragment;
    }

    /**
     * Sets the title, the header buttons and the observers, then prompts only if any entry of
     * AudioPermissions is still missing.
     */
    @Override
    public void initView() {
        requestBuddyInfo();
        initHeaderView();
        registerObservers(true);
        if (!hasPermissionsGranted(AudioPermissions)) {
            requestAudioPermissions();
        }
    }

    /**
     * Pairs with unRegisterMaskUserTarget in onDestroy; onMaskedUser then closes the chat when its
     * peer is masked.
     */
    @Override
    public void initListener() {
        // 屏蔽用户
        OnPayObserver.registerMaskUserTarget(this);
    }

    /**
     * The banner starts hidden until setUserVideoStatus shows it. The flash hint is hidden first
     * and then set from the flash_chat extra.
     */
    @Override
    public void initData() {
        ctlTopContainer.setVisibility(View.GONE);
        llFlashHintRoot.setVisibility(View.GONE);
        setFlashHintVisibility();
    }

    /**
     * 请求用户信息
     */
    private void requestBuddyInfo() {
        setHeaderTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    /**
     * On back, if MyApplication.activities holds at most one entry, MainActivity is opened at
     * position 2 before finishing, so the user lands on the main screen rather than leaving the
     * app.
     */
    private void initHeaderView() {
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, v -> {
            if (MyApplication.activities.size() <= 1) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("MainActivity.Tag.Default.Position", 2);
                startActivity(intent);
            }
            finish();
        });

        setHeaderRightLogo(R.mipmap.icon_report, v -> {
            ReportActivity.launcherReport(this, getIntent().getStringExtra("account"));
        });
    }

    /**
     * A missing flash_chat extra defaults to false, which hides the hint.
     */
    private void setFlashHintVisibility() {
        boolean showFlashHint = getIntent().getBooleanExtra("flash_chat", false);
        if (showFlashHint) {
            llFlashHintRoot.setVisibility(View.VISIBLE);
        } else {
            llFlashHintRoot.setVisibility(View.GONE);
        }
    }

    /**
     *  用户对方视频认证更新，如果昵称不更新，传 null
     * **/
    public void setUserVideoStatus (String videoStatus, String nick) {
        // Returns while ctlTopContainer is null, as before binding. An empty status changes
        // nothing, not even the title. The status is compared with the VideoVerifyStatus array,
        // which must hold at least four items: a match at index 1 hides the banner, index 2 shows
        // the verified style, indexes 0 and 3 show the unverified style, and anything else hides
        // it.
        if (ctlTopContainer == null) {
            return;
        }
        if (!TextUtils.isEmpty(videoStatus)) {
            mOtherAuthStatus = videoStatus;
            String[] statuses = getResources().getStringArray(R.array.VideoVerifyStatus);
            if (TextUtils.equals(statuses[1], videoStatus)) {
                ctlTopContainer.setVisibility(View.GONE);
            } else if (TextUtils.equals(statuses[2], videoStatus)) {
                ctlTopContainer.setVisibility(View.VISIBLE);
                ivTopBg.setImageResource(R.mipmap.ic_chat_top_video_true_bg);
                ivTopVideoSign.setImageResource(R.mipmap.ic_chat_video_true_sign);
                tvTopVideoDesc.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                tvTopVideoDesc.setText(R.string.chat_video_true_desc);
            } else if (TextUtils.equals(statuses[0], videoStatus) || TextUtils.equals(statuses[3],videoStatus)){
                ctlTopContainer.setVisibility(View.VISIBLE);
                ivTopBg.setImageResource(R.mipmap.ic_chat_top_video_true_bg);
                ivTopVideoSign.setImageResource(R.mipmap.ic_chat_video_false_sign);
                tvTopVideoDesc.setTextColor(ContextCompat.getColor(this, R.color.color_fff6dc9e));
                tvTopVideoDesc.setText(R.string.chat_video_false_desc);
            } else {
                ctlTopContainer.setVisibility(View.GONE);
            }
            // The nick is applied only together with a non-empty status; passing null or empty
            // keeps the current title.
            if (!TextUtils.isEmpty(nick)) {
                setHeaderTitle(nick);
            }
        }
    }

    /**
     * Both the title and the flash-hint button open the peer's home page for sessionId.
     */
    @OnClick({R.id.tv_headerview_center_txt, R.id.tv_act_nim_p2p_flash_btn})
    public void doClickOtherNick(View v) {
        UserHomePinActivity.startOtherHomeAct(this, sessionId);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_nim_p2p_message;
    }

    /**
     * Ignores empty ids and ids of other users, and finishes only when the masked user is this
     * chat's peer.
     */
    @Override
    public void onMaskedUser(String targetId) {
        if (TextUtils.isEmpty(targetId) || !TextUtils.equals(sessionId, targetId) ) {
            return;
        }
        finish();
    }
}
