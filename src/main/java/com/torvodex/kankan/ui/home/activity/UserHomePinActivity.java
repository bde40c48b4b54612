/*
 * Shows a user's profile page, for either the signed-in user or another account, with a photo
 * banner, a cover image, basic-data and personal-label tags, received gifts and a paged list of
 * dynamics. Static entry points choose how the page opens: the own page opens directly, while
 * another account's page first reports the view to the server and may show a coin or VIP popup
 * instead. Inside the activity, initView builds the views, initListener wires scrolling, refresh
 * and the signature mirrors, and initData registers for pay results and asks the presenter for
 * data. The presenter answers through the UserHomeContract.View callbacks, which store
 * mUserInfoBean and accountVipStatus for the click handlers to read later. Scrolling fades the
 * header in, tints its icons, and reveals a proxy copy of the signature block once the real one
 * reaches the header.
 */
package com.torvodex.kankan.ui.home.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.listener.OnDynamicListener;
import com.torvodex.kankan.listener.OnMarkTopicListener;
import com.torvodex.kankan.listener.OnMaskUserListener;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.listener.OnPayResultListener;
import com.torvodex.kankan.listener.OnViolenceUnlockListener;
import com.torvodex.kankan.listener.imp.WeChatContactImp;
import com.torvodex.kankan.model.GiftReceivedBean;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.model.OtherViewDtoBean;
import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.nimkit.NimP2pIntentBuilder;
import com.torvodex.kankan.ui.home.adapter.UserDynamicAdapter;
import com.torvodex.kankan.ui.home.contract.UserHomeContract;
import com.torvodex.kankan.ui.home.presenter.UserHomePresenter;
import com.torvodex.kankan.ui.mine.activity.EditInfoActivity;
import com.torvodex.kankan.ui.mine.activity.UserGiftActivity;
import com.torvodex.kankan.ui.mine.adapter.FlowTagAdapter;
import com.torvodex.kankan.ui.mine.adapter.UserGiftAdapter;
import com.torvodex.kankan.ui.vip.popup.BuyVipPopupWindow;
import com.torvodex.kankan.ui.vip.popup.ChatsLockedPopupWindow;
import com.torvodex.kankan.ui.vip.popup.ConsumeCoinByPGPopup;
import com.torvodex.kankan.widget.CustomTagFlowLayout;
import com.torvodex.kankan.widget.ExpandableTextView;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.HttpException;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.CPSpannableStrBuilder;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.library.utils.PermissionUtils;
import com.torvodex.kankan.widget.library.utils.SizeUtil;
import com.torvodex.kankan.widget.popup.ReportDropPop;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Serves as the presenter's view and also listens for forced unlocks and pay results; an empty
 * otherAccountId means the page shows the signed-in user.
 */
public class UserHomePinActivity extends BaseCustomActivity implements UserHomeContract.View, OnViolenceUnlockListener, OnPayResultListener {

    /**
     * Extra key for a serialized UserInfoBean, set only by startMyHomeAct, so the own page can
     * draw a known profile before the server answers.
     */
    private static final String TAG_USER_HOME_BEAN = "tag_user_home_bean";

    /**
     * Extra key for the viewed account id; isOtherAccount compares this value with the signed-in
     * id.
     */
    private static final String TAG_USER_HOME_OTHER_ACCOUNTID = "tag_user_home_other_accountId";

    /**
     * Opens another account's page from any context, doing nothing for a null context or an empty
     * id. If otherId equals the non-empty signed-in id, it routes to the own page instead. Under
     * online audit it opens at once. Otherwise it shows a loading dialog, reports the view on an
     * IO thread, and lets dealViewOtherHomeRes decide on the main thread what to show.
     */
    public static void startOtherHomeAct(Context contextFrom, String otherId) {
        if (contextFrom == null || TextUtils.isEmpty(otherId))
            return;
        if (TextUtils.equals(otherId, MyApplication.getUserAccountId()) && !TextUtils.isEmpty(MyApplication.getUserAccountId())) {
            startMyHomeAct(contextFrom, null);
        } else {
            // Audit mode skips the view report and opens the page with only the account id in the
            // extras.
            if (MyApplication.isOnLineAudit()) {
                Intent intent = new Intent(contextFrom, UserHomePinActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(TAG_USER_HOME_OTHER_ACCOUNTID, otherId);
                intent.putExtras(bundle);
                // A non-Activity context has no task to start into, so Android requires
                // FLAG_ACTIVITY_NEW_TASK here or startActivity throws.
                if (!(contextFrom instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contextFrom.startActivity(intent);
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("viewAccountIds", otherId);
            // The dialog is closed in both onNext and onError, so every reply, good or failed,
            // dismisses it.
            DialogLoadingUtil.showLoadingDialog(contextFrom);
            ApiModel.getInstance().markViewOtherInfo(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<ResultResponse<OtherViewDtoBean>>() {
                        @Override
                        public void onNext(ResultResponse<OtherViewDtoBean> response) {
                            DialogLoadingUtil.closeLoadingDialog();
                            dealViewOtherHomeRes(contextFrom, otherId, response.code, response.msg, response.data);
                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogLoadingUtil.closeLoadingDialog();
                            ExceptionUtils.handleException(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Acts on the server's reply to the view report. Code 100, or audit mode, opens the page. Code
     * 113 shows the coin-spending popup, and 213 or 216 show the VIP purchase popup, with 216
     * toasting msg first. Every other code goes to serviceException. Popups need an Activity, so
     * from any other context the 113, 213 and 216 cases only toast msg.
     */
    private static void dealViewOtherHomeRes(Context context, String otherId, int code, String msg, OtherViewDtoBean otherViewDtoBean) {
        boolean atContext = context instanceof Activity;
        if (atContext) {
            Activity activity = (Activity) context;
            // The reply comes back asynchronously, so the calling activity may already be closing;
            // both starting the page and showing a popup are skipped then.
            if (activity.isDestroyed() || activity.isFinishing()) return;
        }
        if (code == 100 || MyApplication.isOnLineAudit()) {
            Intent intent = new Intent(context, UserHomePinActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(TAG_USER_HOME_OTHER_ACCOUNTID, otherId);
            intent.putExtras(bundle);
            if (!atContext) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (code == 113) {
            if (atContext) {
                // Entry 3 of CoinUseType is the text handed to the popup, so that array must hold
                // at least four entries or this line throws.
                String otherHomeStr = context.getResources().getStringArray(R.array.CoinUseType)[3];
                new ConsumeCoinByPGPopup((Activity) context, otherHomeStr).showPopupWindow();
            } else
                ToastUtils.showRoundRectToast(msg);

        } else if (code == 213 || code == 216) {
            if (atContext) {
                if (code == 216) {
                    ToastUtils.showRoundRectToast(msg);
                }
                String otherHomeStr = context.getResources().getStringArray(R.array.CoinUseType)[3];
                new BuyVipPopupWindow((Activity) context, otherHomeStr).showPopupWindow();
            } else
                ToastUtils.showRoundRectToast(msg);
        } else {
            ExceptionUtils.serviceException(code, msg);
        }
    }

    /**
     * @param userInfoBean 为空时，从服务获取，不为空时直接显示；
     * */
    public static void startMyHomeAct(Context context, UserInfoBean userInfoBean) {
        if (context == null)
            return;
        Intent intent = new Intent(context, UserHomePinActivity.class);
        if (userInfoBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(TAG_USER_HOME_BEAN, userInfoBean);
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Report menu shown under the right header icon on another account's page; it is created in
     * setHeaderView before any listener uses it.
     */
    private ReportDropPop dropPop;

    @BindView(R.id.tv_act_home_banner_title)
    TextView tvBannerTitle;

    @BindView(R.id.iv_act_home_indicator_001)
    ImageView ivBIn001;

    @BindView(R.id.iv_act_home_indicator_002)
    ImageView ivBIn002;

    @BindView(R.id.iv_act_home_indicator_003)
    ImageView ivBIn003;

    @BindView(R.id.view_indicator_001_foreground)
    View viewBIn001fg;

    @BindView(R.id.view_indicator_002_foreground)
    View viewBIn002fg;

    @BindView(R.id.view_indicator_003_foreground)
    View viewBIn003fg;

    @BindView(R.id.tv_act_home_banner_indicator_circle)
    TextView tvCircleIndicator;

    @BindView(R.id.nestscrollview_act_user_home_pin)
    NestedScrollView nestedScrollView;

    @BindView(R.id.ctl_act_home_banner_container)
    ConstraintLayout ctlBannerContainer;

    @BindView(R.id.ctl_act_user_home_chat_container)
    ConstraintLayout ctlBottomContainer;

    @BindView(R.id.fl_act_home_pin_bottom_chat_btn)
    FrameLayout flBottomChatBtn;

    @BindView(R.id.view_header_comment_root)
    View headerView;

    @BindView(R.id.ll_act_home_header_container)
    FrameLayout llHeaderContainer;

    @BindView(R.id.ll_home_header_per_sig_root)
    LinearLayout llPerSigRoot;

    @BindView(R.id.ll_personal_sig_proxy_root)
    LinearLayout llPerSigProxyRoot;

    @BindView(R.id.iv_headerview_left_logo)
    ImageView ivHeaderLeftIcon;

    @BindView(R.id.iv_headerview_right_logo)
    ImageView ivHeaderRightIcon;

    @BindView(R.id.fl_headerview_right_logo_container)
    View flHeaderRightContainer;

    @BindView(R.id.tv_headerview_center_txt)
    TextView tvHeaderTitle;

    /**
     * The back and right-icon drawables are kept so setHeaderDrawableColor can retint the same
     * instances on every scroll step.
     */
    private Drawable mHeaderLeftDrawable;

    private Drawable mHeaderRightDrawable;

    /**
     * System UI flags returned by setImmersiveStatusBar; setStatusBarTextColor ORs the
     * light-status-bar flag onto them, so the immersive flags survive each toggle.
     */
    private int mDecorViewImmersiveFlags;

    @BindView(R.id.banner_act_home_images)
    BGABanner mBanner;

    @BindView(R.id.expand_personal_sig_proxy)
    ExpandableTextView expandPerSigProxy;

    @BindView(R.id.tv_home_header_pin_personal_label_none)
    TextView tvPersonalLabelNone;

    @BindView(R.id.flow_home_header_pin_personal_label)
    CustomTagFlowLayout flowPersonalLabels;

    @BindView(R.id.expand_home_header_pin_friends)
    ExpandableTextView expandTvFriends;

    @BindView(R.id.tv_home_header_pin_recycler_title)
    TextView tvRecyclerTitle;

    @BindView(R.id.tv_act_home_nick)
    TextView tvUserName;

    @BindView(R.id.tv_home_header_pin_personal_label_title)
    TextView tvPersonalLabelTitle;

    @BindView(R.id.tv_home_header_pin_data_title)
    TextView tvDataTitle;

    @BindView(R.id.flow_home_header_pin_data)
    CustomTagFlowLayout flowLayoutData;

    @BindView(R.id.iv_act_home_top_bg)
    ImageView ivTopBg;

    @BindView(R.id.iv_act_home_like_heart)
    ImageView ivLikeHeart;

    @BindView(R.id.tv_act_home_like_num)
    TextView tvLikeNum;

    @BindView(R.id.civ_act_home_avatar)
    CircleImageView civAvatar;

    @BindView(R.id.civ_act_home_avatar_layer)
    CircleImageView civAvatarLayer;

    @BindView(R.id.tv_act_home_avatar_layer)
    TextView tvAvatarLayer;

    @BindView(R.id.tv_home_header_gift_more)
    TextView tvGiftMoreBtn;

    @BindView(R.id.tv_home_header_gift_title)
    TextView tvGiftTitle;

    @BindView(R.id.rlv_act_home_header_gift)
    RecyclerView rlvGifts;

    @BindView(R.id.iv_act_home_vip_sign)
    ImageView ivVipSign;

    @BindView(R.id.iv_act_home_tyrant_sign)
    ImageView ivTyrantSign;

    @BindView(R.id.iv_act_home_video_sign)
    ImageView ivVerifySign;

    @BindView(R.id.ctl_home_header_pin_vmsg)
    ConstraintLayout ctlVMsgContainer;

    /**
     * Text inside the empty-gift view, reworded by showReceivedGifts for the own page or another
     * account's page.
     */
    private TextView emptyGiftTxt;

    private View emptyGiftView;

    /**
     * Gift grid adapter; it holds at most four entries because showReceivedGifts trims the list.
     */
    private UserGiftAdapter adapterGift;

    /**
     * Text inside the empty-dynamics view, set when the first page comes back empty.
     */
    private TextView emptyText;

    private View emptyView;

    @BindView(R.id.rlv_act_user_home_pin_content)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_fg_user_home_above)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Null or empty for the own page; it is passed unchanged to getTopicDynamicData either way.
     */
    private String otherAccountId;

    /**
     * Viewer's VIP status as text, set by showAccountVipStatus or to "true" after a VIP payment;
     * the chat button does nothing while it is empty, and the delayed vmsg check parses it as a
     * boolean.
     */
    private String accountVipStatus;

    /**
     * Built at field initialisation with this view; it answers through the show* and failed*
     * callbacks below.
     */
    private UserHomePresenter presenter = new UserHomePresenter(this);

    /**
     * Latest profile, taken from the intent or set by showUserInfoBean; the banner, image, like,
     * edit and chat handlers each do nothing while it is null.
     */
    private UserInfoBean mUserInfoBean;

    private UserDynamicAdapter adapterTopic;

    /**
     * Topic id of the last item in the most recent non-empty dynamics page, sent as the cursor for
     * load-more.
     */
    private String mLastId;

    /**
     * Status-bar height plus 42dp, set in initHeaderPaddingAndHeight; setScrollListener reads it,
     * so that method must run first.
     */
    private int headerViewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are taken before super.onCreate and kept for the later status-bar text
        // toggles.
        mDecorViewImmersiveFlags = setImmersiveStatusBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The intent must be read first, because setHeaderView, setViewsVisibility and
        // initGiftAdapter all branch on isOtherAccount, which reads otherAccountId.
        initTypeDataFromIntent();

        setHeaderView();
        initHeaderPaddingAndHeight();
        setViewsVisibility();
        initGiftAdapter();
        initDynamicAdapter();
        stepBanner();
    }

    @Override
    public void initListener() {
        setScrollListener();
        setRefreshListener();
        setOnPerSigExpandListener();
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so onPaySucceed can mark the viewer as
        // VIP while the page lives.
        OnPayObserver.registerPayResultTarget(this);
        getUserInfoDataFromServer(false);
    }

    private void initTypeDataFromIntent() {
        // With no extras at all, the account id is read straight from the intent and mUserInfoBean
        // stays null, so the profile comes from the server.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            otherAccountId = bundle.getString(TAG_USER_HOME_OTHER_ACCOUNTID);
            mUserInfoBean = (UserInfoBean) bundle.getSerializable(TAG_USER_HOME_BEAN);
        } else {
            otherAccountId = getIntent().getStringExtra(TAG_USER_HOME_OTHER_ACCOUNTID);
        }
    }

    private void setHeaderView() {
        dropPop = new ReportDropPop(this);

        headerView.setBackground(null);

        mHeaderLeftDrawable = ContextCompat.getDrawable(this, R.mipmap.ic_back_left_white);
        Drawable editDrawable = ContextCompat.getDrawable(this, R.mipmap.ic_edit_white);
        Drawable reportDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_report_white);
        // Another account's page gets the report icon; the own page gets the edit icon.
        mHeaderRightDrawable = isOtherAccount() ?  reportDrawable : editDrawable;

        // On API 21 and 22 the header background is a plain divider colour; on other levels it is
        // the drawable resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            llHeaderContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.background_divide));
        } else {
            llHeaderContainer.setBackgroundResource(R.drawable.header_divide_background);
        }
        // The header background starts fully transparent, and the scroll listener raises its alpha
        // from 0 to 255.
        llHeaderContainer.getBackground().setAlpha(0);

        setHeaderLeftLogo(mHeaderLeftDrawable, view -> finish());

        // The right icon opens the report drop-down for another account, or the editor for the own
        // page with request code 107, which onActivityResult uses to reload the profile. On the
        // own page, taps before the profile arrives do nothing.
        setHeaderRightLogo(mHeaderRightDrawable, view -> {
            if(isOtherAccount()){
                dropPop.setOtherAccountId(otherAccountId);
                dropPop.showAsDropDown(flHeaderRightContainer);
            }else if(mUserInfoBean != null){
                Intent intent = new Intent(this, EditInfoActivity.class);
                intent.putExtra(EditInfoActivity.TAG,mUserInfoBean);
                startActivityForResult(intent,107);
            }
        });

        // The title starts invisible; setHeaderDrawableColor fades it in as the header alpha
        // rises.
        tvHeaderTitle.setTextColor(Color.TRANSPARENT);

        // When the report menu asks to mask an account, the server is called. On code 100 every
        // registered mask listener gets the id and the page closes if it is not already destroyed;
        // any other code is passed to serviceException.
        dropPop.setOnLoatheListener(accountId -> {
            if (!TextUtils.isEmpty(accountId)) {
                DialogLoadingUtil.showLoadingDialog(this);
                ApiModel.getInstance().setLoatheAccountId(accountId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver<ResultResponse<String>>() {
                            @Override
                            public void onNext(ResultResponse<String> response) {
                                DialogLoadingUtil.closeLoadingDialog();
                                if (response.code.intValue() == 100) {
                                    for (OnMaskUserListener listener : OnPayObserver.getMaskUserListeners()) {
                                        listener.onMaskedUser(accountId);
                                    }
                                    if (!isDestroyed()) finish();
                                } else {
                                    ExceptionUtils.serviceException(response.code.intValue(), response.msg);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogLoadingUtil.closeLoadingDialog();
                                ExceptionUtils.handleException(e);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });

    }

    /**
     * True only when an account id was passed in and it differs from the signed-in id. For
     * example, startMyHomeAct leaves the id null, giving false, and passing the signed-in id as
     * the extra also gives false.
     */
    private boolean isOtherAccount(){
        String accountId = MyApplication.getUserAccountId();
        return !TextUtils.isEmpty(otherAccountId) && !TextUtils.equals(accountId, otherAccountId);
    }

    private void initHeaderPaddingAndHeight() {
        //计算headerView的高度
        int statusBarHeight = getStatusBarHeight();
        // A status-bar height of zero or less falls back to 30dp.
        if (statusBarHeight <= 0) {
            statusBarHeight = getResources().getDimensionPixelOffset(R.dimen.dp_30);
        }
        int paddingTop;
        // Below Lollipop the header gets no top padding, yet headerViewHeight still includes the
        // status-bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            paddingTop = statusBarHeight;
        } else {
            paddingTop = 0;
        }
        llHeaderContainer.setPadding(0, paddingTop, 0, 0);
        // Example: a 72px status bar plus 42dp at 3x density (126px) gives a header height of
        // 198px.
        headerViewHeight = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.dp_42);
        ViewGroup.MarginLayoutParams proxyParams = (ViewGroup.MarginLayoutParams) llPerSigProxyRoot.getLayoutParams();
        // The proxy signature block sits directly under the header, overlapping it by one pixel,
        // and stays invisible until the scroll listener shows it.
        proxyParams.topMargin = headerViewHeight - 1;
        llPerSigProxyRoot.setLayoutParams(proxyParams);
        llPerSigProxyRoot.setVisibility(View.INVISIBLE);
    }

    private void setViewsVisibility() {
        // Name, signs, avatar overlay, like heart and more-gifts button start blank or hidden
        // until the profile and gift replies fill them.
        tvRecyclerTitle.setVisibility(View.VISIBLE);
        tvUserName.setText("");
        ivTyrantSign.setVisibility(View.INVISIBLE);
        ivVerifySign.setVisibility(View.INVISIBLE);
        ivVipSign.setVisibility(View.INVISIBLE);
        civAvatarLayer.setVisibility(View.INVISIBLE);
        tvAvatarLayer.setText("");
        ivLikeHeart.setVisibility(View.INVISIBLE);
        tvLikeNum.setVisibility(View.INVISIBLE);
        tvGiftMoreBtn.setVisibility(View.INVISIBLE);

        // Section titles switch between the other-account and own-page wording.
        if (isOtherAccount()) {
            tvHeaderTitle.setText(R.string.her_home_page);
            tvDataTitle.setText(R.string.hers_data);
            tvPersonalLabelTitle.setText(R.string.her_signs);
            tvGiftTitle.setText(R.string.her_gifts);
            tvRecyclerTitle.setText(R.string.her_dynamic_medals);
        } else {
            tvHeaderTitle.setText(R.string.my_home_page);
            tvDataTitle.setText(R.string.my_data);
            tvPersonalLabelTitle.setText(R.string.my_signs);
            tvGiftTitle.setText(R.string.my_gift);
            tvRecyclerTitle.setText(R.string.my_dynamic_medals);
        }

        //待loading结束
        nestedScrollView.setVisibility(View.INVISIBLE);
        // Content stays hidden until showUserInfoBean reveals the scroll view; the chat bar and
        // vmsg entry wait for setUserSignsVisibility to decide.
        ctlBottomContainer.setVisibility(View.GONE);
        ctlVMsgContainer.setVisibility(View.GONE);

        // In audit mode the whole gift section, title and grid, is hidden.
        if (MyApplication.isOnLineAudit()) {
            tvGiftTitle.setVisibility(View.GONE);
            rlvGifts.setVisibility(View.GONE);
        } else {
            tvGiftTitle.setVisibility(View.VISIBLE);
            rlvGifts.setVisibility(View.VISIBLE);
        }
    }

    private void initGiftAdapter() {
        // Inflated with the grid's parent for layout params but not attached; the adapter attaches
        // it later as its empty view.
        emptyGiftView = LayoutInflater.from(this).inflate(R.layout.empty_gift_view, (ViewGroup) rlvGifts.getParent(), false);
        emptyGiftTxt = emptyGiftView.findViewById(R.id.tv_empty_gift_desc);
        // Four columns, matching the four entries showReceivedGifts keeps.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rlvGifts.setLayoutManager(gridLayoutManager);
        adapterGift = new UserGiftAdapter(null);
        // Tells the adapter whether these are the viewer's own gifts.
        adapterGift.setMyGift(!isOtherAccount());
        rlvGifts.setAdapter(adapterGift);
        // Any gift tile opens the full gift list; for another account its id goes under the extra
        // key the gift screen reads, while the own page passes none.
        adapterGift.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, UserGiftActivity.class);
            if (isOtherAccount()) {
                intent.putExtra("UserGiftActivity.other.account.id", otherAccountId);
            }
            startActivity(intent);
        });

        // Only her empty text offers to send her a gift; the own page's does nothing.
        emptyGiftTxt.setOnClickListener(view -> {
            if (isOtherAccount()) new NimP2pIntentBuilder(this, otherAccountId)
                    .setGiftPopSoon(true)
                    .startActivity();
        });
    }

    private void initDynamicAdapter() {
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, (ViewGroup) recyclerView.getParent(), false);
        ImageView emptyImg = emptyView.findViewById(R.id.iv_empty_image);
        // The empty dynamics view shows only text; its image is hidden.
        emptyImg.setVisibility(View.GONE);
        emptyText = emptyView.findViewById(R.id.tv_empty_dir);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(manager);
        // The list sits inside the NestedScrollView, so its own nested scrolling is off and the
        // outer view does all the scrolling.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapterTopic = new UserDynamicAdapter(this,null);

        // Only the last item gets a 60dp bottom gap; every other item gets none. onDestroy removes
        // the decoration at index 0, which is this one because it is the only decoration added.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == manager.getItemCount() - 1) {
                    outRect.bottom = SizeUtil.dipTopx(parent.getContext(), 60);
                } else {
                    outRect.bottom = 0;
                }
            }
        });
        recyclerView.setAdapter(adapterTopic);
        // Delete and like go through the presenter, which reports back through
        // showDeleteDynamicRes and showDianZanTopicRes; a like shows the loading dialog first.
        adapterTopic.setOnDynamicListener(new OnDynamicListener() {
            @Override
            public void onDeleteDynamic(String topicId) {
                presenter.deleteTopicDto(topicId);
            }

            @Override
            public void onDianZanDynamic(String topicId) {
                DialogLoadingUtil.showLoadingDialog(UserHomePinActivity.this);
                presenter.addDianZanTopic(topicId);
            }

            // After a successful report, the first topic with that id is removed locally with no
            // reload, and an emptied list gets the empty view.
            @Override
            public void onSucceedReportDynamic(String topicId) {
                for (int i = 0; i < adapterTopic.getData().size(); i++) {
                    TopicDtoBean topicDtoBean = adapterTopic.getData().get(i);
                    if (TextUtils.equals(topicDtoBean.getTopicId(), topicId)) {
                        adapterTopic.remove(i);
                        break;
                    }
                }
                if (adapterTopic.getData().isEmpty())
                    adapterTopic.setEmptyView(emptyView);
            }
        });
    }

    private void stepBanner() {
        // Tapping a banner page previews every profile photo, starting at the tapped position. A
        // save folder on external storage is offered only when write permission is granted;
        // without a bean or photo list nothing happens.
        mBanner.setDelegate((banner, itemView, model, position) -> {
            if (null == mUserInfoBean || null == mUserInfoBean.getUserPhoto()) return;
            List<String> imgs = mUserInfoBean.getUserPhoto();
            BGAPhotoPreviewActivity.IntentBuilder previewActivityBuilder = new BGAPhotoPreviewActivity.IntentBuilder(UserHomePinActivity.this);
            ArrayList<String> imgList = (ArrayList<String>) imgs;
            previewActivityBuilder.previewPhotos(imgList).currentPosition(position);
            if (PermissionUtils.isPermissionGranted(UserHomePinActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                previewActivityBuilder.saveImgDir(new File(Environment.getExternalStorageDirectory(), "MagnifyDownload"));
            }
            startActivity(previewActivityBuilder.build());
        });
        // Each banner page loads its model as an image URL, centre-cropped; any model that is not
        // a String, or a view that is not an ImageView, is left untouched.
        mBanner.setAdapter((banner, view, model, position) -> {
            if ((model instanceof String) && (view instanceof ImageView)) {
                String imageUrl = (String) model;
                GlideApp.with(UserHomePinActivity.this)
                        .load(imageUrl)
                        .centerCrop()
                        .into((ImageView) view);
            }
        });
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchToBannerPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Marks the thumbnail for the current banner page and rewrites the n/count text. The position
     * is reduced modulo the item count, with 1 used when there are none, so it never divides by
     * zero. Only indices 0 to 2 have thumbnails; from index 3 no foreground shows and no wobble
     * runs, and only the counter changes. Example: with 5 photos, position 7 gives index 2, so the
     * third thumbnail is marked and the text reads 3/5.
     */
    private void switchToBannerPoint(int position) {
        int count = mBanner.getItemCount();
        int photoIndex = position % (count > 0 ? count : 1);
        ImageView target = null;
        View targetFg = null;
        if (photoIndex == 0) {
            target = ivBIn001; targetFg = viewBIn001fg;
            viewBIn001fg.setVisibility(View.VISIBLE);
        }
        else viewBIn001fg.setVisibility(View.INVISIBLE);
        if (photoIndex == 1) {
            target = ivBIn002; targetFg = viewBIn002fg;
            viewBIn002fg.setVisibility(View.VISIBLE);
        }
        else viewBIn002fg.setVisibility(View.INVISIBLE);
        if (photoIndex == 2) {
            target = ivBIn003; targetFg = viewBIn003fg;
            viewBIn003fg.setVisibility(View.VISIBLE);
        }
        else viewBIn003fg.setVisibility(View.INVISIBLE);

        // Only a visible thumbnail wobbles: with repeat count 1 it runs two passes of 0, 30, 0,
        // -30, 0 degrees, thumbnail and foreground together, at a set duration of 1000 ms.
        if (null != target && target.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, "rotationY", 0, 30, 0, -30, 0);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(targetFg, "rotationY", 0, 30, 0, -30, 0);
            animator1.setRepeatCount(1);
            animator2.setRepeatCount(1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2);
            animatorSet.setDuration(1000);
            animatorSet.start();
        }
        //处理文案
        CPSpannableStrBuilder cpSpannableStrBuilder = new CPSpannableStrBuilder();
        // The current number is drawn 1.5 times larger than the "/count" part.
        cpSpannableStrBuilder.appendText(String.valueOf(photoIndex + 1), 1.5f)
                .appendText("/")
                .appendText(String.valueOf(count));

        tvCircleIndicator.setText(cpSpannableStrBuilder.build());
    }

    /**
     * 设置用户相册图片数据, 封面图; 点赞
     */
    private void setUserImages(UserInfoBean userInfoBean) {
        if (userInfoBean == null) return;

        ivTopBg.setVisibility(View.VISIBLE);
        String topImgUrl = userInfoBean.getBackgroundImage();
        // An empty cover URL shows the default image without starting a load.
        if(TextUtils.isEmpty(topImgUrl)) {
            ivTopBg.setImageResource(R.mipmap.ic_image_bg_failed_default);
        } else {
            GlideApp.with(this)
                    .load(topImgUrl)
                    .placeholder(R.mipmap.ic_image_bg_failed_default)
                    .error(R.mipmap.ic_image_bg_failed_default)
                    .centerCrop()
                    .into(ivTopBg);
        }

        // An empty like count hides the heart and the number. A count that parses above zero shows
        // the number and the filled heart; otherwise the number is hidden and the empty heart
        // shows.
        String likeNumStr = userInfoBean.getBackgroundLikeNum();
        if (TextUtils.isEmpty(likeNumStr)) {
            ivLikeHeart.setVisibility(View.INVISIBLE);
            tvLikeNum.setVisibility(View.INVISIBLE);
        } else {
            ivLikeHeart.setVisibility(View.VISIBLE);
            int likeNum = NumberUtils.parseInt(likeNumStr);
            tvLikeNum.setText(likeNumStr);
            if (likeNum > 0) {
                tvLikeNum.setVisibility(View.VISIBLE);
                ivLikeHeart.setImageResource(R.mipmap.icon_like_selected);
            } else {
                tvLikeNum.setVisibility(View.GONE);
                ivLikeHeart.setImageResource(R.mipmap.icon_list_like_unselected);
            }
        }

        // The heart is disabled when the viewer has already liked the cover; a missing or
        // unparseable flag counts as not liked.
        boolean checkedLikeStatus = NumberUtils.parseBoolean(userInfoBean.getCheckBackgroundLike(), false);
        ivLikeHeart.setEnabled(!checkedLikeStatus);

        // The first profile photo doubles as the avatar; with no photos the default head image is
        // used.
        List<String> photos = userInfoBean.getUserPhoto();
        if (photos == null || photos.isEmpty()) {
            civAvatar.setImageResource(R.mipmap.icon_madel_head);
        } else {
            String headImgUrl = photos.get(0);
            GlideApp.with(this)
                    .load(headImgUrl)
                    .placeholder(R.mipmap.icon_madel_head)
                    .error(R.mipmap.icon_madel_head)
                    .into(civAvatar);
        }

        // Only the own page shows the review overlay: audit status 0 or 2 shows the layer with one
        // of two texts, and every other value clears and hides it.
        if (!isOtherAccount()) {
            int userAuditStatus = NumberUtils.parseInt(userInfoBean.getUserAuditStatus());
            if (userAuditStatus == 0 || userAuditStatus == 2) {
                civAvatarLayer.setVisibility(View.VISIBLE);
                if (userAuditStatus == 0) {
                    tvAvatarLayer.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                    tvAvatarLayer.setText(R.string.profile_under_review);
                } else {
                    tvAvatarLayer.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                    tvAvatarLayer.setText(R.string.review_no_pass);
                }
            } else {
                tvAvatarLayer.setText("");
                civAvatarLayer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**滚动回调监听处理*/
    private void setScrollListener() {
        // Scroll range is 0.676 of the real screen width minus the header height, and header alpha
        // is scrollY * 255 / |range|, capped at 255. Example: width 1080 gives 730, minus 198
        // gives 532; scrollY 266 gives alpha 127 and light status-bar text, while scrollY 268
        // gives 128 and switches the text to dark.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int scrollRange = (int) (metrics.widthPixels * 0.676) - headerViewHeight;
        int margin = getResources().getDimensionPixelSize(R.dimen.dp_8);//紧邻headerView
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int headerAlpha = scrollY * 255 / Math.abs(scrollRange);
            headerAlpha = headerAlpha > 255 ? 255 : headerAlpha;
            if (headerAlpha >= 128) {
                setStatusBarTextColor(true);
            } else {
                setStatusBarTextColor(false);
            }
            // The header becomes clickable only from alpha 200, and it does not take taps while
            // mostly transparent; the flag is flipped only when its state actually changes.
            if (headerAlpha >= 200) {
                if (!llHeaderContainer.isClickable()) llHeaderContainer.setClickable(true);
            } else if (llHeaderContainer.isClickable()) llHeaderContainer.setClickable(false);
            llHeaderContainer.getBackground().setAlpha(headerAlpha);
            setHeaderDrawableColor(headerAlpha);
            // The proxy signature shows once scrollY reaches the real block's top minus 8dp minus
            // the header height, i.e. when the block is about to slide under the header.
            if (scrollY >= (llPerSigRoot.getTop() - margin - headerViewHeight)) {
                llPerSigProxyRoot.setVisibility(View.VISIBLE);
            } else {
                llPerSigProxyRoot.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The light-status-bar flag exists only from API 23, so on older levels the text colour never
     * changes.
     */
    private void setStatusBarTextColor(boolean isBlack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            if (isBlack) {
                decor.setSystemUiVisibility(mDecorViewImmersiveFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decor.setSystemUiVisibility(mDecorViewImmersiveFlags);
            }
        }
    }

    /**
     * The title uses the black20 RGB with headerAlpha as its alpha. The icons blend from white to
     * blackd9 by alpha / 255 and are applied with a MULTIPLY filter on the kept drawables, which
     * are then set back into both image views.
     */
    private void setHeaderDrawableColor(int headerAlpha) {
        int blackColor = ContextCompat.getColor(this, R.color.black20);
        int textColor = getCurrentTextColor(headerAlpha, blackColor);
        tvHeaderTitle.setTextColor(textColor);
        int startColor = ContextCompat.getColor(this, R.color.colorWhite);
        int endColor = ContextCompat.getColor(this, R.color.blackd9);
        float currentFraction = headerAlpha / 255.0f;
        int currentColor = getCurrentDrawableColor(currentFraction, startColor, endColor);
        mHeaderLeftDrawable.setColorFilter(currentColor, PorterDuff.Mode.MULTIPLY);
        mHeaderRightDrawable.setColorFilter(currentColor, PorterDuff.Mode.MULTIPLY);
        ivHeaderLeftIcon.setImageDrawable(mHeaderLeftDrawable);
        ivHeaderRightIcon.setImageDrawable(mHeaderRightDrawable);
    }

    /**
     * Clamps alpha to 0..255 and keeps only the base colour's RGB; the base colour's own alpha is
     * dropped.
     */
    private int getCurrentTextColor(int alpha, int baseColor) {
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }
        return Color.argb(alpha, Color.red(baseColor), Color.green(baseColor),
                Color.blue(baseColor));
    }

    /**
     * Interpolates each channel linearly and truncates; for example, fraction 0.5 between channels
     * 255 and 0 gives 127.
     */
    private int getCurrentDrawableColor(float fraction, int startColor, int endColor) {
        int redCurrent;
        int blueCurrent;
        int greenCurrent;
        int alphaCurrent;

        int redStart = Color.red(startColor);
        int blueStart = Color.blue(startColor);
        int greenStart = Color.green(startColor);
        int alphaStart = Color.alpha(startColor);

        int redEnd = Color.red(endColor);
        int blueEnd = Color.blue(endColor);
        int greenEnd = Color.green(endColor);
        int alphaEnd = Color.alpha(endColor);

        redCurrent = (int) (redStart + fraction * (redEnd - redStart));
        blueCurrent = (int) (blueStart + fraction * (blueEnd - blueStart));
        greenCurrent = (int) (greenStart + fraction * (greenEnd - greenStart));
        alphaCurrent = (int) (alphaStart + fraction * (alphaEnd - alphaStart));

        return Color.argb(alphaCurrent, redCurrent, greenCurrent, blueCurrent);
    }

    private void setRefreshListener() {
        // Pull-to-refresh reloads the profile, gifts, VIP status and the first dynamics page;
        // load-more asks for the page after mLastId.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout smartRefreshLayout) {
                getUserInfoDataFromServer(true);
            }

            @Override
            public void onLoadMore(RefreshLayout smartRefreshLayout) {
                presenter.getTopicDynamicData(otherAccountId, mLastId);
            }
        });
    }

    /**
     * The two expandable views mirror each other: when either expands or collapses, its text and
     * state are copied into the other, so the proxy always matches the real block.
     */
    private void setOnPerSigExpandListener() {
        expandTvFriends.setOnExpandStateChangeListener((textView, isExpanded) -> {
            SparseBooleanArray collapsedStatus = new SparseBooleanArray();
            collapsedStatus.put(0, isExpanded);
            expandPerSigProxy.setText(textView.getText(), collapsedStatus, 0);
        });
        expandPerSigProxy.setOnExpandStateChangeListener((textView, isExpanded) -> {
            SparseBooleanArray collapsedStatus = new SparseBooleanArray();
            collapsedStatus.put(0, isExpanded);
            expandTvFriends.setText(textView.getText(), collapsedStatus, 0);
        });
    }

    /**
     * Starts every load for the page. For the own page, gifts are requested with an empty map and
     * the profile through getPersonalUserHomeData, passing the cached bean on first load and null
     * on refresh; the loading dialog shows only on a first load with no cached bean. For another
     * account, the map carries targetAccountId and the dialog shows on every non-refresh load. The
     * first dynamics page is always requested with a null cursor.
     */
    private void getUserInfoDataFromServer(boolean isRefreshDynamic) {
        presenter.getAccountVipStatus();

        Map<String, String> map = new HashMap<>();
        if (StringUtils.isEmpty(otherAccountId)) {//查看用户自己
            presenter.retrieveReceivedGifts(map);
            if (isRefreshDynamic) {
                presenter.getPersonalUserHomeData(null);
            } else {
                presenter.getPersonalUserHomeData(mUserInfoBean);
            }
            if (mUserInfoBean == null && !isRefreshDynamic) {
                DialogLoadingUtil.showLoadingDialog(this);
            }
        } else {//查看其他用户
            map.put("targetAccountId", otherAccountId);
            presenter.retrieveReceivedGifts(map);
            if (!isRefreshDynamic) {
                DialogLoadingUtil.showLoadingDialog(this);
            }
            presenter.getUserHomeData(otherAccountId);
        }
        presenter.getTopicDynamicData(otherAccountId, null);
    }

    @Override
    protected boolean isNeedColorStatusBar() {
        return false;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_user_home_pin;
    }

    /**
     * Tapping this area closes the page.
     */
    @OnClick(R.id.fl_act_user_home_scale_area)
    public void doClickScaleArea(View view) {
        finish();
    }

    /**
     * Each thumbnail, or its foreground, jumps the banner to page 0, 1 or 2.
     */
    @OnClick({R.id.iv_act_home_indicator_001, R.id.view_indicator_001_foreground})
    public void doClickBannerImg01(View view) {
        mBanner.setCurrentItem(0);
    }

    @OnClick({R.id.iv_act_home_indicator_002, R.id.view_indicator_002_foreground})
    public void doClickBannerImg02(View view) {
        mBanner.setCurrentItem(1);
    }

    @OnClick({R.id.iv_act_home_indicator_003, R.id.view_indicator_003_foreground})
    public void doClickBannerImg03(View view) {
        mBanner.setCurrentItem(2);
    }

    /**
     * Previews a single image, the cover or the first profile photo depending on the tapped view;
     * nothing happens without a profile or with an empty URL.
     */
    @OnClick({R.id.iv_act_home_top_bg, R.id.civ_act_home_avatar})
    public void doViewLargeImg(View view) {
        if (mUserInfoBean != null) {
            String imgUrl = null;
            if (view.getId() == R.id.iv_act_home_top_bg) {
                imgUrl = mUserInfoBean.getBackgroundImage();
            } else {
                List<String> photos = mUserInfoBean.getUserPhoto();
                if (photos != null && !photos.isEmpty()) {
                    imgUrl = photos.get(0);
                }
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(imgUrl);
                BGAPhotoPreviewActivity.IntentBuilder previewActivityBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this);
                previewActivityBuilder.previewPhotos(imgs);
                if (PermissionUtils.isPermissionGranted(UserHomePinActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    previewActivityBuilder.saveImgDir(new File(Environment.getExternalStorageDirectory(), "MagnifyDownload"));
                }
                startActivity(previewActivityBuilder.build());
            }
        }
    }

    /**
     * Likes the cover, sending the viewed account id and the current cover URL. On code 100 the
     * shown count is read back from tvLikeNum, raised by one and redrawn, so "4" becomes "5"; a
     * reply arriving while the page closes is dropped.
     */
    @OnClick(R.id.iv_act_home_like_heart)
    public void doDianZan(View view) {
        if (mUserInfoBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("likedAccountId", mUserInfoBean.getAccountId());
            map.put("likedBackgroundUrl", mUserInfoBean.getBackgroundImage());
            ApiModel.getInstance().invokeDianZanBgImg(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<ResultResponse>() {
                        @Override
                        public void onNext(ResultResponse resultResponse) {
                            if(isDestroyed() || isFinishing())return;
                            if (resultResponse.code.intValue() == 100) {
                                int likeNum = NumberUtils.parseInt(tvLikeNum.getText().toString());
                                likeNum++;
                                tvLikeNum.setText(String.valueOf(likeNum));
                                tvLikeNum.setVisibility(View.VISIBLE);
                                ivLikeHeart.setImageResource(R.mipmap.icon_like_selected);
                                // Liked now: the heart is done, as for a viewer who had liked it.
                                ivLikeHeart.setEnabled(false);
                            } else {
                                ExceptionUtils.serviceException(resultResponse.code.intValue(), resultResponse.msg);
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
    }

    @OnClick(R.id.ctl_home_header_pin_vmsg)
    public void doViewHerVMsg(View view) {
        // The vmsg entry acts only on another account's page.
        if(isOtherAccount()){
            new WeChatContactImp().getContactWeChatNum(this, otherAccountId);
        }
    }

    @OnClick(R.id.tv_home_header_gift_more)
    public void doSeeMoreGift(View view) {
        // Same target and extra as a tap on a gift tile.
        Intent intent = new Intent(this, UserGiftActivity.class);
        if (isOtherAccount()) {
            intent.putExtra("UserGiftActivity.other.account.id", otherAccountId);
        }
        startActivity(intent);
    }

    /**
     * Opens chat with another account once the profile and the viewer's VIP status have both
     * arrived; until then, and on the own page, taps do nothing. In audit mode chat opens at once.
     * Otherwise lock is parsed with 1 as the fallback: status 3 shows the locked popup with the
     * first lock medal, or null when there is none, and every other value opens chat.
     */
    @OnClick(R.id.fl_act_home_pin_bottom_chat_btn)
    public void doChatPrivateHer(View view) {
        if (!isOtherAccount() || mUserInfoBean == null || TextUtils.isEmpty(accountVipStatus))
            return;

        String weChatStatus = mUserInfoBean.getVmessageStatus();
        if (MyApplication.isOnLineAudit()) {
            new NimP2pIntentBuilder(this, otherAccountId)
                    .setWeChatStatus(weChatStatus)
                    .startActivity();
        } else {
            int status = NumberUtils.parseInt(mUserInfoBean.getLock(), 1);
            if (status == 1 || status == 2 || status == 4) {
                new NimP2pIntentBuilder(this, otherAccountId)
                        .setWeChatStatus(mUserInfoBean.getVmessageStatus())
                        .startActivity();
            } else if (status == 3) {
                ChatsLockedPopupWindow popupWindow = new ChatsLockedPopupWindow(this, otherAccountId, weChatStatus);
                ArrayList<MedalBean> medalBeans = mUserInfoBean.getLockMedals();
                MedalBean medal = (medalBeans == null || medalBeans.isEmpty()) ? null : medalBeans.get(0);
                popupWindow.setMedalUnlockStatus(medal);
                popupWindow.showPopupWindow();
            } else {
                new NimP2pIntentBuilder(this, otherAccountId)
                        .setWeChatStatus(mUserInfoBean.getVmessageStatus())
                        .startActivity();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 107 comes from the editor and reloads only the own profile; request 104 reloads
        // all page data.
        if(requestCode == 107 && resultCode == RESULT_OK){
            presenter.getPersonalUserHomeData(null);
        }else if(requestCode == 104 && resultCode == RESULT_OK){
            getUserInfoDataFromServer(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in initData.
        OnPayObserver.unRegisterPayResultTarget(this);
        if (recyclerView.getItemDecorationCount() > 0)
            recyclerView.removeItemDecorationAt(0);
    }

    /**
     * A forced unlock for the shown account sets lock to "4", which doChatPrivateHer treats as
     * open, so the next tap goes to chat instead of the locked popup.
     */
    @Override
    public void onHadViolenceUnlock(String unlockAccountId) {
        if (mUserInfoBean != null && TextUtils.equals(mUserInfoBean.getAccountId(), unlockAccountId)) {
            mUserInfoBean.setLock("4");
        }
    }

    /**
     * Only a VIP payment changes accountVipStatus; every other pay type is ignored.
     */
    @Override
    public void onPaySucceed(String userGodType) {
        if (TextUtils.equals(userGodType, "VIP"))
            accountVipStatus = "true";
    }

    @Override
    public void showAccountVipStatus(String viewerVipStatus) {
        this.accountVipStatus = viewerVipStatus;
    }

    /**
     * Called with a loaded profile; it stores the bean, reveals the content and fills the signs,
     * images, banner, basic tags and labels. userInfoBean must not be null, because getUserPhoto
     * and the other getters are called on it directly.
     */
    @Override
    public void showUserInfoBean(UserInfoBean userInfoBean) {
        mUserInfoBean = userInfoBean;
        if (nestedScrollView.getVisibility() != View.VISIBLE)
            nestedScrollView.setVisibility(View.VISIBLE);
        setUserSignsVisibility(userInfoBean);
        setUserImages(userInfoBean);
        setBannerPhotoListData(userInfoBean.getUserPhoto());
        setUserBasalData(userInfoBean.getNickName(), getBasalDataList(userInfoBean));
        List<String> labels = userInfoBean.getPersonalLabel();
        setPersonalLabel(userInfoBean.getPersonalSignature(), labels);
    }

    /**
     * The verify icon is chosen by matching the status against VideoVerifyStatus entries 0 or 3, 1
     * and 2, and cleared otherwise, but it is visible only for entry 2.
     */
    private void setUserSignsVisibility(UserInfoBean userInfoBean) {
        if (userInfoBean == null) return;
        String[] sexArr = getResources().getStringArray(R.array.SexEnum);
        String sex = userInfoBean.getSex();
        String videoStatus = userInfoBean.getRealPersonAuthStatus();
        String[] videoStatusArr = getResources().getStringArray(R.array.VideoVerifyStatus);
        if (TextUtils.equals(videoStatus, videoStatusArr[0]) || TextUtils.equals(videoStatus, videoStatusArr[3])) {
            ivVerifySign.setImageResource(R.mipmap.ic_video_verify_none);
        } else if (TextUtils.equals(videoStatus, videoStatusArr[1])) {
            ivVerifySign.setImageResource(R.mipmap.ic_video_verify_doing);
        } else if (TextUtils.equals(videoStatus, videoStatusArr[2])) {
            ivVerifySign.setImageResource(R.mipmap.ic_video_verify_had_done);
        } else {
            ivVerifySign.setImageBitmap(null);
        }

        boolean isMale = TextUtils.equals(sexArr[0], sex);
        boolean realMan = TextUtils.equals(videoStatus, videoStatusArr[2]);
        String vipStatus = userInfoBean.getVipStatus();
        boolean isVIP = NumberUtils.parseBoolean(vipStatus, false);
        String activeType = userInfoBean.getActiveType();
        String[] ativeTypeArr = getResources().getStringArray(R.array.ActiveTypeEnum);
        if (realMan) {
            ivVerifySign.setVisibility(View.VISIBLE);
        } else {
            ivVerifySign.setVisibility(View.GONE);
        }
        if (isOtherAccount()) {
            if (isMale) {
                if (TextUtils.equals(activeType, ativeTypeArr[0])) {
                    ivTyrantSign.setVisibility(View.GONE);
                    ivTyrantSign.setImageResource(R.mipmap.ic_elite_small_tin);
                } else if (TextUtils.equals(activeType, ativeTypeArr[1])) {
                    ivTyrantSign.setVisibility(View.GONE);
                    ivTyrantSign.setImageResource(R.mipmap.ic_tyrant_small_tin);
                } else {
                    ivTyrantSign.setVisibility(View.GONE);
                }
            } else
                ivTyrantSign.setVisibility(View.GONE);
        } else {//当前为自己
            if (TextUtils.equals(activeType, ativeTypeArr[0])) {
                ivTyrantSign.setVisibility(View.GONE);
                ivTyrantSign.setImageResource(R.mipmap.ic_elite_small_tin);
            } else if (TextUtils.equals(activeType, ativeTypeArr[1])) {
                ivTyrantSign.setVisibility(View.GONE);
                ivTyrantSign.setImageResource(R.mipmap.ic_tyrant_small_tin);
            } else {
                ivTyrantSign.setVisibility(View.GONE);
            }
        }

        // On another account's page, the VIP sign shows only when sex equals the first SexEnum
        // entry and the profile is VIP; on the own page it shows whenever the profile is VIP.
        if (isOtherAccount()) {
            if (isMale) {
                if (isVIP) {
                    ivVipSign.setVisibility(View.VISIBLE);
                } else {
                    ivVipSign.setVisibility(View.GONE);
                }
            } else {
                ivVipSign.setVisibility(View.GONE);
            }
        } else {
            if(isVIP){
                ivVipSign.setVisibility(View.VISIBLE);
            }else{
                ivVipSign.setVisibility(View.GONE);
            }
        }

        // A non-empty VIP label is loaded as an image URL; otherwise, and on load failure, the
        // default sign is used.
        String vipLabel = userInfoBean.getVipLabel();
        if(TextUtils.isEmpty(vipLabel)){
            ivVipSign.setImageResource(R.mipmap.ic_vip_shown_sign);
        }else{
            GlideApp.with(this)
                    .load(vipLabel)
                    .fitCenter()
                    .placeholder(R.mipmap.ic_vip_shown_sign)
                    .error(R.mipmap.ic_vip_shown_sign)
                    .into(ivVipSign);
        }

        // On another account's page the chat bar shows. The vmsg entry shows only outside audit
        // mode with vmessage status 1, and then by the stored key_other_home_vmg_status: 0 hides
        // it, 1 shows it, 2 decides by the viewer's VIP status, and any other value hides it.
        if (isOtherAccount()) {
            ctlBottomContainer.setVisibility(View.VISIBLE);
            int weChatStatus = NumberUtils.parseInt(userInfoBean.getVmessageStatus());
            if (!MyApplication.isOnLineAudit() && weChatStatus == 1) {
                int vmsgSetValue = SPUtils.getInstance().getInt("key_other_home_vmg_status", 0);
                if (vmsgSetValue == 0) {
                    ctlVMsgContainer.setVisibility(View.GONE);
                } else if (vmsgSetValue == 1) {
                    ctlVMsgContainer.setVisibility(View.VISIBLE);
                } else if (vmsgSetValue == 2) {
                    // The VIP check runs 300 ms later and reads accountVipStatus at that moment;
                    // if it is still empty, parseBoolean falls back to false and the entry stays
                    // hidden.
                    ctlVMsgContainer.postDelayed(() -> {
                        if (NumberUtils.parseBoolean(accountVipStatus, false)) {
                            ctlVMsgContainer.setVisibility(View.VISIBLE);
                        } else {
                            ctlVMsgContainer.setVisibility(View.GONE);
                        }
                    }, 300);
                } else {
                    ctlVMsgContainer.setVisibility(View.GONE);
                }
            } else {
                ctlVMsgContainer.setVisibility(View.GONE);
            }
        } else {
            ctlBottomContainer.setVisibility(View.GONE);
            ctlVMsgContainer.setVisibility(View.GONE);
        }
    }

    /**处理banner文案图片等数据，只限于轮播*/
    private void setBannerPhotoListData(List<String> stringList) {
        if(stringList == null || stringList.isEmpty()) {
            ctlBannerContainer.setVisibility(View.GONE);
            return;
        }
        ctlBannerContainer.setVisibility(View.VISIBLE);

        mBanner.setVisibility(View.VISIBLE);
        mBanner.setAutoPlayAble(stringList.size() > 1);
        mBanner.setData(stringList, null);
        int imgCount = stringList.size();
        if(isOtherAccount())
            tvBannerTitle.setText(getString(R.string.her_gallery, imgCount));
        else
            tvBannerTitle.setText(getString(R.string.my_gallery, imgCount));
        initBannerIndicator(stringList);
    }

    /**
     * Sets indicator visibility through a ConstraintSet that is applied at the end. The first and
     * second thumbnails need at least 2 photos, the third needs 3, and the n/count text needs 4.
     * Example: 1 photo shows none of them; 3 show three thumbnails and no counter; 5 show three
     * thumbnails plus the counter.
     */
    private void initBannerIndicator(List<String> stringList) {
        ConstraintSet mConstraintSet = new ConstraintSet();
        mConstraintSet.clone(ctlBannerContainer);
        // All foregrounds are reset here, so switchToBannerPoint afterwards shows exactly one of
        // them, or none from index 3.
        mConstraintSet.setVisibility(R.id.view_indicator_001_foreground, View.INVISIBLE);
        mConstraintSet.setVisibility(R.id.view_indicator_002_foreground, View.INVISIBLE);
        mConstraintSet.setVisibility(R.id.view_indicator_003_foreground, View.INVISIBLE);
        int radius = getResources().getDimensionPixelOffset(R.dimen.dp_1);
        int imgCount = stringList.size();
        if (imgCount < 4) {
            mConstraintSet.setVisibility(R.id.tv_act_home_banner_indicator_circle, View.GONE);
        } else {
            mConstraintSet.setVisibility(R.id.tv_act_home_banner_indicator_circle, View.VISIBLE);
        }
        if (imgCount <= 1) {
            mConstraintSet.setVisibility(R.id.iv_act_home_indicator_001, View.GONE);
        } else {
            mConstraintSet.setVisibility(R.id.iv_act_home_indicator_001, View.VISIBLE);
            String imgUrl01 = stringList.get(0);
            GlideApp.with(this)
                    .load(imgUrl01)
                    .placeholder(R.mipmap.ic_image_failed_default)
                    .error(R.mipmap.ic_image_failed_default)
                    .override(200, 200)
                    .transform(new RoundedCornersTransformation(radius, 0))
                    .into(ivBIn001);
        }
        if (imgCount < 2) {
            mConstraintSet.setVisibility(R.id.iv_act_home_indicator_002, View.GONE);
        } else {
            mConstraintSet.setVisibility(R.id.iv_act_home_indicator_002, View.VISIBLE);
            String imgUrl02 = stringList.get(1);
            GlideApp.with(this)
                    .load(imgUrl02)
                    .placeholder(R.mipmap.ic_image_failed_default)
                    .error(R.mipmap.ic_image_failed_default)
                    .override(200, 200)
                    .transform(new RoundedCornersTransformation(radius, 0))
                    .into(ivBIn002);
        }
        if (imgCount < 3) {
            mConstraintSet.setVisibility(R.id.iv_act_home_indicator_003, View.GONE);
        } else {
            mConstraintSet.setVisibility(R.id.iv_act_home_indicator_003, View.VISIBLE);
            String imgUrl03 = stringList.get(2);
            GlideApp.with(this)
                    .load(imgUrl03)
                    .placeholder(R.mipmap.ic_image_failed_default)
                    .error(R.mipmap.ic_image_failed_default)
                    .override(200, 200)
                    .transform(new RoundedCornersTransformation(radius, 0))
                    .into(ivBIn003);
        }
        // switchToBannerPoint must run after applyTo, because its wobble checks the thumbnail's
        // visibility that this step sets.
        mConstraintSet.applyTo(ctlBannerContainer);
        //处理切换后的点
        switchToBannerPoint(0);
    }


    /**处理标签数据*/
    private void setUserBasalData(String nickName, List<String> resultList) {
        // The nickname fills both the name line and the header title, which the scroll listener
        // fades in; the data tags are not clickable.
        tvUserName.setText(nickName);
        tvHeaderTitle.setText(nickName);
        FlowTagAdapter adapter = new FlowTagAdapter(this,resultList,FlowTagAdapter.TAG_TYPE_NONE);
        adapter.setClickAble(false);
        flowLayoutData.setAdapter(adapter);
    }

    /**获取基本数据标签*/
    private List<String> getBasalDataList(UserInfoBean userInfoBean) {
        // Builds the basic-data tags in a fixed order and skips empty fields: age, height and
        // weight get unit suffixes (height "170" becomes "170cm"), while the remaining fields are
        // added as they are.
        List<String> result = new ArrayList<>();
        String age = userInfoBean.getAge();
        if (!TextUtils.isEmpty(age)) {
            result.add(age + "岁");
        }
        if (!TextUtils.isEmpty(userInfoBean.getHeight())) {
            result.add(userInfoBean.getHeight() + "cm");
        }
        if (!TextUtils.isEmpty(userInfoBean.getWeight())) {
            result.add(userInfoBean.getWeight() + "kg");
        }
        String incomeStr = userInfoBean.getIncomeName();
        if (!TextUtils.isEmpty(incomeStr)) {
            result.add(incomeStr);
        }
        String homeTown = userInfoBean.getHomeCityName();
        if (!TextUtils.isEmpty(homeTown)) {
            result.add(homeTown);
        }
        String education = userInfoBean.getEducationName();
        if (!TextUtils.isEmpty(education)){
            result.add(education);
        }
        String constellation = userInfoBean.getConstellation();
        if(!TextUtils.isEmpty(constellation)){
            result.add(constellation);
        }
        String profession = userInfoBean.getProfession();
        if(!TextUtils.isEmpty(profession)){
            result.add(profession);
        }
        return result;
    }

    /**处理个性签名和个性签名上面的标签*/
    private void setPersonalLabel(String personalSig, List<String> resultList) {
        // An empty signature is replaced by a default text that differs between own and other
        // pages; both expandable views always get the same text, so the proxy matches.
        if (TextUtils.isEmpty(personalSig)) {
            if (isOtherAccount()) {
                expandTvFriends.setText(getString(R.string.friends_say_desc_default));
                expandPerSigProxy.setText(getString(R.string.friends_say_desc_default));
            } else {
                expandTvFriends.setText(getString(R.string.friends_say_desc_default_mine));
                expandPerSigProxy.setText(getString(R.string.friends_say_desc_default_mine));
            }
        } else {
            expandTvFriends.setText(personalSig);
            expandPerSigProxy.setText(personalSig);
        }

        // The label flow always gets a fresh, non-clickable adapter, but it is shown only for a
        // non-empty list; otherwise the "none" text shows in its place.
        FlowTagAdapter adapter = new FlowTagAdapter(this,resultList,FlowTagAdapter.TAG_TYPE_LABEL);
        adapter.setClickAble(false);
        flowPersonalLabels.setAdapter(adapter);

        if (resultList != null && !resultList.isEmpty()) {
            flowPersonalLabels.setVisibility(View.VISIBLE);
            tvPersonalLabelNone.setVisibility(View.GONE);
        } else {
            tvPersonalLabelNone.setVisibility(View.VISIBLE);
            flowPersonalLabels.setVisibility(View.GONE);
        }
    }


    @Override
    public void failedConnectServer(HttpException throwable) {

    }


    /**
     * Handles one page of dynamics and moves mLastId to the last id of any non-empty page. With
     * code 100 during load-more, an empty page ends loading with no more data, and a non-empty one
     * is appended. Otherwise a non-empty page replaces the list, while an empty page shows the
     * empty view only if the list is also empty, so items already shown are kept. Other codes show
     * the error and finish whichever of refresh or load-more is running.
     */
    @Override
    public void showTopicDynamics(int code, String msg, List<TopicDtoBean> topicDyList) {
        boolean hasNoData = (topicDyList == null || topicDyList.isEmpty());
        if (!hasNoData) {
            mLastId = topicDyList.get(topicDyList.size() - 1).getTopicId();
        }
        if (code == 100) {
            // The refresh layout's state tells a load-more reply from a first load or refresh, as
            // both arrive through this same callback.
            if (smartRefreshLayout.getState() == RefreshState.Loading) {
                if (hasNoData)
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                else {
                    adapterTopic.addData(topicDyList);
                    smartRefreshLayout.finishLoadMore();
                }
            } else {
                smartRefreshLayout.finishRefresh();
                if (hasNoData) {
                    if (adapterTopic.getData().isEmpty()) {
                        if (isOtherAccount())
                            emptyText.setText(R.string.she_has_no_medal_dynamic);
                        else
                            emptyText.setText(R.string.you_has_no_medal_dynamic);
                        adapterTopic.setEmptyView(emptyView);
                    }
                } else {
                    adapterTopic.setNewData(topicDyList);
                }
            }
        } else {
            ExceptionUtils.serviceException(code, msg);
            if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                smartRefreshLayout.finishRefresh();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void failedShowTopic(Throwable throwable) {
        ExceptionUtils.handleException(throwable);
        if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * On code 100, the first topic with the id is marked liked and its count raised by one from
     * the parsed value, with 0 as the fallback, so "9" becomes 10. Registered topic-mark listeners
     * get the new count; if no topic matches, likeNum stays -1 and no listener is told.
     */
    @Override
    public void showDianZanTopicRes(String topicId, int code) {
        if (code == 100) {
            List<TopicDtoBean> dyList = adapterTopic.getData();
            int likeNum = -1;
            for (int i = 0; i < dyList.size(); i++) {
                TopicDtoBean bean = dyList.get(i);
                if (TextUtils.equals(bean.getTopicId(), topicId)) {
                    int originalLikeCount = NumberUtils.parseInt(bean.getLikeNum(), 0);
                    bean.setUserLiked("true");
                    likeNum = originalLikeCount + 1;

                    bean.setLikeNum(String.valueOf(likeNum));
                    bean.setUserLiked("true");
                    adapterTopic.notifyItemChanged(i);
                    break;
                }
            }
            if (likeNum > 0) {
                for (OnMarkTopicListener listener : OnPayObserver.getMarkTopicListeners()) {
                    listener.onDianZanTopic(topicId, likeNum);
                }
            }
        }
    }

    @Override
    public void showDeleteDynamicRes(String topicId, int code) {
        if(code == 100){
            List<TopicDtoBean> topicDtoBeans = adapterTopic.getData();
            int position = -1;
            for (int i = 0; i < topicDtoBeans.size(); i++) {
                TopicDtoBean bean = topicDtoBeans.get(i);
                if (TextUtils.equals(bean.getTopicId(), topicId)) {
                    position = i;
                    break;
                }
            }
            if (position >= 0)
                adapterTopic.remove(position);
            if (topicDtoBeans.isEmpty())
                adapterTopic.setEmptyView(emptyView);
        }
    }

    /**
     * Shows up to four gift entries plus the summed received count. An empty reply changes things
     * only while the grid is still empty, so gifts already shown are kept. The more button appears
     * when the summed count exceeds 4, outside audit mode; a non-empty reply whose counts sum to 0
     * shows the empty view and the plain title.
     */
    @Override
    public void showReceivedGifts(int code, String msg, List<GiftReceivedBean> receivedBeanList) {
        if (receivedBeanList == null || receivedBeanList.isEmpty()) {
            if (adapterGift.getData().isEmpty()) {
                tvGiftMoreBtn.setVisibility(View.INVISIBLE);
                adapterGift.setEmptyView(emptyGiftView);
                if (isOtherAccount()){
                    tvGiftTitle.setText(R.string.her_gifts);
                    // The other-account empty text is parsed as HTML before display; the own-page
                    // text is set as plain.
                    emptyGiftTxt.setText(Html.fromHtml(getString(R.string.she_no_received_gifts)));
                }else{
                    emptyGiftTxt.setText(R.string.you_no_received_gifts);
                    tvGiftTitle.setText(R.string.my_gift);
                }
            }
        } else {
            List<GiftReceivedBean> shownGifts = new ArrayList<>();
            int giftCount = 0;
            // giftCount sums the received counts, not the number of entries. For example, two
            // gifts received 3 and 2 times give 5. Only the first four entries are kept to fill
            // the single four-column row.
            for (int i = 0; i < receivedBeanList.size(); i++) {
                giftCount += NumberUtils.parseInt(receivedBeanList.get(i).getReceivedCount(), 0);
                if (i < 4) {
                    shownGifts.add(receivedBeanList.get(i));
                }
            }

            // Example: counts 3 and 2 sum to 5, which exceeds 4, so the button shows and the title
            // carries "(5)".
            boolean isShowMoreBtn = (giftCount > 4 );
            boolean isHiddenPayTipBar = MyApplication.isOnLineAudit();
            if(isShowMoreBtn && !isHiddenPayTipBar) {
                tvGiftMoreBtn.setVisibility(View.VISIBLE);
            } else {
                tvGiftMoreBtn.setVisibility(View.INVISIBLE);
            }

            if (giftCount > 0) {
                if (isOtherAccount())
                    tvGiftTitle.setText(getString(R.string.her_received_x_gifts, "(" + giftCount + ")"));
                else
                    tvGiftTitle.setText(getString(R.string.my_received_x_gifts, "(" + giftCount + ")"));
                adapterGift.setNewData(shownGifts);
            } else {
                adapterGift.setEmptyView(emptyGiftView);

                if (isOtherAccount()) {
                    emptyGiftTxt.setText(Html.fromHtml(getString(R.string.she_no_received_gifts)));
                    tvGiftTitle.setText(R.string.her_gifts);
                }else{
                    emptyGiftTxt.setText(R.string.you_no_received_gifts);
                    tvGiftTitle.setText(R.string.my_gift);
                }
            }
        }
    }

    /**
     * Binding a click handler makes this view clickable, so it takes the taps on it and they do
     * not reach the views beneath.
     */
    @OnClick(R.id.view_user_home_touch_intercept)
    public void doEmptyClick(View view) {
    }
}
