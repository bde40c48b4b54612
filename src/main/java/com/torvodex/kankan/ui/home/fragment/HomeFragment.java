/*
 * Drives the home screen's swipe-card feed. Pages of cards are loaded through the presenter,
 * either as a visitor or as a logged-in user, and shown in a CardStackView. The fragment switches
 * among loading, content, empty, partly-empty and relocate-permission overlays. Swipe callbacks
 * count browsed cards, report viewed account ids through ApiModel, and rewind the top card when
 * the visitor limit or the server's view quota refuses more browsing. Paging state (mLastId,
 * mScore, the two flag parts and isLoadingMore) is set before getHomeInfoFromServer runs and is
 * read back when showHomeInfo delivers the response. Side panels (barrage flipper, video match,
 * SEM or balance) are fetched after a fresh successful page, and they are hidden and restored
 * together with the card overlays.
 */
package com.torvodex.kankan.ui.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.constant.VideoConfig;
import com.torvodex.kankan.listener.OnMaskUserListener;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.listener.OnPayResultListener;
import com.torvodex.kankan.listener.OnViolenceUnlockListener;
import com.torvodex.kankan.model.ActivateBean;
import com.torvodex.kankan.model.CheckLockResBean;
import com.torvodex.kankan.model.HomeBean;
import com.torvodex.kankan.model.HomeDataBean;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.model.NoticeBean;
import com.torvodex.kankan.model.OtherViewDtoBean;
import com.torvodex.kankan.model.SemBean;
import com.torvodex.kankan.model.VideoMatchInfoVo;
import com.torvodex.kankan.nimkit.NimP2pIntentBuilder;
import com.torvodex.kankan.ui.chats.activity.FlashChatActivity;
import com.torvodex.kankan.ui.home.FlipperUtils;
import com.torvodex.kankan.ui.home.activity.UserHomePinActivity;
import com.torvodex.kankan.ui.home.adapter.CardStackAdapter;
import com.torvodex.kankan.ui.home.contract.HomeContract;
import com.torvodex.kankan.ui.home.presenter.HomePresenter;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.ui.mine.activity.WalletActivity;
import com.torvodex.kankan.ui.vip.popup.BuyVipPopupWindow;
import com.torvodex.kankan.ui.vip.popup.BuyVisitPGPopup;
import com.torvodex.kankan.ui.vip.popup.ChatsLockedPopupWindow;
import com.torvodex.kankan.ui.vip.popup.ClubPopupWindow;
import com.torvodex.kankan.ui.vip.popup.ConsumeCoinByPGPopup;
import com.torvodex.kankan.ui.vip.popup.FlashSwitchPopup;
import com.torvodex.kankan.ui.vip.popup.MatchChatPopup;
import com.torvodex.kankan.ui.vip.popup.NoLoginPopupWindow;
import com.torvodex.kankan.ui.vip.popup.QuickSelectPopup;
import com.torvodex.kankan.ui.vip.popup.RealVerifyPopupWindow;
import com.torvodex.kankan.ui.web.ActivitySkipUtils;
import com.torvodex.kankan.widget.LoveView;
import com.torvodex.kankan.widget.RotateAvatarView;
import com.torvodex.kankan.widget.SearchAnimView;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.base.mvp.BaseLazyFragment;
import com.torvodex.kankan.widget.library.constant.Constant;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.location.LBSLocationType;
import com.torvodex.kankan.widget.library.utils.DistanceUtils;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.library.utils.PermissionUtils;
import com.torvodex.kankan.widget.library.utils.SizeUtil;
import com.torvodex.kankan.widget.popup.CardGuidePopup;
import com.torvodex.kankan.widget.popup.FilterPopup;
import com.torvodex.kankan.widget.popup.ImageAuditFailPop;
import com.torvodex.kankan.widget.popup.NoVipHintPopup;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.Duration;
import com.yuyakaido.android.cardstackview.RewindAnimationSetting;
import com.yuyakaido.android.cardstackview.StackFrom;
import com.yuyakaido.android.cardstackview.SwipeableMethod;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.SupportRSBlurTransformation;

import razerdp.basepopup.BasePopupWindow;

/**
 * Receives swipe events from the card layout manager and load results from the presenter through
 * HomeContract.View. It also receives filter completion from FilterPopup, and unlock, payment and
 * mask events through the listener interfaces registered with OnPayObserver.
 */
public class HomeFragment extends BaseLazyFragment<HomePresenter> implements CardStackListener, HomeContract.View,
        FilterPopup.OnFinishFilterPopupListener, OnViolenceUnlockListener, OnPayResultListener, OnMaskUserListener {
    @BindView(R.id.view_header_comment_root)
    View headerView;
    @BindView(R.id.iv_headerview_left_logo)
    ImageView ivHeaderLeftLogo;
    @BindView(R.id.fl_headerview_left_logo_container)
    FrameLayout flHeaderLeftLogoParent;
    @BindView(R.id.tv_headerview_left_txt)
    TextView tvHeaderLeftTitle;
    @BindView(R.id.view_headerview_left_txt_under_line)
    View tvHeaderLeftUnderLine;
    @BindView(R.id.iv_headerview_right_logo)
    ImageView ivHeaderRightIcon;

    @BindView(R.id.fl_fg_home_header_root)
    FrameLayout flHeaderContainer;
    @BindView(R.id.csv_fg_home_content)
    CardStackView csvContent;//The swipe card view

    @BindView(R.id.fl_item_card_error_root)
    View emptyRoot;
    @BindView(R.id.iv_item_card_error_icon)
    ImageView ivEmptyImg;
    @BindView(R.id.tv_item_card_error_desc)
    TextView tvEmptyTxt;
    @BindView(R.id.tv_item_card_error_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ctl_item_card_container)
    ConstraintLayout ctlEmptyContainer;
    @BindView(R.id.search_item_card_error)
    SearchAnimView searchAnimView;

    @BindView(R.id.ctl_fg_home_sem_container)
    ConstraintLayout ctlSemContainer;
    @BindView(R.id.civ_fg_sem_img)
    CircleImageView civSemImg;
    @BindView(R.id.iv_fg_home_sem_img_heart)
    ImageView ivSemHeart;
    @BindView(R.id.tv_fg_sem_img_count)
    TextView tvSemCount;
    @BindView(R.id.tv_fg_home_sem_text)
    TextView tvSemTxt;

    /*wallet balance*/
    @BindView(R.id.ctl_fg_home_balance_container)
    ConstraintLayout ctlBalanceContainer;
    @BindView(R.id.tv_home_balance_desc)
    TextView tvBalance;

    @BindView(R.id.ll_fg_home_video_match_container)
    View llVideoMatchContainer;
    @BindView(R.id.fl_fg_home_match_images)
    RotateAvatarView flVideoMatch;
    @BindView(R.id.tv_fg_home_video_match_text)
    TextView tvVideoMatchTxt;

    /**
     * Cycles barrage notices every 2000 ms once showBarrageInfo has filled it. Its child count and
     * flipping state decide whether the overlay methods may show it again.
     */
    @BindView(R.id.flipper_fg_home_card)
    ViewFlipper flipper;
    /**
     * Relocate the request permission root view
     */
    @BindView(R.id.ctl_request_location_root)
    ConstraintLayout ctlReLocRoot;
    @BindView(R.id.tv_reloca_btn)
    TextView tvReloaBtn;

    /**
     * No login visitors with a maximum visit of 9
     */
    private int mVisitorLimitCount = 9;
    /**
     * Created without data. showHomeInfo fills it with setNewData or addData. It also holds the
     * VIP status string that gates chat routing and the VIP calculations in several methods.
     */
    private CardStackAdapter csvAdapter;
    private FilterPopup filterPopup;
    /**
     * Flash-chat browse counts at which the flash chat screen opens. It is loaded in
     * stepCardStackView and reloaded by updateCardStatus(true).
     */
    private int[] mFlashIndexArray;

    /**
     * mCurrentFlagPart is the region flag of the cards now in the stack, and mNextFlagPart is the
     * flag of the latest response. When they differ during paging, showHomeInfo either adopts the
     * new flag or holds the page back.
     */
    private String mNextFlagPart, mCurrentFlagPart;
    private CardStackLayoutManager csvManager;
    /**
     * Paging cursor copied from the last card of the latest accepted page and sent back for the
     * next page. Null values make the next request start from the first page.
     */
    private String mLastId, mScore;
    /**
     * Every request in this class goes through this presenter. Its answers come back through the
     * HomeContract.View callbacks such as showHomeInfo, and onDestroyView unsubscribes it.
     */
    private HomeContract.Presenter presenter = new HomePresenter(this);
    /**
     * True only while a request started by swiping onto the last card is in flight. In that case
     * showHomeInfo appends or holds the page instead of replacing the stack, and it skips the
     * side-panel requests.
     */
    private boolean isLoadingMore = false;

    //1: visitor request, 2: recommend request
    private int callEnumValue;
    /**
     * onCardDisappeared sets this flag together with positionNextAppeared. OnCardScrollListener
     * consumes both once scrolling settles and then clears the flag.
     */
    private boolean isPerformCardAppeared;
    private int positionNextAppeared;
    private OnCardScrollListener onCardScrollListener;
    private String semGotoUrl;//Goto url of the SEM area
    /**
     * The first logged-in load sends an empty view report and may open the quick select popup. The
     * flag is then cleared so later loads skip both.
     */
    private boolean isFirstInit;
    private RealVerifyPopupWindow realVerifyPop;
    /**
     * Created lazily on the main looper by startFlyHeartAnim. It runs flyHeartRunnable repeatedly,
     * and onDestroyView removes that runnable from it.
     */
    private Handler mHandler;

    /**
     * Buffers up to five distinct viewed account ids while the quota is high. markViewCardIds
     * sends them as one comma-joined report and then clears the list.
     */
    private List<String> mViewedIds;
    /**
     * Views left, parsed from the server's leftNum, with 10 when the value is missing.
     * markViewCardIds compares it with 6 and 0 to choose batching, per-card reports or a rewind.
     */
    private int remainViewNum = 10;
    private CardGuidePopup guidePopup;
    private int mHadBrowsedCount; // How many cards have been browsed
    private int mFlashBrowsedCount; // How many cards have been browsed during the flash chat time
    private boolean isFlashChatTime; // Whether it is flash chat time
    /**
     * Page held back by showPartlyNoDataStatus. It goes into the stack only when the user presses
     * the empty-state button while that button carries tag 1.
     */
    private List<HomeBean> mNextPartList;//Part of the next data

    @Override
    public int getContentView() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {

    }

    /**
     * initMemberInitialValue resets state before any view work. initFilterView creates the
     * filterPopup that initListener and getRecommendHomeInfo use. stepCardStackView creates
     * csvAdapter and csvManager, which every load and swipe callback needs.
     */
    @Override
    public void initView(View view) {
        initMemberInitialValue();
        initHeader();
        initFilterView();
        stepCardStackView();
        setFlipperInfo();
    }

    @Override
    public void initListener() {
        // These registrations deliver onPaySucceed and onMaskedUser. Each one is paired with an
        // unregistration in onDestroyView.
        OnPayObserver.registerPayResultTarget(this);
        OnPayObserver.registerMaskUserTarget(this);
        filterPopup.setOnFinishFilterPopupListener(this);
    }

    @Override
    public void onLazyLoad() {
        // The first load waits until the fragment is shown. The permission check then ends either
        // in getHomeInfoFromServer or in the relocate panel.
        applyForPermissions();
    }

    private void initMemberInitialValue() {
        isLoadingMore = false;
        isPerformCardAppeared = false;
        positionNextAppeared = 0;
        isFirstInit = true;
        mViewedIds = new ArrayList<>();
        remainViewNum = 10;
        // The SEM count text is the marker that the SEM panel has data. With it empty,
        // showHasContent and showSearchingStatus fall back to the balance panel until
        // showSemInfoVo fills the count.
        tvSemCount.setText("");
    }

    private void initHeader() {
        //Step headerView
        headerView.setBackground(null);
        // The title is the first bottom-tab name. It falls back to the recommend string when the
        // list is null or empty, or when the first name is empty.
        List<String> bottomTabNameList = getBottomTabNameList();
        if (bottomTabNameList == null || bottomTabNameList.isEmpty()) {
            tvHeaderLeftTitle.setText(R.string.recommend);
        } else {
            String name = bottomTabNameList.get(0);
            if (TextUtils.isEmpty(name)) {
                tvHeaderLeftTitle.setText(R.string.recommend);
            } else {
                tvHeaderLeftTitle.setText(name);
            }
        }
        tvHeaderLeftTitle.getPaint().setFakeBoldText(true);
        tvHeaderLeftTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.sp_20));
        ViewGroup.MarginLayoutParams tvLeftParams = (ViewGroup.MarginLayoutParams) tvHeaderLeftTitle.getLayoutParams();
        tvLeftParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        tvHeaderLeftTitle.setLayoutParams(tvLeftParams);
        // Tapping the title opens the test flash-chat screen.
        tvHeaderLeftTitle.setOnClickListener(view ->
                FlashChatActivity.startTestFlashChatAct(getActivity()));
        ivHeaderRightIcon.setOnClickListener(view -> showFilterPopup());

        //Adjusting header height by screen ratio
        Point point = new Point();
        // Uses the full display size, including system bars. For example, 1080×2340 gives a ratio
        // of about 2.17, which takes the 45 dp header, while 1080×1920 gives about 1.78, which
        // takes the dp_size_38 dimension.
        getActivity().getWindowManager().getDefaultDisplay().getRealSize(point);
        float ratio = (float) point.y * 1.0f / point.x;

        ViewGroup.LayoutParams params = flHeaderContainer.getLayoutParams();
        int topHeight;
        if (ratio >= 1.9f) {
            topHeight = SizeUtil.dipTopx(getContext(), 45);
        } else {
            topHeight = getResources().getDimensionPixelOffset(R.dimen.dp_size_38);
        }
        params.height = topHeight;
        flHeaderContainer.setLayoutParams(params);

        // The empty overlay and the card stack get identical padding, so the loading or error card
        // sits exactly where cards appear. The top padding equals the header height so cards start
        // below the header, and the bottom padding adds 6 dp.
        int paddingLeft = csvContent.getPaddingLeft();
        int paddingRight = csvContent.getPaddingRight();
        int paddingBottom = csvContent.getPaddingBottom() + SizeUtil.dipTopx(getActivity(), 6);
        emptyRoot.setPadding(paddingLeft, topHeight, paddingRight, paddingBottom);
        csvContent.setPadding(paddingLeft, topHeight, paddingRight, paddingBottom);
    }

    private void initFilterView() {
        filterPopup = new FilterPopup(getActivity());
    }

    private void stepCardStackView() {
        // Resets the browse counters and hides every side panel. A null tag on tvBalance means no
        // balance data has arrived, which showHasContent checks before restoring the balance
        // panel.
        mHadBrowsedCount = 0;
        mFlashBrowsedCount = 0;
        callEnumValue = 0;
        llVideoMatchContainer.setVisibility(View.GONE);
        ctlSemContainer.setVisibility(View.GONE);
        ctlBalanceContainer.setVisibility(View.GONE);
        tvBalance.setTag(null);
        mFlashIndexArray = VideoConfig.getInstance().getVideoPopIndexes();
        initCardStackAdapter();
        initCardStackView();
    }

    private void setFlipperInfo() {
        flipper.setFlipInterval(2000);
        flipper.setInAnimation(getActivity(), R.anim.anim_barrage_in);
        flipper.setOutAnimation(getActivity(), R.anim.anim_barrage_out);
    }

    private void showFilterPopup() {
        filterPopup.showPopupWindow();
    }

    private void initCardStackAdapter() {
        // The adapter starts without data, and showHomeInfo supplies the cards later.
        csvAdapter = new CardStackAdapter(null);
    }

    private void initCardStackView() {
        // Cards stack from the bottom with three visible. Each lower card is offset by 8 and
        // scaled by 0.9, and a card tilts at most 20 degrees. A swipe commits past 0.3 of the
        // threshold in any direction. Automatic swipes and rewinds are allowed as well as manual
        // ones, which rewindCardStack depends on.
        csvManager = new CardStackLayoutManager(getActivity(), this);
        csvManager.setStackFrom(StackFrom.Bottom);
        csvManager.setVisibleCount(3);
        csvManager.setTranslationInterval(8.0f);
        csvManager.setScaleInterval(0.9f);
        csvManager.setSwipeThreshold(0.3f);
        csvManager.setMaxDegree(20.0f);
        csvManager.setDirections(Direction.FREEDOM);
        csvManager.setCanScrollHorizontal(true);
        csvManager.setCanScrollVertical(true);
        csvManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual);
        csvManager.setOverlayInterpolator(new LinearInterpolator());
        csvContent.setLayoutManager(csvManager);
        onCardScrollListener = new OnCardScrollListener();
        // Added here and removed in onDestroyView. It refreshes the new top card after each swipe
        // settles.
        csvContent.addOnScrollListener(onCardScrollListener);

        csvContent.setAdapter(csvAdapter);
        // Turning off change animations lets notifyItemChanged on lock or VIP updates redraw the
        // card in place without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = csvContent.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // On a card tap, visitors get the login popup and users who need club membership get the
        // club popup. Everyone else opens the profile of the card's account.
        csvAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (MyApplication.isUserLoggedin()) {
                HomeBean homeBean = csvAdapter.getItem(position);
                if (homeBean != null) {
                    if (MyApplication.isNeedClub()) {
                        showClubPopWindow(null, true);
                    } else {
                        String accountId = homeBean.getAccountId();
                        UserHomePinActivity.startOtherHomeAct(getActivity(), accountId);
                    }
                }
            } else {
                showLoginPopWindow();
            }
        });
        // Only the chats button acts. Outside the formal online mode, chat opens directly. In
        // formal mode, when the VIP status is empty or true or the user is female, the card's lock
        // status decides the route; otherwise chat opens directly.
        csvAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            HomeBean homeBean = csvAdapter.getItem(position);
            int viewId = view.getId();
            if (homeBean != null) {
                if (MyApplication.isUserLoggedin()) {
                    if (MyApplication.isNeedClub()) {
                        showClubPopWindow(null, true);
                    } else {
                        //private message
                        String cardWechatStatus = homeBean.getWexinStatus();
                        String clickedUserId = homeBean.getAccountId();

                        if (viewId == R.id.iv_fg_home_chats) {
                            String cardVipStatus = csvAdapter.getVipStatus();
                            if (!MyApplication.isOnlineFormal()) {
                                new NimP2pIntentBuilder(HomeFragment.this, clickedUserId).
                                        setWeChatStatus(cardWechatStatus).startActivity();
                            } else {
                                boolean isCardVip = NumberUtils.parseBoolean(cardVipStatus, false);
                                if (TextUtils.isEmpty(cardVipStatus)
                                        || isCardVip || MyApplication.isUserFemale()) {
                                    // A missing or unparsable lock counts as 1. Values 1, 2 and 4
                                    // open chat, 3 shows the medal unlock popup with the first
                                    // lock medal or null, and any other value does nothing.
                                    int lockStatus = NumberUtils.parseInt(homeBean.getLock(), 1);
                                    if (lockStatus == 1 || lockStatus == 2 || lockStatus == 4) {
                                        new NimP2pIntentBuilder(HomeFragment.this, clickedUserId).
                                                setWeChatStatus(cardWechatStatus).startActivity();
                                    } else if (lockStatus == 3) {
                                        List<MedalBean> lockMedals = homeBean.getLockMedals();
                                        MedalBean bean = null;
                                        if (lockMedals != null && !lockMedals.isEmpty()) {
                                            bean = lockMedals.get(0);
                                        }
                                        showMedalUnlockPop(bean, clickedUserId, cardWechatStatus);
                                    }
                                } else {
                                    new NimP2pIntentBuilder(HomeFragment.this, clickedUserId).
                                            setWeChatStatus(cardWechatStatus).startActivity();
                                }
                            }
                        }
                    }
                } else {
                    showLoginPopWindow();
                }
            }
        });
    }

    /**
     * The popup receives the other account and the card's WeChat status. The medal may be null
     * when the card has no lock medals.
     */
    private void showMedalUnlockPop(MedalBean bean, String otherAccountId, String cardWeChatStatus) {
        ChatsLockedPopupWindow chatsLockedPopupWindow =
                new ChatsLockedPopupWindow(getActivity(), otherAccountId, cardWeChatStatus);
        chatsLockedPopupWindow.setMedalUnlockStatus(bean);
        chatsLockedPopupWindow.showPopupWindow();
    }

    /**
     * With location permission, devices below Android P load at once. On P and above, a logged-in
     * user with location services off sees the relocate panel, and everyone else loads. Without
     * permission, the searching state shows while the request runs. Visitors then load whatever
     * they answer, while logged-in users load only if permission is granted and location is
     * usable, and otherwise see the relocate panel.
     */
    private void applyForPermissions() {
        if (PermissionUtils.isPermissionGranted(getActivity(), Constant.PERMISSION_LOCATIONS)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                getHomeInfoFromServer(null, null);
            } else if (!DistanceUtils.isLocationEnabled(getActivity()) && MyApplication.isUserLoggedin()) {
                ctlReLocRoot.setVisibility(View.VISIBLE);
            } else {
                getHomeInfoFromServer(null, null);
            }
        } else {
            showSearchingStatus(true);
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Constant.PERMISSION_LOCATIONS).subscribe(granted -> {
                if (!MyApplication.isUserLoggedin()) {
                    getHomeInfoFromServer(null, null);
                    return;
                }
                if (granted) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        getHomeInfoFromServer(null, null);
                    } else if (DistanceUtils.isLocationEnabled(getActivity())) {
                        getHomeInfoFromServer(null, null);
                    } else {
                        ctlReLocRoot.setVisibility(View.VISIBLE);
                    }
                } else {
                    ctlReLocRoot.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Null arguments start from the first page, and non-null arguments continue paging. The
     * loading view depends on where the stack is, as the cases below show.
     */
    private void getHomeInfoFromServer(String currentLastId, String currentScore) {
        int topPosition = csvManager.getTopPosition();
        int itemCount = csvManager.getItemCount();
        List<HomeBean> data = csvAdapter.getData();
        boolean isEmpty = data.isEmpty();
        boolean isLessItem = topPosition != itemCount;
        // show loading view
        if (isEmpty || !isLessItem) {
            showSearchingStatus(true);
        } else if (topPosition == itemCount - 1) {
            showSearchingStatus(false);
        }

        if (MyApplication.isUserLoggedin()) {
            getRecommendHomeInfo(currentLastId, currentScore);
        } else {
            getVisitorHomeInfo();
        }
        // On a logged-in user's first call, an empty view report is sent, and the quick select
        // popup opens if the stored club flag is true. Every logged-in call also refreshes the VIP
        // status, which comes back through showVipStatusRes.
        if (MyApplication.isUserLoggedin()) {
            if (isFirstInit) {
                //Ensure viewAccountIds has a request when requesting home information for the first time
                markViewCardIds(null, -1);
                String clubValue = SPUtils.getInstance().getString(Constant.getSpClubKey());
                boolean isClub = NumberUtils.parseBoolean(clubValue, false);
                if (isClub) {
                    QuickSelectPopup.PopQuickSelect(getActivity());
                }
                isFirstInit = false;
            }
            presenter.getVipStatus();
        }
    }

    /**
     * Visitor loads always clear the cursor, so every visitor request starts from the first page.
     */
    private void getVisitorHomeInfo() {
        callEnumValue = 1;
        Map<String, String> map = new HashMap<>();
        mLastId = null;
        mScore = null;
        boolean isAvailable = LBSLocationType.getInstance().isLocationAvailable();
        double longitude = Double.MIN_VALUE;
        double latitude = Double.MIN_VALUE;
        // The cached location is tried first, then the device's last known location. If neither
        // gives one, both values stay at Double.MIN_VALUE, and the pair goes into the map only
        // when LBSLocationType.isLocationAvailable accepts it.
        if (isAvailable) {
            longitude = LBSLocationType.getInstance().getLongitude();
            latitude = LBSLocationType.getInstance().getLatitude();
        } else {
            Location location = DistanceUtils.getLastKnownLocation(getActivity());
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
            }
        }
        if (LBSLocationType.isLocationAvailable(longitude, latitude)) {
            map.put("longitude", String.valueOf(longitude));
            map.put("latitude", String.valueOf(latitude));
        }
        // The stored login sex is used, with the first SexEnum entry when nothing is stored.
        String[] sexEnumArray = getResources().getStringArray(R.array.SexEnum);
        String initialSex = sexEnumArray[0];
        String sex = SPUtils.getInstance().getString("key_login_account_sex", initialSex);
        map.put("sex", sex);
        presenter.getHomeInfo(map, true);
    }

    /**
     * Marks the request as a recommend load and builds its parameters from the filter popup's
     * selections.
     */
    private void getRecommendHomeInfo(String currentLastId, String currentScore) {
        callEnumValue = 2;
        Map<String, String> map = filterPopup.getSelectedCondition();
        // The cursor is added only when both the id and the score are non-empty. Otherwise the
        // cursor and the current region flag are cleared, so showHomeInfo treats the response as a
        // fresh load.
        if (!TextUtils.isEmpty(currentLastId) && !TextUtils.isEmpty(currentScore)) {
            map.put("lastId", currentLastId);
            map.put("score", currentScore);
        } else {
            mLastId = null;
            mScore = null;
            mCurrentFlagPart = null;
        }
        // A cached location, or debug mode, sends the request at once with the cached coordinates.
        // Otherwise a single location update is requested and the load waits for its callback.
        if (LBSLocationType.getInstance().isLocationAvailable() || MyApplication.isDebugPattern()) {
            double longitude = LBSLocationType.getInstance().getLongitude();
            double latitude = LBSLocationType.getInstance().getLatitude();
            map.put("longitude", String.valueOf(longitude));
            map.put("latitude", String.valueOf(latitude));
            presenter.getHomeInfo(map, false);
        } else {
            updateOneLocation(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // The location callback can arrive after the fragment is detached, when its
                    // views and activity can no longer be used.
                    if (!isAdded()) return;
                    // Without a location, the relocate panel replaces the loading state and every
                    // side panel is hidden. No request is sent.
                    if (location == null) {
                        ctlReLocRoot.setVisibility(View.VISIBLE);
                        flipper.setVisibility(View.GONE);
                        llVideoMatchContainer.setVisibility(View.GONE);
                        ctlSemContainer.setVisibility(View.GONE);
                        ctlBalanceContainer.setVisibility(View.GONE);
                        return;
                    }
                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();
                    // The fix is cached so later recommend loads skip the location update.
                    LBSLocationType.getInstance().setLongitude(longitude);
                    LBSLocationType.getInstance().setLatitude(latitude);
                    map.put("longitude", String.valueOf(longitude));
                    map.put("latitude", String.valueOf(latitude));
                    presenter.getHomeInfo(map, false);
                }
            });
        }
    }

    private void showLoginPopWindow() {
        NoLoginPopupWindow noLoginPopupWindow = new NoLoginPopupWindow(getActivity());
        noLoginPopupWindow.setFragment(this);
        noLoginPopupWindow.setOutSideTouchable(false);
        noLoginPopupWindow.showPopupWindow();
    }

    /**
     * Returns null until the adapter exists; otherwise it returns whatever status string was last
     * set.
     */
    public String getVipStatus() {
        if (csvAdapter != null) {
            return csvAdapter.getVipStatus();
        }
        return null;
    }

    /**
     * Retries the load only when the relocate panel is showing and permission has since been
     * granted. On Android P and above, location services must also be on. It does nothing once the
     * fragment is detached.
     */
    public void updatePermissionStatus() {
        if (isDetached()) return;
        if (ctlReLocRoot != null
                && ctlReLocRoot.getVisibility() == View.VISIBLE
                && PermissionUtils.isPermissionGranted(getActivity(), Constant.PERMISSION_LOCATIONS)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                getHomeInfoFromServer(null, null);
            } else if (DistanceUtils.isLocationEnabled(getActivity())) {
                getHomeInfoFromServer(null, null);
            }
        }
    }

    @OnClick(R.id.tv_reloca_btn)
    public void doRequestLocationPermiss(View view) {
        if (PermissionUtils.isPermissionGranted(getActivity(), Constant.PERMISSION_LOCATIONS)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (DistanceUtils.isLocationEnabled(getActivity())) {
                    getHomeInfoFromServer(null, null);
                } else {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 48);
                }
            } else {
                // Below P the permission alone is enough to load.
                getHomeInfoFromServer(null, null);
            }
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, 48);
        }
    }

    @OnClick(R.id.ctl_fg_home_sem_container)
    public void dealSEMInfo(View view) {
        if (MyApplication.isUserLoggedin()) {
            boolean isVisitRight = SPUtils.getInstance().getBoolean("key_login_visit_other_right");
            if (isVisitRight || MyApplication.isOnLineAudit()) {
                if (getActivity() instanceof MainActivity) {
                    if (!ActivitySkipUtils.onInterceptUrl(getActivity(), semGotoUrl, false)) {
                        ((MainActivity) getActivity()).displayMsgTab(1, false);
                    }
                }
            } else {
                new BuyVisitPGPopup(getActivity()).showPopupWindow();
            }
        } else {
            showLoginPopWindow();
        }
    }

    @OnClick(R.id.ctl_fg_home_balance_container)
    public void doViewWallet() {
        if (TextUtils.isEmpty(semGotoUrl)) {
            Intent walletIntent = new Intent(getActivity(), WalletActivity.class);
            startActivity(walletIntent);
        } else {
            ActivitySkipUtils.onInterceptUrl(getActivity(), semGotoUrl, false);
        }
    }

    @OnClick(R.id.ll_fg_home_video_match_container)
    public void dealVideoMatchInfo(View view) {
        if (MyApplication.isUserLoggedin()) {
            //Determine if you are VIP, currently paid members
            String vipStatus = csvAdapter.getVipStatus();
            boolean isVip = NumberUtils.parseBoolean(vipStatus, false);
            new MatchChatPopup(getActivity(), isVip).showPopupWindow();
        } else {
            showLoginPopWindow();
        }
    }

    @OnClick(R.id.tv_item_card_error_btn)
    public void doRepeatConnectToServer(View view) {
        if (tvEmptyBtn.getTag() == null) {
            isLoadingMore = false;
            //Call the entry interface again with the latest mLastId, mScore
            // to avoid returning data from the beginning
            getHomeInfoFromServer(mLastId, mScore);
        } else {
            // Tag 1 means the user accepted the next region's cards. The held page replaces the
            // stack, its flag becomes current, and the cursor moves to its last card. If nothing
            // is held, paging restarts from the cursor with the flag cleared.
            if (mNextPartList != null && !mNextPartList.isEmpty()) {
                mCurrentFlagPart = mNextFlagPart;
                showHasContent();
                csvAdapter.setNewData(mNextPartList);
                mLastId = mNextPartList.get(mNextPartList.size() - 1).getAccountId();
                mScore = mNextPartList.get(mNextPartList.size() - 1).getScore();
            } else {
                isLoadingMore = false;
                mCurrentFlagPart = null;
                getHomeInfoFromServer(mLastId, mScore);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 104 with OK reloads from scratch through the permission check when the stack is
        // empty or the last request was not a recommend load.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            if (csvAdapter.getData().isEmpty() || callEnumValue != 2) {
                isLoadingMore = false;
                applyForPermissions();
            } else {
                // Otherwise, with permission, the visible cards are rebound and the flash settings
                // reloaded. Without permission, the relocate panel shows and permission is
                // requested again; granting it hides the panel and restores the flipper.
                if (PermissionUtils.isPermissionGranted(getActivity(), Constant.PERMISSION_LOCATIONS)) {
                    updateCardStatus(true);
                } else {
                    ctlReLocRoot.setVisibility(View.VISIBLE);
                    flipper.setVisibility(View.INVISIBLE);
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.request(Constant.PERMISSION_LOCATIONS).subscribe(granted -> {
                        if (granted) {
                            ctlReLocRoot.setVisibility(View.GONE);
                            flipper.setVisibility(View.VISIBLE);
                            updateCardStatus(true);
                        } else {
                            ctlReLocRoot.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        } else if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            if (realVerifyPop != null) {
                realVerifyPop.dismiss();
            }
        } else if (requestCode == 108) {
            //Refresh the lock status of the current top card
            int currTopPosition = csvManager.getTopPosition();
            HomeBean bean = csvAdapter.getItem(currTopPosition);
            if (bean != null) {
                String accountId = bean.getAccountId();
                presenter.getLockStatus(accountId);
            }
        } else if (requestCode == 48) {
            applyForPermissions();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unSubscribe();
        OnPayObserver.unRegisterPayResultTarget(this);
        OnPayObserver.unRegisterMaskUserTarget(this);
        if (csvContent != null && onCardScrollListener != null) {
            csvContent.removeOnScrollListener(onCardScrollListener);
        }
        if (flipper.isFlipping()) {
            flipper.stopFlipping();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(flyHeartRunnable);
        }
    }

    @Override
    public void finishFilter(Map<String, String> map) {
        isLoadingMore = false;
        applyForPermissions();
    }

    @Override
    public void onCardDragging(Direction direction, float v) {

    }

    @Override
    public void onCardSwiped(Direction direction) {
        //Count how many cards have been swiped
        if (mHadBrowsedCount < Integer.MAX_VALUE) {
            mHadBrowsedCount++;
        }
        if (isFlashChatTime && mFlashBrowsedCount < Integer.MAX_VALUE) {
            mFlashBrowsedCount++;
        }
        int topPosition = csvManager.getTopPosition();
        int itemCount = csvAdapter.getItemCount();
        Log.d("TAGG", "onCardSwiped.BrowsedCount=" + mHadBrowsedCount);
        // topPosition is already the new top, so for logged-in users the swiped card is at
        // topPosition - 1. Reaching the last card starts paging: with 20 cards, swiping card 18
        // makes the top 19 and loads the next page.
        if (MyApplication.isUserLoggedin()) {
            markViewCardIds(direction, topPosition);
            if (topPosition == itemCount - 1) {//The last card
                isLoadingMore = true;
                getHomeInfoFromServer(mLastId, mScore);
            } else if (topPosition == itemCount) {
                if (emptyRoot.getVisibility() == View.VISIBLE) {
                    if (ivEmptyImg.getVisibility() == View.VISIBLE) {
                        csvContent.setVisibility(View.INVISIBLE);
                        if (TextUtils.isEmpty(tvEmptyTxt.getText().toString())) {
                            tvEmptyTxt.setText(R.string.empty_nothing);
                        }
                        tvEmptyBtn.setVisibility(View.VISIBLE);
                    }
                } else if (itemCount == 1 && remainViewNum > 1) {
                    getHomeInfoFromServer(null, null);
                }
            }
            String vipStatus = csvAdapter.getVipStatus();
            // An empty VIP status counts as VIP here, unlike most other checks in this class.
            boolean isVip = TextUtils.isEmpty(vipStatus) || NumberUtils.parseBoolean(vipStatus, false);
            //Pop up the flash chat page at the configured indexes
            if (MyApplication.isShouldShowFlashChat(isVip) && isFlashChatTime) {
                for (int i = 0; i < mFlashIndexArray.length; i++) {
                    int currentIndex = mFlashIndexArray[i];
                    if (mFlashBrowsedCount == currentIndex) {
                        FlashChatActivity.startFlashChatAct(this);
                        break;
                    }
                }
            }
            //After ten swipes check the club status and the real auth pop
            if (mHadBrowsedCount == 10) {
                String clubValue = SPUtils.getInstance().getString(Constant.getSpClubKey());
                checkRealAuthAble(clubValue, false);
            }
        } else {
            // Visitors at the limit have the card rewound, followed by the login popup (event type
            // 1). Below the limit, the no-more-data state shows only once the stack is used up.
            if (mHadBrowsedCount >= mVisitorLimitCount) {
                rewindCardStack(direction, 1);
            } else {
                setNoMoreDataShowing();
            }
            if (topPosition >= itemCount) {
                setNoMoreDataShowing();
            }
        }
    }

    /**
     * Acts only when every card has been swiped away.
     */
    private void setNoMoreDataShowing() {
        if (csvManager.getTopPosition() == csvAdapter.getItemCount()) {
            csvContent.setVisibility(View.INVISIBLE);
            showEmptyStatus(R.string.no_more_data);
        }
    }

    /**
     * Joins the ids with commas and drops the trailing comma, so [a, b, c] gives "a,b,c" and an
     * empty list gives "".
     */
    private String getViewAccountIdsStr() {
        StringBuilder sb = new StringBuilder();
        for (String id : mViewedIds) {
            sb.append(id);
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Does nothing during online audit. A negative topPosition comes from the first load and club
     * purchases and sends an empty id list. The reply still updates remainViewNum through
     * dealMarkOtherIdRes.
     */
    private void markViewCardIds(Direction direction, int topPosition) {
        if (MyApplication.isOnLineAudit()) return;
        Map<String, String> map = null;
        if (topPosition < 0) {
            map = new HashMap<>();
            map.put("viewAccountIds", "");
        } else {
            HomeBean item = csvAdapter.getItem(topPosition - 1);
            if (item != null) {
                String accountId = item.getAccountId();
                map = new HashMap<>();
                // Above 6 views left, new distinct ids are buffered, and the report goes out once
                // five have collected. From 1 to 6 left, each swiped id is reported alone.
                if (remainViewNum > 6) {
                    if (mViewedIds.size() < 5 && !mViewedIds.contains(accountId)) {
                        mViewedIds.add(accountId);
                    }
                    if (mViewedIds.size() >= 5) {
                        String viewIdsStr = getViewAccountIdsStr();
                        map.put("viewAccountIds", viewIdsStr);
                        mViewedIds.clear();
                    }
                } else if (remainViewNum > 0) {
                    map.put("viewAccountIds", accountId);
                } else {
                    //No views left
                    rewindCardStack(direction, 3);
                    if (MyApplication.isNeedClub()) {
                        new ClubPopupWindow(getActivity(), null).showPopupWindow();
                    }
                }
            }
        }
        // Reports are sent only when the map has ids. Errors are dropped silently, so a failed
        // report neither rewinds nor retries.
        if (map != null && !map.isEmpty()) {
            ApiModel.getInstance().markViewOtherInfo(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<ResultResponse<OtherViewDtoBean>>() {
                        @Override
                        public void onNext(ResultResponse<OtherViewDtoBean> response) {
                            dealMarkOtherIdRes(direction, response.code, response.msg, response.data);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Ignored during online audit, once detached, or outside MainActivity. remainViewNum is
     * updated before the resumed check, so a reply that arrives while paused still adjusts later
     * batching.
     */
    private void dealMarkOtherIdRes(Direction direction, int code, String msg, OtherViewDtoBean bean) {
        if (MyApplication.isOnLineAudit() || isDetached()
                || !(getActivity() instanceof MainActivity)) return;
        if (bean != null) {
            remainViewNum = NumberUtils.parseInt(bean.getLeftNum(), 10);
        }
        MainActivity activity = (MainActivity) getActivity();
        if (!activity.isActResumed()) return;
        // Code 100 is success and rewinds only when the quota is used up. Codes 113, 116, 213,
        // 216, 102 and 103 rewind with event type 4, which dealRewindWhat has no action for. Each
        // of these codes then shows its own popup, toast or service error. Any other code only
        // reports the service error.
        if (code == 100) {//Successful response
            if (remainViewNum <= 0) {
                rewindCardStack(direction, 3);
            }
        } else if (code == 113) {
            rewindCardStack(direction, 4);
            String coinUseType = getResources().getStringArray(R.array.CoinUseType)[3];
            new ConsumeCoinByPGPopup(activity, coinUseType).showPopupWindow();
        } else if (code == 116) {
            rewindCardStack(direction, 4);
            ToastUtils.showRoundRectToast(msg);
        } else if (code == 213 || code == 216) {
            rewindCardStack(direction, 4);
            if (code == 216) {
                ToastUtils.showRoundRectToast(msg);
            }
            String coinUseType = getResources().getStringArray(R.array.CoinUseType)[3];
            new BuyVipPopupWindow(getActivity(), coinUseType).showPopupWindow();
        } else if (code == 103 || code == 102) {
            rewindCardStack(direction, 4);
            ExceptionUtils.serviceException(code, msg, false);
        } else {
            ExceptionUtils.serviceException(code, msg, false);
        }
    }

    @Override
    public void onCardRewound() {
        if (mHadBrowsedCount > 0) {
            mHadBrowsedCount--;
        } else {
            mHadBrowsedCount = 0;
        }
        if (isFlashChatTime) {
            if (mFlashBrowsedCount > 0) {
                mFlashBrowsedCount--;
            } else {
                mFlashBrowsedCount = 0;
            }
        } else {
            mFlashBrowsedCount = 0;
        }
        Log.d("TAGG", "onCardRewound");
    }

    @Override
    public void onCardCanceled() {

    }

    @Override
    public void onCardAppeared(View view, int position) {
        if (csvManager.getTopPosition() >= csvAdapter.getItemCount() - 1) {
            if (emptyRoot.getVisibility() != View.VISIBLE) {
                emptyRoot.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyRoot.getVisibility() == View.VISIBLE) {
                emptyRoot.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onCardDisappeared(View view, int position) {
        Log.d("TAGG", "onCardDisappeared");
        positionNextAppeared = position + 1;
        isPerformCardAppeared = true;
    }

    // Refreshes the new top card once scrolling has settled after a card disappeared
    class OnCardScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int topPosition = csvManager.getTopPosition();
                boolean isNotComputingLayout = !csvContent.isComputingLayout();
                boolean isNotAnimating = !csvContent.isAnimating();
                // Rebinds only when the RecyclerView is idle, not laying out or animating, and the
                // top is the expected one within 1 to itemCount - 1. The flag clears even when the
                // rebind is skipped, so each disappearance triggers at most one attempt.
                boolean isNextPosition = topPosition == positionNextAppeared;

                if (isPerformCardAppeared) {
                    if (isNotComputingLayout && isNotAnimating && isNextPosition) {
                        if (topPosition > 0 && topPosition < csvManager.getItemCount()) {
                            csvAdapter.notifyItemChanged(topPosition);
                        }
                    }
                    isPerformCardAppeared = false;
                }
            }
        }
    }

    /**
     * A null direction, as from the first-load and club-purchase reports, does nothing, including
     * no popup. Event type 2 outside formal online mode shows the no-more-data state instead of
     * rewinding.
     */
    private void rewindCardStack(Direction direction, int eventType) {
        if (direction == null) return;
        if (eventType == 2) {
            if (!MyApplication.isOnlineFormal()) {
                setNoMoreDataShowing();
                return;
            }
        }
        // Waits 100 ms so the swipe animation and layout finish. The card is rewound back along
        // its swipe direction only if the top is above 0 and the view is idle. The follow-up
        // action runs even when the rewind was skipped.
        csvContent.postDelayed(() -> {
            int currTopCardPosition = csvManager.getTopPosition();
            boolean isNotComputingLayout = !csvContent.isComputingLayout();
            boolean isNotAnimating = !csvContent.isAnimating();
            if (currTopCardPosition > 0
                    && isNotComputingLayout
                    && isNotAnimating) {
                RewindAnimationSetting setting = new RewindAnimationSetting.Builder()
                        .setDirection(direction)
                        .setDuration(Duration.Normal.duration)
                        .setInterpolator(new DecelerateInterpolator())
                        .build();
                csvManager.setRewindAnimationSetting(setting);
                csvContent.rewind();
            }
            dealRewindWhat(eventType);
        }, 100);
    }

    /**
     * Type 1 shows the login popup, 2 the no-VIP hint and 3 a fixed toast. Other types, such as 4,
     * do nothing further.
     */
    private void dealRewindWhat(int eventType) {
        if (eventType == 1) {
            showLoginPopWindow();
        } else if (eventType == 2) {
            NoVipHintPopup noVipHintPopup = new NoVipHintPopup(getActivity(), false);
            noVipHintPopup.showPopupWindow();
        } else if (eventType == 3){
            ToastUtils.showRoundRectToast("\u6d4f\u89c8\u6570\u91cf\u5df2\u8fbe\u4e0a\u9650");
        }
    }

    /**
     * Does nothing outside formal online mode. The delayed path also hides and stops the barrage
     * flipper, and showBarrageInfo refuses to show the flipper while a club popup is up.
     */
    private void showClubPopWindow(ActivateBean bean, boolean isShowHomeAdv) {
        if (!MyApplication.isOnlineFormal()) return;
        if (isShowHomeAdv) {
            csvContent.postDelayed(() -> {
                new ClubPopupWindow(getActivity(), bean).showPopupWindow();
                flipper.setVisibility(View.GONE);
                if (flipper.isFlipping()) {
                    flipper.stopFlipping();
                }
            }, 100);
        } else {
            new ClubPopupWindow(getActivity(), bean).showPopupWindow();
        }
    }

    @Override
    public void showHomeInfo(boolean isVisitor, int code, String msg, HomeDataBean data) {
        // A null body shows the server error state and leaves every paging and flash flag
        // unchanged.
        if (data == null) {
            String errorMsg = getString(R.string.server_error);
            showEmptyStatus(errorMsg);
            return;
        }
        boolean isFirstCity = NumberUtils.parseBoolean(data.getFirstCity(), false);
        mNextFlagPart = data.getFlag();

        String inFlashChatTimeStr = data.getInFlashChatTime();
        // Flash-chat time is refreshed by every response, and leaving it resets the flash browse
        // count.
        isFlashChatTime = NumberUtils.parseBoolean(inFlashChatTimeStr);
        if (!isFlashChatTime) {//Not in the flash chat time period
            mFlashBrowsedCount = 0;
        }

        boolean isNoMoreData = false;
        List<HomeBean> pageCards = data.getHomeDtoList();
        if (pageCards != null && !pageCards.isEmpty()) {
            isNoMoreData = false;
        } else {
            isNoMoreData = true;
        }
        // Code 100 is success. Side panels are requested only for the first non-empty page of a
        // fresh load, not for pages fetched while paging.
        if (code == 100) {
            //Request the associated content once, not when paging loading
            if (!isNoMoreData && !isLoadingMore) {
                presenter.getVideoMatchInfoVo();
                presenter.getBarrageInfo();
                Map<String, String> map = new HashMap<>();
                map.put("type", "1");
                presenter.getSemInfoVo(map);
            }
            // An empty page shows "nothing" when the stack has no cards and "no more data" when
            // cards were already swiped.
            if (isNoMoreData) {//Paging loads are also displayed
                if (csvAdapter.getData().isEmpty()) {
                    showEmptyStatus(R.string.empty_nothing);
                } else {
                    //Swipe over the card no more data
                    showEmptyStatus(R.string.no_more_data);
                }
            } else {
                showHasContent();
                boolean isPartLyNoData = false;
                if (MyApplication.isUserLoggedin()) {
                    if (isLoadingMore) {//paging loading
                        // When either flag is empty, the page is appended and a non-empty new flag
                        // is adopted. With flags "A" and "A", the page is appended. With "A" then
                        // "B" and isFirstCity true, the page is held for confirmation; without
                        // isFirstCity, "B" is adopted and the page appended.
                        if (TextUtils.isEmpty(mCurrentFlagPart)
                                || TextUtils.isEmpty(mNextFlagPart)) {
                            if (!TextUtils.isEmpty(mNextFlagPart)) {
                                mCurrentFlagPart = mNextFlagPart;
                            }
                            csvAdapter.addData(pageCards);
                        } else {
                            if (TextUtils.equals(mCurrentFlagPart, mNextFlagPart)) {
                                csvAdapter.addData(pageCards);//Page loading in the same region
                            } else {
                                if (isFirstCity) {
                                    //Keep the next part until the user confirms
                                    mNextPartList = pageCards;
                                    showPartlyNoDataStatus();
                                    isPartLyNoData = true;
                                } else {
                                    mCurrentFlagPart = mNextFlagPart;
                                    csvAdapter.addData(pageCards);
                                }
                            }
                        }
                    } else {//The initial loading
                        // A fresh load replaces the stack and adopts the response's flag.
                        isPartLyNoData = false;
                        mCurrentFlagPart = mNextFlagPart;
                        csvAdapter.setNewData(pageCards);
                    }

                    // The cursor is cleared when the page was held back, since
                    // doRepeatConnectToServer sets it from the held list. It is also cleared for a
                    // visitor response when the last request was not a recommend load. Otherwise
                    // it moves to the last card of this page.
                    if (isPartLyNoData || (isVisitor && callEnumValue != 2)) {
                        mLastId = null;
                        mScore = null;
                    } else {
                        mLastId = pageCards.get(pageCards.size() - 1).getAccountId();
                        mScore = pageCards.get(pageCards.size() - 1).getScore();
                    }
                } else {//Visitor
                    // Visitors replace the stack on every response, which fits their requests
                    // always starting from the first page.
                    csvAdapter.setNewData(pageCards);
                }
            }
            List<HomeBean> cards = csvAdapter.getData();
            // The guide shows only for visitor loads while the stored first-guide flag is true and
            // the cards are visible. Any earlier guide is dismissed first, so only one is open
            // from here.
            if (!cards.isEmpty() && csvContent.getVisibility() == View.VISIBLE) {
                boolean isFirstInstall = SPUtils.getInstance().getBoolean
                        ("key_card_first_guide_show", true);
                if (isFirstInstall && callEnumValue == 1
                        && getActivity() instanceof MainActivity) {
                    MainActivity ma = (MainActivity) getActivity();
                    if (ma.isDestroyed() || !isAdded()) return;
                    if (guidePopup != null) {
                        guidePopup.dismiss();
                    }
                    guidePopup = new CardGuidePopup(ma);
                    guidePopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                }
            }
        } else {
            // Literal backslash-n sequences in the message become line breaks. Code 111 shows the
            // relocate panel with the side panels hidden; other codes show the message in the
            // empty state.
            if (!TextUtils.isEmpty(msg)) {
                msg = msg.replace("\\n", "\n");
            }
            if (code == 111) {
                ctlReLocRoot.setVisibility(View.VISIBLE);
                flipper.setVisibility(View.GONE);
                llVideoMatchContainer.setVisibility(View.GONE);
                ctlSemContainer.setVisibility(View.GONE);
                ctlBalanceContainer.setVisibility(View.GONE);
            } else {
                showEmptyStatus(msg);
            }
        }
    }

    /**
     * Restores side panels only when they hold data. The flipper needs children and an active
     * flip. Video match needs flash-chat time, loaded images and a running rotation. The SEM panel
     * needs count text; otherwise the balance panel shows if its tag is set. Clearing the button
     * tag returns the empty-state button to retry mode.
     */
    private void showHasContent() {
        csvContent.setVisibility(View.VISIBLE);
        emptyRoot.setVisibility(View.INVISIBLE);
        ctlReLocRoot.setVisibility(View.GONE);
        searchAnimView.setVisibility(View.INVISIBLE);
        ivEmptyImg.setVisibility(View.INVISIBLE);
        tvEmptyTxt.setText("");
        tvEmptyBtn.setVisibility(View.GONE);
        tvEmptyBtn.setTag(null);
        if (flipper.getChildCount() > 0
                && flipper.isFlipping()
                && flipper.getVisibility() != View.VISIBLE) {
            flipper.setVisibility(View.VISIBLE);
        }
        if (isFlashChatTime && !flVideoMatch.isEmptyImages() && flVideoMatch.isRotateRunning()
                && llVideoMatchContainer.getVisibility() != View.VISIBLE) {
            llVideoMatchContainer.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(tvSemCount.getText())) {
            if (ctlSemContainer.getVisibility() != View.VISIBLE) {
                ctlSemContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvBalance.getTag() != null && ctlBalanceContainer.getVisibility() != View.VISIBLE) {
                ctlBalanceContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * true hides the cards and side panels, for an empty or fully swiped stack. false keeps the
     * cards and restores any panels with data, for when the last card is still on screen. Both
     * show the search animation with the forced-loading text.
     */
    private void showSearchingStatus(boolean isHide_gone_card) {
        if (isHide_gone_card) {
            csvContent.setVisibility(View.INVISIBLE);//Hide the card container
            llVideoMatchContainer.setVisibility(View.GONE);
            ctlSemContainer.setVisibility(View.GONE);
            ctlBalanceContainer.setVisibility(View.GONE);
            flipper.setVisibility(View.GONE);
        } else {
            if (flipper.getChildCount() > 0
                    && flipper.isFlipping()
                    && flipper.getVisibility() != View.VISIBLE) {
                flipper.setVisibility(View.VISIBLE);
            }
            if (isFlashChatTime && !flVideoMatch.isEmptyImages()
                    && llVideoMatchContainer.getVisibility() != View.VISIBLE) {
                llVideoMatchContainer.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(tvSemCount.getText())) {
                if (ctlSemContainer.getVisibility() != View.VISIBLE) {
                    ctlSemContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (tvBalance.getTag() != null && ctlBalanceContainer.getVisibility() != View.VISIBLE) {
                    ctlBalanceContainer.setVisibility(View.VISIBLE);
                }
            }
            csvContent.setVisibility(View.VISIBLE);//Show the card container
        }
        emptyRoot.setVisibility(View.VISIBLE);

        ctlReLocRoot.setVisibility(View.GONE);
        searchAnimView.setVisibility(View.VISIBLE);
        ivEmptyImg.setVisibility(View.INVISIBLE);
        tvEmptyBtn.setVisibility(View.GONE);
        tvEmptyBtn.setTag(null);

        String forcedLoading = getString(R.string.forced_loading);
        tvEmptyTxt.setText(forcedLoading);
    }

    private void showEmptyStatus(int resId) {
        String errorMsg = getString(resId);
        showEmptyStatus(errorMsg);
    }

    /**
     * Shows the failure or empty layout with every side panel hidden and the button in retry mode
     * (null tag).
     */
    private void showEmptyStatus(CharSequence msg) {
        emptyRoot.setVisibility(View.VISIBLE);
        ctlReLocRoot.setVisibility(View.GONE);
        llVideoMatchContainer.setVisibility(View.GONE);
        ctlSemContainer.setVisibility(View.GONE);
        ctlBalanceContainer.setVisibility(View.GONE);
        flipper.setVisibility(View.GONE);

        tvEmptyTxt.setText(msg);
        ivEmptyImg.setImageResource(R.mipmap.ic_home_card_load_failed);
        tvEmptyBtn.setText(R.string.card_update);
        tvEmptyBtn.setTag(null);
        tvEmptyBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.black33));
        tvEmptyBtn.setBackgroundResource(R.drawable.card_error_btn_back_shape);

        // The constraints are cloned from the current layout and applied back, so they replace the
        // big-image layout showPartlyNoDataStatus may have left. The icon is re-anchored over the
        // search animation at 30% width and square.
        ConstraintSet set = new ConstraintSet();
        set.clone(ctlEmptyContainer);
        set.setVisibility(R.id.search_item_card_error, View.INVISIBLE);
        set.setVisibility(R.id.iv_item_card_error_icon, View.VISIBLE);
        set.setVisibility(R.id.tv_item_card_error_btn, View.VISIBLE);
        set.connect(R.id.iv_item_card_error_icon, ConstraintSet.START,
                R.id.search_item_card_error, ConstraintSet.START);
        set.connect(R.id.iv_item_card_error_icon, ConstraintSet.END,
                R.id.search_item_card_error, ConstraintSet.END);
        set.connect(R.id.iv_item_card_error_icon, ConstraintSet.TOP,
                R.id.search_item_card_error, ConstraintSet.TOP);
        set.connect(R.id.iv_item_card_error_icon, ConstraintSet.BOTTOM,
                R.id.search_item_card_error, ConstraintSet.BOTTOM);
        set.setVerticalBias(R.id.iv_item_card_error_icon, 0.5f);
        set.setHorizontalBias(R.id.iv_item_card_error_icon, 0.5f);
        set.constrainPercentWidth(R.id.iv_item_card_error_icon, 0.3f);
        set.setDimensionRatio(R.id.iv_item_card_error_icon, "1:1");
        set.setVerticalBias(R.id.tv_item_card_error_desc, 0.48f);
        set.setDimensionRatio(R.id.tv_item_card_error_btn, "3:1");
        set.setVerticalBias(R.id.tv_item_card_error_btn, 0.7f);

        set.applyTo(ctlEmptyContainer);
    }

    /**
     * It is displayed in different areas
     */
    private void showPartlyNoDataStatus() {
        emptyRoot.setVisibility(View.VISIBLE);
        ctlReLocRoot.setVisibility(View.GONE);
        llVideoMatchContainer.setVisibility(View.GONE);
        ctlSemContainer.setVisibility(View.GONE);
        ctlBalanceContainer.setVisibility(View.GONE);
        flipper.setVisibility(View.GONE);

        tvEmptyTxt.setText(R.string.no_more_partly_data_desc);
        ivEmptyImg.setImageResource(R.mipmap.ic_card_empty_data);
        tvEmptyBtn.setText(R.string.agreement);
        // Tag 1 switches the button to "accept the next region", which doRepeatConnectToServer
        // reads.
        tvEmptyBtn.setTag(1);
        tvEmptyBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.black33));
        tvEmptyBtn.setBackgroundResource(R.drawable.btn_login_corner_selector);

        ConstraintSet set = new ConstraintSet();
        set.clone(ctlEmptyContainer);
        set.setVisibility(R.id.search_item_card_error, View.INVISIBLE);
        set.setVisibility(R.id.iv_item_card_error_icon, View.VISIBLE);
        set.setVisibility(R.id.tv_item_card_error_btn, View.VISIBLE);
        set.connect(R.id.iv_item_card_error_icon, ConstraintSet.START,
                ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(R.id.iv_item_card_error_icon, ConstraintSet.END,
                ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.connect(R.id.iv_item_card_error_icon, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(R.id.iv_item_card_error_icon, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        // Anchors the image to the parent near the top at 87% width with a 492:362 ratio. The
        // description and button are pushed lower than in the error layout.
        set.setVerticalBias(R.id.iv_item_card_error_icon, 0.1f);
        set.setHorizontalBias(R.id.iv_item_card_error_icon, 0.5f);
        set.constrainPercentWidth(R.id.iv_item_card_error_icon, 0.87f);
        set.setDimensionRatio(R.id.iv_item_card_error_icon, "492:362");
        set.setVerticalBias(R.id.tv_item_card_error_desc, 0.58f);
        set.setDimensionRatio(R.id.tv_item_card_error_btn, "5:1");
        set.setVerticalBias(R.id.tv_item_card_error_btn, 0.82f);

        set.applyTo(ctlEmptyContainer);
    }

    @Override
    public void failedShowHomeInfo(Throwable ex) {
        // A network failure shows the network error message, and any other failure the server
        // error.
        if (ExceptionUtils.handleException(ex, false).getCode() == ExceptionUtils.NETWORK_ERROR) {//Network exception
            showEmptyStatus(R.string.net_error);
        } else {
            showEmptyStatus(R.string.server_error);
        }
    }

    @Override
    public void showClubMemberRes(int code, String msg) {
        if (code == 100 && !TextUtils.isEmpty(msg)) {
            boolean isClub = NumberUtils.parseBoolean(msg, false);
            SPUtils.getInstance().put(Constant.getSpClubKey(), String.valueOf(isClub));
            checkRealAuthAble(msg, true);
        }
    }

    /**
     * For club members the order is the flash switch popup (if due), then the real-auth check once
     * it is dismissed, then the image-audit check. Non-members get the club popup only when
     * isShowClubPop is true.
     */
    private void checkRealAuthAble(String clubStatus, boolean isShowClubPop) {
        boolean isClub = NumberUtils.parseBoolean(clubStatus, false);
        if (isClub) {
            boolean isShouldShowFlashHintPop = MyApplication.isShouldShowFlashHintPop(true);
            if (isShouldShowFlashHintPop) {
                FlashSwitchPopup flashSwitchPopup = new FlashSwitchPopup(getActivity());
                flashSwitchPopup.showPopupWindow();
                flashSwitchPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        checkShowRealAuthPop();
                    }
                });
            } else {
                checkShowRealAuthPop();
            }
        } else {//Not a club member
            if (isShowClubPop) {
                showClubPopWindow(null, true);
            }
        }
    }

    private void checkShowRealAuthPop() {
        String videoStatus = SPUtils.getInstance().getString("key_login_user_video_status");
        String[] videoArray = getResources().getStringArray(R.array.VideoVerifyStatus);
        boolean videoPass = TextUtils.equals(videoArray[0], videoStatus);
        boolean videoActive = TextUtils.equals(videoArray[3], videoStatus);
        // Shown only outside debug mode, when the stored video status equals the first or fourth
        // VideoVerifyStatus entry and the per-account flag allows it. The popup ignores outside
        // taps and back presses. When it closes, the image-audit check runs.
        if (!MyApplication.isDebugPattern() && (videoPass || videoActive)) {
            if (realVerifyPop != null) {
                realVerifyPop.dismiss();
            }
            boolean shouldShowVerifyPop = isShouldShowVerifyPop();
            if (shouldShowVerifyPop) {
                realVerifyPop = new RealVerifyPopupWindow(getActivity());
                realVerifyPop.setVideoAuthBean(null, videoPass);
                realVerifyPop.setmFragment(this);
                realVerifyPop.setOutSideDismiss(false);
                realVerifyPop.setBackPressEnable(false);
                realVerifyPop.showPopupWindow();
                realVerifyPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        retrieveUnqualifiedHeadUrl();
                    }
                });
                return;
            }
        }
        retrieveUnqualifiedHeadUrl();
    }

    private boolean isShouldShowVerifyPop() {
        // The flag is stored per device id and account id, joined with "_", for example "dev1_42".
        // A missing key counts as show.
        if (csvAdapter.getData().isEmpty()) return false;//No verify pop while there are no cards
        String deviceId = DeviceUtils.getUniqueDeviceId();
        String accountId = MyApplication.getUserAccountId();
        String key = String.valueOf(new StringBuilder(deviceId).append("_").append(accountId));
        return SPUtils.getInstance().getBoolean(key, true);
    }

    private void retrieveUnqualifiedHeadUrl() {
        // Status -1 returns without clearing the activity's basic data. Status 2 shows the
        // audit-failure popup every time. Status 3 shows it only once, tracked in a separate
        // preferences file. Every status other than -1 then clears the basic data.
        if (csvAdapter.getData().isEmpty()) return;//No audit failed pop while there are no cards
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            int imageAuditStatus = activity.getUserImageAuditStatus();
            if (imageAuditStatus == -1) return;
            if (imageAuditStatus == 2) {//2: Not pass
                ImageAuditFailPop imageAuditFailPop = new ImageAuditFailPop(activity);
                String headUrl = activity.getUnqualifiedHeadImageUrl();
                imageAuditFailPop.setAuditFailedImageUrl(headUrl, true);
                imageAuditFailPop.showPopupWindow();
            } else if (imageAuditStatus == 3) {//Shown only once
                String spName = "magnify_class";
                String spKey = "key_gallery_audit_fail_flag";
                boolean isFirstShow = SPUtils.getInstance(spName).getBoolean(spKey, true);
                if (isFirstShow) {
                    ImageAuditFailPop imageAuditFailPop = new ImageAuditFailPop(activity);
                    String headUrl = activity.getUnqualifiedHeadImageUrl();
                    imageAuditFailPop.setAuditFailedImageUrl(headUrl, false);
                    imageAuditFailPop.showPopupWindow();
                    SPUtils.getInstance(spName).put(spKey, false);
                }
            }
            activity.setBasicData(null);
        }
    }

    @Override
    public void showVipStatusRes(int code, String msg) {
        updateCardAndFilterVipStatus(msg);
    }

    /**
     * Pushes the status to the cards and the filter, may offer the VIP purchase popup, and rebinds
     * the remaining cards.
     */
    private void updateCardAndFilterVipStatus(String msg) {
        csvAdapter.setVipStatus(msg);
        filterPopup.setVipStatus(msg);
        retrievePopVipCondition(msg);
        updateCardStatus(false);
    }

    private void retrievePopVipCondition(String vipStatus) {
        // An unparsable status counts as VIP here, so no popup shows. The popup requires the added
        // fragment, formal online mode, a stored club flag, a non-VIP status, a positive pop
        // amount and the launch flag. Resetting the launch flag limits it to once per launch.
        boolean isVip = NumberUtils.parseBoolean(vipStatus, true);
        String clubString = SPUtils.getInstance().getString(Constant.getSpClubKey());
        boolean isClub = NumberUtils.parseBoolean(clubString);
        int popAmount = SPUtils.getInstance().getInt(Constant.getSpVipPopAmountKey(), 0);
        if (isAdded() && MyApplication.isOnlineFormal() && isClub && !isVip
                && popAmount > 0 && MyApplication.getContext().getLaunchedFlag()) {
            String coinUseType = getResources().getStringArray(R.array.CoinUseType)[2];
            new BuyVipPopupWindow(getActivity(), coinUseType).showPopupWindow();
            MyApplication.getContext().resetLaunchedFlag();
        }
    }

    /**
     * Rebinds every card from the top to the end. A top of 3 with 10 cards rebinds 7 items.
     */
    private void updateCardStatus(boolean varRetrievePermission) {
        if (!isAdded()) return;
        int topCardPos = csvManager.getTopPosition();
        int itemCount = csvManager.getItemCount();
        if (topCardPos >= 0 && topCardPos < itemCount) {
            int rangeCount = itemCount - topCardPos;
            csvAdapter.notifyItemRangeChanged(topCardPos, rangeCount);
        }
        String clubStatus = SPUtils.getInstance().getString(Constant.getSpClubKey());
        boolean isClub = NumberUtils.parseBoolean(clubStatus, false);
        if (varRetrievePermission && MyApplication.isShouldShowFlashHintPop(isClub)) {
            FlashSwitchPopup flashSwitchPopup = new FlashSwitchPopup(getActivity());
            flashSwitchPopup.showPopupWindow();
        }
        // The true path reloads the flash indexes and the VIP status. The status answer calls back
        // here with false, so the calls do not loop.
        if (varRetrievePermission) {
            mFlashIndexArray = VideoConfig.getInstance().getVideoPopIndexes();
            presenter.getVipStatus();
        }
    }

    @Override
    public void showLockRes(CheckLockResBean bean, String accountId) {
        if (bean != null) {
            //Update the lock status of the matching card
            String lockStatus = bean.getLockStatus();
            List<HomeBean> data = csvAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                HomeBean cardBean = data.get(i);
                String currAccountId = cardBean.getAccountId();
                if (TextUtils.equals(currAccountId, accountId)) {
                    cardBean.setLock(lockStatus);
                    int topCardVisiblePos = csvManager.getTopPosition();
                    if (i >= topCardVisiblePos) {
                        csvAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Present match information
     */
    @Override
    public void showVideoMatchInfoVo(VideoMatchInfoVo matchVo) {
        // Shown only to male users outside online audit during flash-chat time. In every other
        // case the panel is hidden and the avatar rotation stops.
        boolean isMale = MyApplication.isUserMale() && !MyApplication.isOnLineAudit();
        if (matchVo != null && isMale && isFlashChatTime) {
            llVideoMatchContainer.setVisibility(View.VISIBLE);
            tvVideoMatchTxt.setText(matchVo.getText());
            List<String> images = matchVo.getImages();
            flVideoMatch.setImagesList(images);
            flVideoMatch.startLooperAvatar();
        } else {
            llVideoMatchContainer.setVisibility(View.GONE);
            flVideoMatch.stopLooperAvatar();
        }
    }

    /**
     * type 1: show the SEM area, type 2: show the balance
     */
    @Override
    public void showSemInfoVo(SemBean semBean) {
        // A null answer hides both panels and clears the balance marker.
        if (semBean == null) {
            ctlSemContainer.setVisibility(View.GONE);
            ctlBalanceContainer.setVisibility(View.GONE);
            tvBalance.setTag(null);
        } else {
            semGotoUrl = semBean.getGotoUrl();
            // The type defaults to 1. Type 1 fills the SEM panel with a blurred first image and a
            // count capped at "99+" (150 shows as "99+"), then starts the heart animation. Type 2
            // shows the balance and stores the amount in the tag that marks balance data. Other
            // types only update semGotoUrl.
            int type = NumberUtils.parseInt(semBean.getType(), 1);
            if (type == 1) {
                tvBalance.setTag(null);
                ctlSemContainer.setVisibility(View.VISIBLE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan
                        (ContextCompat.getColor(getActivity(), R.color.color_ef4c49));
                tvSemTxt.setText(MyApplication.getReplacedSpannableText(semBean.getText(), colorSpan));
                List<String> images = semBean.getImages();
                if (images != null && !images.isEmpty()) {
                    GlideApp.with(this).load(images.get(0))
                            .transform(new SupportRSBlurTransformation(10))
                            .into(civSemImg);
                } else {
                    civSemImg.setImageResource(R.mipmap.icon_madel_head);
                }
                String allNum = semBean.getAllNum();
                int countNum;
                countNum = NumberUtils.parseInt(allNum, 0);
                if (countNum > 99) {
                    tvSemCount.setText("99+");
                } else {
                    tvSemCount.setText(String.valueOf(countNum));
                }
                startFlyHeartAnim();
            } else if (type == 2) {
                ctlBalanceContainer.setVisibility(View.VISIBLE);
                tvBalance.setText(getString(R.string.balance_x, semBean.getBalanceAmount()));
                tvBalance.setTag(semBean.getBalanceAmount());
            }
        }
    }

    /**
     * While the SEM panel is visible, adds a temporary heart every 600 ms and removes it when its
     * animation ends or is cancelled. It stops rescheduling itself once the panel is not visible.
     */
    private Runnable flyHeartRunnable = new Runnable() {
        @Override
        public void run() {
            if (ctlSemContainer.getVisibility() == View.VISIBLE) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(ivSemHeart.getLayoutParams());
                imageView.setImageResource(R.mipmap.ic_sem_heart);
                ctlSemContainer.addView(imageView);
                Animator animSet = getFlyHeartAnimSet(imageView);
                animSet.start();
                animSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ctlSemContainer.removeView(imageView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        ctlSemContainer.removeView(imageView);
                    }
                });
                mHandler.postDelayed(this, 600);
            }
        }
    };

    /**
     * Cancelling any pending run first keeps repeated SEM answers from starting parallel heart
     * loops. The first heart appears after 100 ms.
     */
    private void startFlyHeartAnim() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        } else {
            mHandler.removeCallbacks(flyHeartRunnable);
        }
        mHandler.postDelayed(flyHeartRunnable, 100);
    }

    /**
     * The heart starts at the heart icon's top-left corner and ends at the top edge, 8 dp left of
     * the avatar's right side. LoveView.BasEvaluator shapes the path with two middle points just
     * right of the avatar, at 70% and 30% of the container height.
     */
    private Animator getFlyHeartAnimSet(ImageView loveView) {
        PointF pointF0 = new PointF();
        pointF0.x = ivSemHeart.getLeft();
        pointF0.y = ivSemHeart.getTop();

        PointF pointF3 = new PointF();
        pointF3.x = civSemImg.getRight() - getResources()
                .getDimensionPixelOffset(R.dimen.dp_8);
        pointF3.y = 0;

        PointF pointF1 = new PointF();
        pointF1.x = civSemImg.getRight() + 6;
        pointF1.y = ctlSemContainer.getHeight() * 0.7f;

        PointF pointF2 = new PointF();
        pointF2.x = civSemImg.getRight() + 6;
        pointF2.y = ctlSemContainer.getHeight() * 0.3f;

        //valueAnimator Control the animation transformation during the transition process
        ValueAnimator flyAnimator = ValueAnimator.ofObject(new LoveView.BasEvaluator(pointF1, pointF2),
                pointF0, pointF3);
        flyAnimator.addUpdateListener(animation -> {
            float progress = animation.getAnimatedFraction();//Animation fraction
            PointF value = (PointF) animation.getAnimatedValue();
            loveView.setX(value.x);
            loveView.setY(value.y);
            // Over the 1800 ms run, at progress 1, alpha falls to 1 − 0.7 = 0.3 and scale to 1 −
            // 0.75 = 0.25.
            float percent = 0.7f * progress;
            loveView.setAlpha(1 - percent);
            float fraction = 0.75F * progress;
            loveView.setScaleX(1 - fraction);
            loveView.setScaleY(1 - fraction);
        });
        flyAnimator.setTarget(loveView);
        flyAnimator.setDuration(1800);
        flyAnimator.setInterpolator(new LinearInterpolator());

        return flyAnimator;
    }

    @Override
    public void showBarrageInfo(List<NoticeBean> data) {
        if (data == null || data.isEmpty()) return;
        boolean isShowing = ClubPopupWindow.isHasClubPopShowing();
        if (isShowing) return;
        flipper.setVisibility(View.VISIBLE);
        int paddingLeft = getResources().getDimensionPixelOffset(R.dimen.dp_12)
                + getResources().getDimensionPixelOffset(R.dimen.dp_8)
                + SizeUtil.dipTopx(getActivity(), 2);
        FlipperUtils.flipDataResources(getActivity(), flipper, data, paddingLeft);
    }

    @Override
    public void onHadViolenceUnlock(String accountId) {
        List<HomeBean> data = csvAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            HomeBean cardBean = data.get(i);
            String currAccountId = cardBean.getAccountId();
            if (TextUtils.equals(currAccountId, accountId)) {
                cardBean.setLock("4");
                csvAdapter.notifyItemChanged(i + csvAdapter.getHeaderLayoutCount());
                break;
            }
        }
    }

    @Override
    public void onPaySucceed(String type) {
        if (TextUtils.equals(type, "VIP")) {//update VIP status
            updateCardAndFilterVipStatus("true");
        } else if (TextUtils.equals(type, "CLUBMEMBER")) {//update member status
            markViewCardIds(null, -1);
            presenter.getBarrageInfo();
            boolean isShouldShowFlashHintPop = MyApplication.isShouldShowFlashHintPop(true);
            if (isShouldShowFlashHintPop) {
                new FlashSwitchPopup(getActivity()).showPopupWindow();
            }
        }
    }

    @Override
    public void onMaskedUser(String accountId) {
        List<HomeBean> data = csvAdapter.getData();
        int topCardVisiblePos = csvManager.getTopPosition();
        for (int i = 0; i < data.size(); i++) {
            HomeBean cardBean = data.get(i);
            String currAccountId = cardBean.getAccountId();
            if (TextUtils.equals(currAccountId, accountId) && i >= topCardVisiblePos) {
                data.remove(i);
                csvAdapter.notifyItemRemoved(i);
                break;
            }
        }
    }

}
