package com.torvodex.kankan.nimkit.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.constant.ChatMsgLimitUtils;
import com.torvodex.kankan.constant.FaceDetectConfig;
import com.torvodex.kankan.listener.OnBeanExecuteListener;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.listener.OnPayResultListener;
import com.torvodex.kankan.model.AntiSpamBean;
import com.torvodex.kankan.model.ChatsExtension;
import com.torvodex.kankan.model.CheckMsgResBean;
import com.torvodex.kankan.model.ConsumeResBean;
import com.torvodex.kankan.model.GiftPopBean;
import com.torvodex.kankan.model.GiftVoBean;
import com.torvodex.kankan.nimkit.GiftAnimHelper;
import com.torvodex.kankan.nimkit.actions.NimImageAction;
import com.torvodex.kankan.nimkit.actions.NimLocationAction;
import com.torvodex.kankan.nimkit.actions.NimPhotoAction;
import com.torvodex.kankan.nimkit.actions.NimWeixinAction;
import com.torvodex.kankan.nimkit.actions.SnapChatAction;
import com.torvodex.kankan.nimkit.actions.VideoAuthAction;
import com.torvodex.kankan.nimkit.activity.NimP2PMessageActivity;
import com.torvodex.kankan.nimkit.adapter.GiftSendAdapter;
import com.torvodex.kankan.nimkit.extension.CustomInputPanel;
import com.torvodex.kankan.nimkit.extension.DialogGuideAttachment;
import com.torvodex.kankan.nimkit.extension.WalletAttachment;
import com.torvodex.kankan.nimkit.extension.WalletTipsAttachment;
import com.torvodex.kankan.nimkit.message.CustomMessageListPanelEx;
import com.torvodex.kankan.ui.mine.activity.CustomFaceLivenessActivity;
import com.torvodex.kankan.ui.vip.popup.BuyVipPopupWindow;
import com.torvodex.kankan.ui.vip.popup.ConsumeCoinByPGPopup;
import com.torvodex.kankan.ui.vip.popup.GiftPopup;
import com.torvodex.kankan.ui.vip.popup.NoLoginPopupWindow;
import com.torvodex.kankan.widget.library.base.mvp.BaseFragment;
import com.torvodex.kankan.widget.library.constant.Constant;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;
import com.torvodex.kankan.widget.library.utils.GsonUtils;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.library.utils.PermissionUtils;
import com.torvodex.kankan.widget.library.utils.SizeUtil;
import com.torvodex.kankan.widget.library.utils.SoftWindowUtils;
import com.torvodex.kankan.widget.popup.ImageAuditFailPop;
import com.torvodex.kankan.widget.popup.PermissionSetPopup;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nim.uikit.session.module.input.ActionsPanel;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面，负责加载聊天界面的布局
 * <p/>
 */
public class NimMessageFragment extends BaseFragment implements ModuleProxy, OnPayResultListener, OnBeanExecuteListener<GiftVoBean> {

    protected static final String TAG = "MessageActivity";
    // p2p对方Account或者群id
    protected String sessionId;
    // 聊天类型：P2P、群
    protected SessionTypeEnum sessionType;
    // modules
    protected CustomInputPanel inputPanel;
    /**
     * Created once by parseIntent and reloaded with a new Container on later calls; the observer,
     * lifecycle methods and send path all reach it without null checks, so they depend on
     * parseIntent having run.
     */
    protected CustomMessageListPanelEx messageListPanel;
    /**
     * Blocks quick-gift taps while a consumeCoins request is pending; it is cleared on a tap and
     * set back in both onNext and onError, so a failed request does not leave the gift row dead.
     */
    boolean isGiftItemClickAble = true;

    /**
     * Action list handed to CustomInputPanel; it is null until getActionList runs, then changed in
     * place (Weixin action added or removed, VideoAuthAction removed) and redrawn through
     * updateActionList.
     */
    private List<BaseAction> actions;
    /**
     * Counts sends since initMemberAttribute reset it to 0, so checkUserVideoAuthTipVisibility
     * acts only on the first message sent.
     */
    private int mSendMsgCount;
    /**
     * Compared with entries of the VideoVerifyStatus string array; filled from SharedPreferences,
     * the user's extension, or the result of the liveness activity.
     */
    private String myVideoAuthStatus;//视频认证状态
    /**
     * Raw server string; empty means the VIP request has not answered, which isOtherWxActionAble
     * treats as "skip the VIP condition". onPaySucceed sets it to "true".
     */
    private String mVipStatus;//是否开通了VIP
    private RxPermissions rxPermissions;
    /**
     * Holds only the latest send-limit request; a new send cancels the previous one before
     * replacing it, and onDestroy cancels whatever is left.
     */
    private MsgLimitObserver msgLimitObserver;

    @BindView(R.id.tv_nim_fg_p2p_auth_tip)
    ImageView ivAuthTip;//视频认证特权消息提示图

    @BindView(R.id.messageListView)
    RecyclerView rlvMsgList;//消息列表

    private View rootView;

    @BindView(R.id.rlv_nim_fg_p2p_gift)
    RecyclerView rlvGiftSend;//快捷发起礼物

    /**
     * Inflated on first use by invokeGiftAnim; llAnimRoot being null marks that it has not been
     * inflated yet.
     */
    @BindView(R.id.stub_nim_fg_p2p_gift_anim)
    ViewStub viewStub;

    private LinearLayoutCompat llAnimRoot;//礼物动画布局
    private GiftSendAdapter giftSendAdapter;

    @BindView(R.id.stub_nim_fg_p2p_vip_hint)
    ViewStub stubVipHint;//开通VIP特权描述和按钮

    /**
     * Null until setUserVipHint first inflates stubVipHint; the scroll listener and onPaySucceed
     * check it for null for that reason.
     */
    private ConstraintLayout ctlVipHintRoot;//开通VIP特权描述和按钮布局

    @BindView(R.id.iv_gift_button)
    ImageView ivGiftButton;//快捷赠送礼物-更多按钮

    /**
     * Created in the same step that inflates llAnimRoot, so it is non-null exactly when llAnimRoot
     * is.
     */
    private GiftAnimHelper giftAnimHelper;//礼物动画播放辅助类


    // 监听器
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            LogUtil.e("incomingMessageObserver",messages.get(0).getContent());
            if (messages.isEmpty()) {
                return;
            }
            // The returned list holds the same messages in the same order; the call matters for
            // the local tip messages it saves as a side effect.
            messages = checkMessageAntiSpam(messages);
            messageListPanel.onIncomingMessage(messages);
        }
    };

    private SessionCustomization customization;
    private Container container;
    /**
     * Words loaded in initMemberAttribute; stays null when nothing usable is stored, and
     * checkMessageAntiSpam then skips word matching.
     */
    private List<String> mAntiSpamList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The login user's status must be known before parseIntent, because getActionList, called
        // while the input panel is built, reads myVideoAuthStatus to decide on VideoAuthAction.
        getUserVideoAuthRes(true);
        parseIntent();
        // The contact lookup reads sessionId, so it can only run after parseIntent has read the
        // arguments.
        getUserVideoAuthRes(false);
        getContactUserInfoAsync();//需要判断视频认证状态，视频认证在刷新底部按钮之前
        getRapidGifts();
        // Sets the more button from the intent extra or cached extension right away;
        // getContactUserInfoAsync sets it again when fresh contact data arrives.
        setMoreFunctionBtnAnim(getOtherWeiXinStatus());
        LogUtils.d(MyApplication.getUserAccountId(), sessionId);
    }

    @Override
    public int getContentView() {
        return R.layout.nim_chat_p2p_fragment;
    }

    @Override
    public void initView(View rootView) {
        // Paired with unRegisterPayResultTarget in onDestroy, so onPaySucceed can hide the VIP bar
        // after a purchase.
        OnPayObserver.registerPayResultTarget(this);
        // Kept for parseIntent, which builds the panels over it, and for updateActionList, which
        // looks up the action pager in it.
        this.rootView = rootView;
        initMemberAttribute();
        getUserVipStatus();
        initGiftSendAdapter();
    }


    @Override
    public void initListener() {
        ivAuthTip.setVisibility(View.GONE);
        ivAuthTip.setOnClickListener(v -> requestPermissionsForVerify());
        // Stored in a field so onDestroyView can remove the same instance from the list.
        onMsgListScrollListener = new MsgListScrollListener();
        rlvMsgList.addOnScrollListener(onMsgListScrollListener);
    }

    @Override
    public void initData() {
        FaceDetectConfig.initFaceSDKConfig(getActivity());
    }


    private void initMemberAttribute() {
        ivAuthTip.setVisibility(View.GONE);
        mSendMsgCount = 0;
        rxPermissions = new RxPermissions(this);
        // When the stored JSON gives no bean or no remind list, mAntiSpamList is left untouched.
        AntiSpamBean antiSpamBean = GsonUtils.getClassBean(SPUtils.getInstance().getString("key_anti_spam_remind"), AntiSpamBean.class);
        if (antiSpamBean != null && antiSpamBean.getRemind() != null) {
            mAntiSpamList = antiSpamBean.getRemind();
            Log.d("TAGK", "mAntiSpamList=" + mAntiSpamList.toString());
        }
    }

    private void getUserVipStatus() {
        ApiModel.getInstance().checkVipStatus().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<ResultResponse<String>>() {
            @Override
            public void onNext(@NonNull ResultResponse<String> stringResultResponse) {
                mVipStatus = stringResultResponse.data;
                // mVipStatus is stored before this check so isOtherWxActionAble can use it even
                // when the fragment is no longer added; only the view work below needs isAdded.
                // onError does nothing, so a failed request leaves mVipStatus empty.
                if (!isAdded()) return;
                // Unparsable or null values count as not VIP because of the false default.
                final boolean isVip = NumberUtils.parseBoolean(mVipStatus, false);
                setUserVipHint(isVip);
                if (messageListPanel != null) {
                    messageListPanel.setVipStatus(isVip, true);
                }
                // The gift popup opens on its own only when the fragment is resumed and the
                // arguments carry gift_pop_immediately set to true.
                if (isResumed()) {
                    Bundle bundle = getArguments();
                    boolean showGiftPopImmediately = bundle.getBoolean("gift_pop_immediately", false);
                    if (showGiftPopImmediately) {
                        GiftPopup giftPopup = new GiftPopup(getActivity(), sessionId);
                        giftPopup.setOnBeanExecuteListener(NimMessageFragment.this);
                        giftPopup.showPopupWindow();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 判断显示用户开通VIP提示信息
     * @param isVip
     */
    private void setUserVipHint(boolean isVip) {
        // The bar and the purchase popup are shown only to non-VIP users while the app is not in
        // online audit; a VIP answer leaves an existing bar as it is.
        if (!isVip && !MyApplication.isOnLineAudit()) {
            // Inflates the stub once; the click handler opens BuyVipPopupWindow with a null type
            // and closes the soft keyboard.
            if (ctlVipHintRoot == null) {
                ctlVipHintRoot = (ConstraintLayout) stubVipHint.inflate();
                ctlVipHintRoot.setOnClickListener(v -> {
                    BuyVipPopupWindow vipPopupWindow = new BuyVipPopupWindow(getActivity(), null);
                    vipPopupWindow.showPopupWindow();
                    hideInputWindow();
                });
            }
            // Slides the bar from its current offset back to 0 over 500 ms only when the list is
            // idle; while scrolling, MsgListScrollListener owns the offset. After onPaySucceed
            // moved it to dp_80, for example, this brings it back from that offset.
            if (rlvMsgList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                ctlVipHintRoot.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(ctlVipHintRoot, View.TRANSLATION_X, ctlVipHintRoot.getTranslationX(), 0);
                animator.setDuration(500L);
                animator.start();
            }

            if (isResumed()) {
                // A stored counter above 0 opens the purchase popup with entry 2 of CoinUseType as
                // its type.
                int showVipPopAmount = SPUtils.getInstance().getInt(Constant.getSpVipPopAmountKey(), 0);
                if (showVipPopAmount > 0) {
                    String[] typeDesc = getResources().getStringArray(R.array.CoinUseType);
                    new BuyVipPopupWindow(getActivity(), typeDesc[2]).showPopupWindow();
                    hideInputWindow();
                }
            }
        }
    }

    /**
     * Maps the stored key_p2p_chat_vmg_status to a rule: 0 or any unknown value gives false, 1
     * needs only free access, 2 also needs VIP once mVipStatus is known. Free access means
     * otherWxStatus is 1 outside online audit. Example: status 2, mVipStatus "false",
     * otherWxStatus 1 gives false; with mVipStatus still empty it gives true.
     */
    private boolean isOtherWxActionAble(int otherWxStatus) {
        int chatVmgStatus = SPUtils.getInstance().getInt("key_p2p_chat_vmg_status", 0);
        boolean isFreeAccess = otherWxStatus == 1 && !MyApplication.isOnLineAudit();//免费查看
        if (chatVmgStatus == 0) {
            return false;
        } else if (chatVmgStatus == 1) {
            return isFreeAccess;
        } else if (chatVmgStatus == 2) {
            if (TextUtils.isEmpty(mVipStatus)) {
                return isFreeAccess;
            } else {
                return NumberUtils.parseBoolean(mVipStatus, false) && isFreeAccess;
            }
        }
        return false;
    }

    private void initGiftSendAdapter() {
        giftSendAdapter = new GiftSendAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rlvGiftSend.setLayoutManager(layoutManager);
        rlvGiftSend.setAdapter(giftSendAdapter);
        // The first item gets 4 dp on both sides and the others only on the right, so the row
        // reads 4 dp, A, 4 dp, B, 4 dp with no doubled gaps.
        int padding = SizeUtil.dipTopx(getActivity(), 4);
        rlvGiftSend.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                final int adapterPosition = parent.getChildAdapterPosition(view);
                if (adapterPosition == 0) {
                    outRect.left = padding;
                    outRect.right = padding;
                } else {
                    outRect.left = 0;
                    outRect.right = padding;
                }
            }
        });
        giftSendAdapter.setOnItemClickListener((adapter, view, position) -> {
            GiftVoBean gift = giftSendAdapter.getItem(position);
            // Taps while a purchase is pending are dropped here.
            if (!isGiftItemClickAble) return;
            if (gift != null) {
                // The placeholder appended by setRapidGifts opens the full gift popup instead of
                // buying.
                if (gift.isMoreButtonBean()) {
                    GiftPopup giftPopup = new GiftPopup(getActivity(), sessionId);
                    giftPopup.setOnBeanExecuteListener(NimMessageFragment.this);
                    giftPopup.showPopupWindow();
                    isGiftItemClickAble = true;
                } else {
                    DialogLoadingUtil.showLoadingDialog(getActivity());
                    String[] array = getResources().getStringArray(R.array.CoinUseType);
                    // The consume type is entry 6 of CoinUseType; the request also sends the gift
                    // id, its coin amount and the contact as target.
                    String consumeType = array[6];
                    String productId = gift.getId();
                    String coinAmount = gift.getCoinAmount();
                    Map<String, String> resMap = new HashMap<>();
                    resMap.put("productId", productId);
                    resMap.put("consumeType", consumeType);
                    resMap.put("coinAmount", coinAmount);
                    resMap.put("targetAccountId", String.valueOf(sessionId));
                    // Set before subscribing so a second tap before the reply arrives is ignored.
                    isGiftItemClickAble = false;
                    ApiModel.getInstance().consumeCoins(resMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<ResultResponse<ConsumeResBean>>() {
                        @Override
                        public void onNext(@NonNull ResultResponse<ConsumeResBean> consumeResBeanResultResponse) {
                            DialogLoadingUtil.closeLoadingDialog();
                            dealConsumeGiftCoinRes(consumeResBeanResultResponse.code, consumeResBeanResultResponse.msg, gift);
                            isGiftItemClickAble = true;
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            DialogLoadingUtil.closeLoadingDialog();
                            ExceptionUtils.handleException(e);
                            isGiftItemClickAble = true;
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Dropped when the fragment is no longer added. Code 100 plays the gift animation, 112 reopens
     * the gift popup with coin purchase shown at once plus a toast, and any other code goes to
     * ExceptionUtils.serviceException.
     */
    final void dealConsumeGiftCoinRes(int code, String msg, GiftVoBean bean) {
        if (!isAdded()) return;
        if (code == 100) {
            invokeGiftAnim(bean);
        } else if (code == 112) {
            GiftPopup giftPopup = new GiftPopup(getActivity(), sessionId);
            giftPopup.setImmediatelyPopCoinBuy(true);
            giftPopup.setOnBeanExecuteListener(NimMessageFragment.this);
            giftPopup.showPopupWindow();
            ToastUtils.showRoundRectToast(msg);
        } else {
            ExceptionUtils.serviceException(code, msg);
        }
    }

    private void getContactUserInfoAsync() {
        // The callback may arrive after the fragment is gone, so the view work below is guarded by
        // isAdded.
        NimUIKit.getUserInfoProvider().getUserInfoAsync(sessionId, (success, result, code) -> {
            if (result != null) {
                String extension = result.getExtension();
                ChatsExtension chatsExtension = GsonUtils.getClassBean(extension, ChatsExtension.class);
                if (chatsExtension == null) return;
                if (!isAdded()) return;
                String vipStatus = chatsExtension.getVipStatus();
                // A value of 1 marks the contact as VIP; missing or unparsable values fall back to
                // 0. The second argument is false here and true where the login user's own status
                // is set.
                int vip = NumberUtils.parseInt(vipStatus, 0);
                if (messageListPanel != null) {
                    messageListPanel.setVipStatus(vip == 1, false);
                }
                String videoAuthStatus = chatsExtension.getRealPersonAuthStatus();
                boolean isActionsChanged = false;
                if (getActivity() instanceof NimP2PMessageActivity) {
                    ((NimP2PMessageActivity) getActivity()).setUserVideoStatus(videoAuthStatus, result.getName());
                }
                String weChatStatus = chatsExtension.getWexinStatus();
                // A missing or unparsable status yields -1 and stops here, leaving the more button
                // and the action list unchanged.
                int otherWxStatus = NumberUtils.parseInt(weChatStatus, -1);
                if (otherWxStatus == -1) return;
                setMoreFunctionBtnAnim(otherWxStatus);
                // Position of an existing NimWeixinAction, or -1 when the list has none; only the
                // first match is used.
                int index = -1;
                boolean isWexinAble = isOtherWxActionAble(otherWxStatus);
                // Adds NimWeixinAction when it becomes allowed and removes it when it no longer
                // is. isActionsChanged records whether the list changed, and the panel is rebuilt only
                // in that case.
                if (actions == null) return;
                for (int i = 0; i < actions.size(); i++) {
                    BaseAction baseAction = actions.get(i);
                    if (baseAction instanceof NimWeixinAction) {
                        index = i;
                        break;
                    }
                }
                if (isWexinAble) {
                    if (index < 0) {
                        // A newly allowed Weixin action is appended at the end, after any
                        // customization actions.
                        NimWeixinAction action = new NimWeixinAction();
                        action.setContainer(container);
                        action.setContactId(sessionId);
                        actions.add(action);
                        isActionsChanged = true;
                    }
                } else {
                    if (index >= 0) {
                        actions.remove(index);
                        isActionsChanged = true;
                    }
                }
                if (isActionsChanged) {
                    updateActionList();
                }
            }
        });
    }

    /**
     * During online audit the gift button is hidden and no request is made. invokeGiftAnim also
     * calls this to refresh the row after a gift is sent; errors are ignored and keep the current
     * list.
     */
    private void getRapidGifts() {
        if (MyApplication.isOnLineAudit()) {
            ivGiftButton.setVisibility(View.GONE);
            return;
        }
        ivGiftButton.setVisibility(View.VISIBLE);
        ApiModel.getInstance().getGiftPopInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<ResultResponse<GiftPopBean>>() {
            @Override
            public void onNext(@NonNull ResultResponse<GiftPopBean> giftPopBeanResultResponse) {
                int code = giftPopBeanResultResponse.code;
                if (code == 100 && giftPopBeanResultResponse.data != null) {
                    setRapidGifts(giftPopBeanResultResponse.data);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Dropped when not added. The send flag picks which list the adapter shows. A placeholder
     * "more" item is appended to each non-empty list, while a null or empty list goes to the
     * adapter without one.
     */
    private void setRapidGifts(GiftPopBean giftPopBean) {
        if (!isAdded()) return;
        boolean isSend = NumberUtils.parseBoolean(giftPopBean.getSend(), false);
        giftSendAdapter.setHadSend(isSend);
        List<GiftVoBean> productNew = giftPopBean.getQuickGiftProducts();
        List<GiftVoBean> productNo = giftPopBean.getNoSendQuickGiftProducts();
        if (productNew != null && !productNew.isEmpty()) {
            productNew.add(generateLocalFakeGift());
        }
        if (productNo != null && !productNo.isEmpty()) {
            productNo.add(generateLocalFakeGift());
        }
        if (isSend) {
            giftSendAdapter.setNewData(productNew);
        } else {
            giftSendAdapter.setNewData(productNo);
        }
    }

    /**
     * The placeholder has only the more-button flag set; the click handler checks that flag before
     * reading its id or amount.
     */
    private GiftVoBean generateLocalFakeGift() {
        GiftVoBean bean = new GiftVoBean();
        bean.setMoreButtonBean(true);
        return bean;
    }

    /**
     * 弹出礼物列表对话框
     */
    @OnClick(R.id.iv_gift_button)
    public void showGiftPop(View view) {
        GiftPopup giftPopup = new GiftPopup(getActivity(), sessionId);
        giftPopup.setOnBeanExecuteListener(NimMessageFragment.this);
        giftPopup.showPopupWindow();
    }

    @Override
    public void onExecuteBeanSuccessfully(GiftVoBean... data) {
        if (data != null && data.length > 0) {
            invokeGiftAnim(data[0]);
        }
    }

    /**
     * 动画区域
     */
    private void invokeGiftAnim(GiftVoBean data) {
        if (!isAdded()) return;
        // Inflates the animation layout and builds its helper only once; later gifts are queued on
        // the same helper.
        if (llAnimRoot == null) {
            llAnimRoot = (LinearLayoutCompat) viewStub.inflate();
            giftAnimHelper = new GiftAnimHelper(getActivity(), llAnimRoot);
        }
        giftAnimHelper.addData(data);
        // The row is refreshed while the adapter is still in the not-sent state, or when the sent
        // gift is missing from the current list, so the first send switches the row to the
        // sent-gift list.
        if (!giftSendAdapter.isHadSend()) {
            getRapidGifts();
        } else {
            if (!giftSendAdapter.getData().contains(data)) {
                getRapidGifts();
            }
        }
    }
    /*
     * Life cycle
     */

    @Override
    public void onPause() {
        // Clearing the chatting account on pause and setting it again on resume keeps it matched
        // to the visible session.
        super.onPause();
        // 保存退出前的聊天界面状态
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
        messageListPanel.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置当前聊天界面状态
        messageListPanel.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        // While the chat is shown, the volume keys control the voice-call stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in initListener, since it holds references to the fragment's
        // views.
        rlvMsgList.removeOnScrollListener(onMsgListScrollListener);
    }

    @Override
    public void onDestroy() {
        // Releases the pay registration, list panel, message observer, any pending send-limit
        // request and the gift animation resources.
        super.onDestroy();
        OnPayObserver.unRegisterPayResultTarget(this);
        messageListPanel.onDestroy();
        registerObservers(false);
        if (msgLimitObserver != null) {
            msgLimitObserver.cancelHttp();
        }
        if (giftAnimHelper != null) {
            giftAnimHelper.releaseResources();
        }
    }

    /**
     * Returns true when the back press was used: first to collapse the input panel, otherwise by
     * the list panel.
     */
    public boolean onBackPressed() {
        if (inputPanel.collapse(true)) {
            return true;
        }
        return messageListPanel.onBackPressed();
    }

    public void refreshMessageList() {
        messageListPanel.refreshMessageList();
    }

    /*
     * 初始化会话模块，创建各个模块
     */

    private void parseIntent() {
        // Reads the account, the session type and an optional SessionCustomization from the
        // fragment arguments.
        sessionId = getArguments().getString("account");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        customization = (SessionCustomization) getArguments().getSerializable("customization");

        container = new Container(getActivity(), sessionId, sessionType, this);

        // The first call creates the panels; later calls reload them with the new Container
        // instead of building new ones.
        if (messageListPanel == null) {
            messageListPanel = new CustomMessageListPanelEx(container, rootView, false, false);
        } else {
            messageListPanel.reload(container, null);
        }

        if (inputPanel == null) {
            // getActionList builds the actions field here, so myVideoAuthStatus must already be
            // set.
            inputPanel = new CustomInputPanel(container, rootView, getActionList());
            inputPanel.setCustomization(customization);
        } else {
            inputPanel.reload(container, customization);
        }
        // Paired with registerObservers(false) in onDestroy.
        registerObservers(true);

        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }
    }

    /**
     * The activity intent extra comes first and the contact's cached extension is the fallback.
     * Anything Integer.parseInt rejects, including null, leaves -1. Example: extra "1" gives 1; an
     * empty extra with no cached value gives -1.
     */
    private int getOtherWeiXinStatus() {
        String otherWeiXinStatus = null;
        if (getActivity() != null) {
            otherWeiXinStatus = getActivity().getIntent().getStringExtra("weChatStatus");//此处优先判断intent中的数据
        }

        /*
         * 优先判断intent里面的交换微信状态值
         * 如果没有值，调云信接口
         * */
        if (TextUtils.isEmpty(otherWeiXinStatus)) {
            otherWeiXinStatus = UserInfoHelper.getUserExtensionWeChatNumStatus(sessionId);
        }

        int status = -1;
        try {
            status = Integer.parseInt(otherWeiXinStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * For the login user, the stored SharedPreferences value is used and the cached user info is
     * read only when it is empty; for the contact, cached info is always read. A non-empty
     * real-person status from the extension overrides the login user's value or is passed to
     * NimP2PMessageActivity for the contact.
     */
    private void getUserVideoAuthRes(boolean isLoginUser) {
        UserInfo info = null;
        if (isLoginUser) {
            myVideoAuthStatus = SPUtils.getInstance().getString("key_login_user_video_status");
            if (TextUtils.isEmpty(myVideoAuthStatus)) {
                info = NimUIKit.getUserInfoProvider().getUserInfo(MyApplication.getUserAccountId());
            }
        } else {
            info = NimUIKit.getUserInfoProvider().getUserInfo(this.sessionId);
        }
        String videoAuthStatus = null;
        if (info instanceof NimUserInfo) {
            String extension = ((NimUserInfo) info).getExtension();
            if (!TextUtils.isEmpty(extension)) {
                ChatsExtension chatsExtension = GsonUtils.getClassBean(extension, ChatsExtension.class);
                if (chatsExtension != null && !TextUtils.isEmpty(chatsExtension.getRealPersonAuthStatus())) {
                    videoAuthStatus = chatsExtension.getRealPersonAuthStatus();
                }
            }
        }
        if (!TextUtils.isEmpty(videoAuthStatus)) {
            if (isLoginUser) {
                myVideoAuthStatus = videoAuthStatus;
            } else if (getActivity() instanceof NimP2PMessageActivity) {
                ((NimP2PMessageActivity) getActivity()).setUserVideoStatus(videoAuthStatus, null);
            }
        }
    }

    /**
     * Returns quietly when the fragment view or button is missing. The Weixin icon shows when the
     * action is allowed; the click handler puts back the plain selector before toggling, so the
     * icon lasts only until the first tap.
     */
    private void setMoreFunctionBtnAnim(int otherWxStatus) {
        View view = getView();
        ImageView addMoreButton = null;
        if (view != null) {
            addMoreButton = view.findViewById(R.id.buttonMoreFuntionInText);

        }
        if (addMoreButton == null) return;
        if (isOtherWxActionAble(otherWxStatus)) {
            addMoreButton.setBackgroundResource(R.mipmap.ic_more_wx_btn);
        } else {
            addMoreButton.setBackgroundResource(R.drawable.nim_message_button_bottom_add_selector);
        }
        final ImageView moreButton = addMoreButton;
        moreButton.setOnClickListener(v -> {
            moreButton.setBackgroundResource(R.drawable.nim_message_button_bottom_add_selector);
            inputPanel.toggleActionPanelLayout();
        });
    }


    /* **********************
     * 视频认证
     * ********************/

    public void requestPermissionsForVerify() {
        // When the camera and read-storage permissions are already granted, the liveness activity
        // starts at once without asking.
        boolean cameraPermission = PermissionUtils.isPermissionGranted(getActivity(), Manifest.permission.CAMERA);
        boolean sdPermission = PermissionUtils.isPermissionGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (cameraPermission && sdPermission) {
            startVideoAuthAct();
        } else {
            // requestEachCombined gives one combined result, granted only when all three
            // permissions are granted.
            rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
                if (permission.granted) {
                    startVideoAuthAct();
                } else {
                    String title = getString(R.string.video_verify);
                    // Lists only the permissions missing from the check above, joined by "、" with
                    // the trailing separator removed; with both missing it reads camera、sd from
                    // the two string resources.
                    StringBuilder sb = new StringBuilder();
                    if (!cameraPermission) {
                        sb.append(getString(R.string.camera_permission));
                        sb.append("、");
                    }
                    if (!sdPermission) {
                        sb.append(getString(R.string.sd_permission));
                        sb.append("、");
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    showPermissionPop(getString(R.string.permission_show_desc, title, String.valueOf(sb)));//权限提示弹窗
                }
            });
        }
    }

    private void showPermissionPop(CharSequence content) {
        PermissionSetPopup popup = new PermissionSetPopup(getActivity());
        popup.setContent(content);
        popup.showPopupWindow();
    }

    private void startVideoAuthAct() {
        // Request code 106 is the one onActivityResult checks to update myVideoAuthStatus.
        startActivityForResult(new Intent(getActivity(), CustomFaceLivenessActivity.class), 106);
    }

    /**
     * 注册/注销观察者
     */
    private void registerObservers(boolean register) {
        // true registers incomingMessageObserver and false removes it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    /**
     * -----------------------敏感词过滤----------------------
     */
    protected boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    /**
     * Every message is copied unchanged into the result. For messages the list panel counts as
     * mine, a text containing any stored word gets one local tip, and a WalletAttachment gets a
     * local WalletTipsAttachment of type 1 with a toast when sent from the login account, or type
     * 2 otherwise. Tips are saved as successful and excluded from the unread count.
     */
    private List<IMMessage> checkMessageAntiSpam(List<IMMessage> messages) {
        boolean hasAntiSpam = mAntiSpamList != null && !mAntiSpamList.isEmpty();
        List<IMMessage> messagesTemp = new ArrayList<>();
        for (IMMessage message : messages) {
            messagesTemp.add(message);
            String fromAccount = message.getFromAccount();
            boolean isMyMessage = messageListPanel.isMyMessage(message);
            boolean isSelfSend = TextUtils.equals(fromAccount, MyApplication.getUserAccountId());
            boolean isText = message.getMsgType() == MsgTypeEnum.text;
            boolean isWallet = message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof WalletAttachment;
            if (isMyMessage) {
                if (hasAntiSpam && isText) {
                    String content = message.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        for (String antiSpam : mAntiSpamList) {
                            // The break stops at the first matching word, so a text matching
                            // several words gets a single tip.
                            if (content.contains(antiSpam)) {
                                IMMessage msg = MessageBuilder.createTipMessage(sessionId, SessionTypeEnum.P2P);
                                msg.setContent(getString(R.string.msg_local_tip_desc));
                                CustomMessageConfig config = new CustomMessageConfig();
                                config.enableUnreadCount = false;
                                msg.setConfig(config);
                                msg.setStatus(MsgStatusEnum.success);
                                NIMClient.getService(MsgService.class)
                                        .saveMessageToLocal(msg, true);
                                break;
                            }
                        }
                    }
                } else if (isWallet) {
                    WalletTipsAttachment attachment = new WalletTipsAttachment();
                    if (isSelfSend) {
                        ToastUtils.showRoundRectToast("红包发送成功");
                        attachment.setTipsType(1);
                    } else {
                        attachment.setTipsType(2);
                    }
                    IMMessage msg = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, attachment);
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enableUnreadCount = false;
                    msg.setConfig(config);
                    msg.setStatus(MsgStatusEnum.success);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);

                }
            }
        }
        Log.d("TAGK", "Temp.size=" + messagesTemp.size());
        return messagesTemp;
    }


    /***********
     * 发送消息
     ********************/
    @Override
    public boolean sendMessage(IMMessage msg) {
        if (!isAllowSendMessage(msg)) {
            return false;
        }
        if (!MyApplication.isUserLoggedin()) {//用户未登录，禁止消息发送
            NoLoginPopupWindow noLoginPopupWindow = new NoLoginPopupWindow(getActivity());
            noLoginPopupWindow.showPopupWindow();
            return false;
        }
        // Outside formal online mode the message is sent at once with no limit check, and the same
        // post-send steps run as for an approved message.
        if (!MyApplication.isOnlineFormal()) {
            NIMClient.getService(MsgService.class).sendMessage(msg, false);
            messageListPanel.onMsgSend(msg);
            restoreEditText(msg);
            checkUserVideoAuthTipVisibility();
            return true;
        }
        // The pending check for an earlier message is cancelled, so only the result for this
        // message is handled.
        if (msgLimitObserver != null) {
            msgLimitObserver.cancelHttp();
        }
        msgLimitObserver = new MsgLimitObserver(msg);
        Map<String, String> resMap = new HashMap<>();
        resMap.put("toAccountId", String.valueOf(sessionId));
        ApiModel.getInstance().getSendMsgLimitRes(resMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(msgLimitObserver);
        return false;
    }

    private void dealWithMsgLimitRes(IMMessage msg, int code, String msgTip, CheckMsgResBean msgResBean) {
        // Code 100 updates the list, input box and auth tip before the SDK send; the guide message
        // is added only when the SDK callback reports 200 and the server returned non-empty text.
        if (code == 100) {
            messageListPanel.onMsgSend(msg);
            restoreEditText(msg);
            checkUserVideoAuthTipVisibility();
            NIMClient.getService(MsgService.class).sendMessage(msg, false).setCallback(new RequestCallbackWrapper<Void>() {
                @Override
                public void onResult(int code, Void aVoid, Throwable throwable) {
                    if (code == 200) {
                        if (msgResBean != null && !TextUtils.isEmpty(msgResBean.getText())) {
                            insertLocalDialogGuide(msgResBean);
                        }
                    }
                }
            });
        } else if (code < 0) {
            ToastUtils.showRoundRectToast(msgTip);
        } else if (code == 105) {//图片审核不通过
            ImageAuditFailPop popup = new ImageAuditFailPop(getActivity(), true);
            // For this code the server message is used as the URL of the rejected image.
            popup.setAuditFailedImageUrl(msgTip, true);
            popup.showPopupWindow();
            hideInputWindow();
        } else if (code == 114 || code == 115) {
            String typeDesc[] = getResources().getStringArray(R.array.CoinUseType);
            // 114 maps to entry 1 of CoinUseType and 115 to entry 2; the 214 and 215 branch below
            // uses the same mapping but opens the VIP popup instead of the coin popup.
            String consumeType = code == 114 ? typeDesc[1] : typeDesc[2];
            new ConsumeCoinByPGPopup(getActivity(), consumeType).showPopupWindow();
            hideInputWindow();
        } else if (code == 214 || code == 215) {
            String typeDesc[] = getResources().getStringArray(R.array.CoinUseType);
            String consumeType = code == 214 ? typeDesc[1] : typeDesc[2];
            new BuyVipPopupWindow(getActivity(), consumeType).showPopupWindow();
            hideInputWindow();
        } else if (code == 101 || code == 401 || code == 102 || code == 103) {
            hideInputWindow();
            // Code 103 also shows the server text as a toast before the shared exception handling.
            if (code == 103) {
                ToastUtils.showRoundRectToast(msgTip);
            }
            ExceptionUtils.serviceException(code, msgTip);
        } else {
            ExceptionUtils.serviceException(code, msgTip);
        }
    }

    /**
     * Saves the guide locally as a successful custom message that does not add to the unread
     * count.
     */
    private void insertLocalDialogGuide(CheckMsgResBean bean) {
        String text = bean.getText();
        String gotoUrl = bean.getGotoUrl();
        DialogGuideAttachment attachment = new DialogGuideAttachment();
        attachment.setText(text);
        attachment.setGotoUrl(gotoUrl);
        IMMessage msg = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, attachment);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        msg.setConfig(config);
        msg.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
    }

    private void hideInputWindow() {
        if (getActivity() != null) {
            SoftWindowUtils.closeSoftWindow(getActivity());
        }
    }


    /**
     * Ties one outgoing message to its send-limit reply; cancelHttp uses DefaultObserver.cancel to
     * dispose the subscription. On error the exception is reported and the message is not sent.
     */
    class MsgLimitObserver extends DefaultObserver<ResultResponse<CheckMsgResBean>> {
        IMMessage message;

        MsgLimitObserver(IMMessage message) {
            this.message = message;
        }

        void cancelHttp() {
            cancel();
        }

        @Override
        public void onNext(@NonNull ResultResponse<CheckMsgResBean> response) {
            dealWithMsgLimitRes(message, response.code, response.msg, response.data);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            ExceptionUtils.handleException(e);
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Only text messages reset the input: the box is cleared, the send button hidden and the more
     * button shown again; any missing view is skipped.
     */
    private void restoreEditText(IMMessage message) {
        boolean isTextMessage = message.getMsgType() == MsgTypeEnum.text;
        if (isTextMessage) {
            View view = getView();
            if (view == null) return;
            EditText editText = view.findViewById(R.id.editTextMessage);
            if (editText != null) {
                editText.setText("");
            }
            View sendBtn = view.findViewById(R.id.buttonSendMessage);
            if (sendBtn != null) {
                sendBtn.setVisibility(View.GONE);
            }
            View actionBtn = view.findViewById(R.id.buttonMoreFuntionInText);
            if (actionBtn != null) {
                actionBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void checkUserVideoAuthTipVisibility() {
        // Pre-increment means only the first call, when the count goes from 0 to 1, runs the
        // check; the second and later sends skip it.
        if (++mSendMsgCount == 1) {
            if (!TextUtils.isEmpty(myVideoAuthStatus)) {
                String videoVals[] = getResources().getStringArray(R.array.VideoVerifyStatus);
                // The tip needs entry 0 or 3 of VideoVerifyStatus and approval from
                // ChatMsgLimitUtils for this contact.
                if (TextUtils.equals(videoVals[0], myVideoAuthStatus) || TextUtils.equals(videoVals[3], myVideoAuthStatus)) {
                    boolean isVideoTipAble = ChatMsgLimitUtils.getVideoChatTipAbility(sessionId);
                    if (isVideoTipAble) {
                        ivAuthTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onPaySucceed(String payType) {//开通VIP支付成功，关闭VIP提示条
        // Only the "VIP" pay type changes state; the bar is hidden and parked at the dp_80 offset,
        // the same distance the scroll listener uses.
        if (TextUtils.equals(payType, "VIP")) {
            mVipStatus = "true";
            if (ctlVipHintRoot != null) {
                ctlVipHintRoot.setVisibility(View.INVISIBLE);
                ctlVipHintRoot.setTranslationX(getResources().getDimensionPixelOffset(R.dimen.dp_80));
            }
            if (messageListPanel != null) {
                messageListPanel.setVipStatus(true, true);
            }
        }
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }

    @Override
    public void onInputPanelExpand() {
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks on messages are disabled while the input panel is recording.
        return !inputPanel.isRecording();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the input panel first; only request code 106 is handled here.
        inputPanel.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 106) {
            String videoVals[] = getResources().getStringArray(R.array.VideoVerifyStatus);
            // Success sets entry 1 of VideoVerifyStatus; any other result reloads the stored
            // value, which may also be empty.
            if (resultCode == Activity.RESULT_OK) {
                myVideoAuthStatus = videoVals[1];
            } else {
                myVideoAuthStatus = SPUtils.getInstance().getString("key_login_user_video_status");
            }
            // With entry 1 or 2 the tip is hidden and the VideoAuthAction is removed from the
            // panel.
            if (TextUtils.equals(myVideoAuthStatus, videoVals[1]) || TextUtils.equals(myVideoAuthStatus, videoVals[2])) {
                ivAuthTip.setVisibility(View.GONE);
                int videoAuthIndex = -1;
                boolean isActionsChanged = false;
                if (actions == null) return;
                // Searches from the end and removes only the last VideoAuthAction found.
                for (int i = actions.size() - 1; i >= 0; i--) {
                    BaseAction baseAction = actions.get(i);
                    if (baseAction instanceof VideoAuthAction) {
                        isActionsChanged = true;
                        videoAuthIndex = i;
                        break;
                    }
                }
                if (videoAuthIndex >= 0) {
                    actions.remove(videoAuthIndex);
                }
                if (isActionsChanged) {
                    updateActionList();
                }
            }
        }
    }

    /**
     * Rebuilds the action pager only when the list is non-empty and the pager and indicator views
     * exist with the expected types; otherwise the change stays in the list without being shown.
     */
    private void updateActionList() {
        View pager = rootView.findViewById(R.id.viewPager);
        View indicator = rootView.findViewById(R.id.actions_page_indicator);
        if (actions != null && !actions.isEmpty() && pager instanceof ViewPager && indicator instanceof LinearLayout) {
            ActionsPanel.init(rootView, actions);
        }
    }

    /**
     * 操作面板集合
     */
    protected List<BaseAction> getActionList() {
        // Replaces the actions field on each call, so later changes apply to the list given to the
        // newest input panel. Fixed actions come first, then the optional Weixin and VideoAuth
        // actions, and customization actions last.
        actions = new ArrayList<>();
        actions.add(new NimPhotoAction());
        actions.add(new NimImageAction());
        actions.add(new NimLocationAction());
        actions.add(new SnapChatAction());
        boolean isWexinAble = isOtherWxActionAble(getOtherWeiXinStatus());
        if (isWexinAble) {
            NimWeixinAction action = new NimWeixinAction();
            // Only the contact id is set here, while the action added later in
            // getContactUserInfoAsync also gets the container.
            action.setContactId(sessionId);
            actions.add(action);
        }
        if (!TextUtils.isEmpty(myVideoAuthStatus)) {
            String videoVals[] = getResources().getStringArray(R.array.VideoVerifyStatus);
            if (TextUtils.equals(videoVals[0], myVideoAuthStatus) || TextUtils.equals(videoVals[3], myVideoAuthStatus)) {
                actions.add(new VideoAuthAction(this));
            }
        }

        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }

        return actions;
    }

    private MsgListScrollListener onMsgListScrollListener;

    /**
     * Moves the VIP bar out of the way while the list scrolls. Any vertical scroll with the bar at
     * rest starts a 500 ms slide out to tlMax, and once scrolling stops it slides back to 0.
     */
    class MsgListScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Last scroll state seen, read by the out-animation's end listener to decide whether to
         * slide back.
         */
        int newState = RecyclerView.SCROLL_STATE_IDLE;
        /**
         * Resolved when the listener is built in initListener, so the fragment must be attached at
         * that point.
         */
        float tlMax = getResources().getDimension(R.dimen.dp_80);
        /**
         * Keeps the many onScrolled calls during one gesture from starting the out-animation
         * again.
         */
        boolean isOutAnimRunning = false;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            this.newState = newState;
            if (ctlVipHintRoot != null && ctlVipHintRoot.getVisibility() == View.VISIBLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
                float currTlX = ctlVipHintRoot.getTranslationX();
                // Only a bar fully at tlMax is brought back; a bar still moving, such as one at 40
                // px, is left to the end listener of its animation.
                if (currTlX >= tlMax) {
                    invokeScrollInAnim(tlMax);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (ctlVipHintRoot != null && ctlVipHintRoot.getVisibility() == View.VISIBLE && dy != 0 && !isOutAnimRunning) {
                float currTlX = ctlVipHintRoot.getTranslationX();
                // Uses a threshold of 1 instead of exact zero, so a bar within a pixel of rest
                // still counts as shown.
                if (currTlX < 1) {
                    isOutAnimRunning = true;
                    invokeScrollOutAnim(tlMax);
                }
            }
        }

        private void invokeScrollInAnim(float tlMax) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(ctlVipHintRoot, View.TRANSLATION_X, tlMax, 0);
            animator.setDuration(500L);
            animator.start();
        }

        private void invokeScrollOutAnim(float tlMax) {
            isOutAnimRunning = true;
            ObjectAnimator outAnim = ObjectAnimator.ofFloat(ctlVipHintRoot, View.TRANSLATION_X, 0, tlMax);
            outAnim.setDuration(500L);
            outAnim.start();
            outAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isOutAnimRunning = false;
                    // If scrolling stopped while the bar was sliding out, onScrollStateChanged
                    // skipped it because it had not yet reached tlMax, so the bar is brought back
                    // here.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        invokeScrollInAnim(tlMax);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled out-animation only clears the flag and leaves the bar where it
                    // stopped.
                    isOutAnimRunning = false;
                }
            });
        }
    }
}
