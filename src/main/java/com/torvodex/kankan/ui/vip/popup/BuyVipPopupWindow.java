/*
 * Shows a popup that sells VIP plans, in either a regular layout or a flash-chat layout chosen by
 * the flashVip flag at construction. The constructor binds views, sets up the horizontal plan list
 * and the listeners, then asks the presenter for plan data. The presenter answers through
 * showVipSchemesInfo, which fills the plan list, close button, banner, coupon row, notification
 * card and flipper. Picking a plan rewrites the purchase button and refreshes the banner texts,
 * and the purchase button hands the selected plan to PayPopupWindow. When the main countdown ends,
 * a membership check can replace this popup with another one on the currently resumed activity.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGAViewPager;
import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.AuthorityBean;
import com.torvodex.kankan.model.NotifyMsgBean;
import com.torvodex.kankan.model.VideoVoBean;
import com.torvodex.kankan.model.VipExplainBean;
import com.torvodex.kankan.model.VipPopDtoBean;
import com.torvodex.kankan.model.VipProductBean;
import com.torvodex.kankan.ui.account.activity.LoginActivity;
import com.torvodex.kankan.ui.chats.activity.FlashChatActivity;
import com.torvodex.kankan.ui.splash.activity.SplashActivity;
import com.torvodex.kankan.ui.vip.adapter.VipKindAdapter;
import com.torvodex.kankan.ui.vip.contract.BuyVipContract;
import com.torvodex.kankan.ui.vip.presenter.BuyVipPresenter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.base.mvp.BaseActivity;
import com.torvodex.kankan.widget.library.base.mvp.MyPopupWindow;
import com.torvodex.kankan.widget.library.constant.Constant;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.CPSpannableStrBuilder;
import com.torvodex.kankan.widget.library.utils.DrawableUtils;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.SupportRSBlurTransformation;

/**
 * @desc Vip 购买
 */
public class BuyVipPopupWindow extends MyPopupWindow<BuyVipPresenter> implements BuyVipContract.View {
    /**
     * Built during field initialization, so it already exists when the constructor body asks it
     * for plan data.
     */
    private BuyVipContract.Presenter presenter = new BuyVipPresenter(this);
    private ImageView ivClose;
    /**
     * The host activity, used for resources and for the FlashChatActivity and BaseActivity checks
     * that change close and back behaviour.
     */
    private Activity mContext;
    private CountdownView cdvCoupon;
    private ImageView ivCouponImg;
    private TextView tvCouponDesc;
    /**
     * Coupon row; it is bound only in the regular layout, so it stays null in flash-chat mode and
     * later code null-checks it.
     */
    private View llCouponContainer;
    private TextView tvCouponCountHint;

    private RecyclerView rlvKind;
    private ImageView ivOneKind;
    private VipKindAdapter vipAdapter;
    /**
     * Notification card, inflated from a ViewStub on the first setCustomNotification call with
     * data and kept afterwards; while it is non-null, later calls do nothing.
     */
    private View mNotifyView;

    /**
     * bindView sets these views only in the regular layout; in flash-chat mode they remain null.
     */
    private ConstraintLayout ctlParent;
    private View ctlCountContainer;
    private TextView tvCountDesc;
    private TextView tvAutoBuy;
    private Button btnPurchase;
    private CountdownView ctdViewCount;
    private ViewFlipper flipper;
    private BGABanner banner;

    /**
     * Selects the renew label on the purchase button and is passed on to ChatRetainPopup.
     */
    private boolean mVipStatus;
    private VideoVoBean mVideoVoBean;
    private boolean isFlashChatVip = false;
    /**
     * Parsed from the scheme type with a default of 1; the value 2 switches to the single-product
     * layout and changes the hint shown when the coupon countdown ends.
     */
    private int mProType;

    /**
     * prefer, when not empty, is sent to the presenter as the authorityType parameter; with null
     * or an empty string the request carries no parameters.
     */
    public BuyVipPopupWindow(Activity context, String prefer, boolean flashVip) {
        super(context, true);
        mContext = context;
        isFlashChatVip = flashVip;
        if (flashVip) {
            // In flash-chat mode the popup background is transparent.
            setBackgroundColor(Color.TRANSPARENT);
        }
        // bindView must run first because stepRecyclerView needs rlvKind and setBtnText needs
        // btnPurchase.
        bindView();
        stepRecyclerView();
        setViewListener();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(prefer)) {
            params.put("authorityType", prefer);
        }
        // The request is made last so that showVipSchemesInfo finds the views and the adapter
        // already set up when it writes to them.
        this.presenter.getVipSchemesData(params);
    }

    public BuyVipPopupWindow(Activity context, String prefer) {
        // Convenience form that always opens the regular layout.
        this(context, prefer, false);
    }

    /**
     * Looks up views by ids that depend on the mode; in flash-chat mode only the list, the
     * purchase button and the close icon are bound.
     */
    private void bindView() {
        if (isFlashChatVip) {
            rlvKind = findViewById(R.id.rlv_buy_flash_vip_content);
            btnPurchase = findViewById(R.id.btn_buy_flash_vip_buy);
            ivClose = findViewById(R.id.iv_buy_flash_vip_close);
        } else {
            ctlParent = findViewById(R.id.ctl_pop_buy_vip_root);

            ctlCountContainer = findViewById(R.id.ctl_buy_vip_count_container);
            tvCountDesc = findViewById(R.id.tv_buy_vip_count_desc);
            ctdViewCount = findViewById(R.id.ctdview_buy_vip_count);

            flipper = findViewById(R.id.flipper_buy_vip);

            llCouponContainer = findViewById(R.id.ll_buy_vip_coupon_container);
            ivCouponImg = findViewById(R.id.iv_buy_vip_coupon_img);
            tvCouponDesc = findViewById(R.id.tv_buy_vip_coupon_desc);
            cdvCoupon = findViewById(R.id.cdv_buy_vip_coupon_count);
            tvCouponCountHint = findViewById(R.id.tv_buy_vip_coupon_hint);
            // Hides the count area and the coupon row until data arrives; INVISIBLE keeps the
            // count area's space in the layout, while GONE removes the coupon row.
            ctlCountContainer.setVisibility(View.INVISIBLE);
            llCouponContainer.setVisibility(View.GONE);
            tvCouponDesc.setVisibility(View.GONE);

            rlvKind = findViewById(R.id.rv_buy_vip_kind);
            ivOneKind = findViewById(R.id.iv_buy_vip_one_kind);
            btnPurchase = findViewById(R.id.btn_buy_vip_purchase);
            ivClose = findViewById(R.id.iv_buy_vip_close);
             banner = findViewById(R.id.banner_popup_buy_vip_head);
            tvAutoBuy = findViewById(R.id.tv_buy_vip_auto_hint);

            // The flipper exists only in the regular layout, so it is configured only here.
            setFlipperInfo();
        }
        // Starts the button with its plain first line and no activity description.
        setBtnText(null);
    }

    private void setFlipperInfo() {
        // Items change every 2500 ms once flipping starts.
        flipper.setFlipInterval(2500); //设置滚动间隔时间
        flipper.setAutoStart(true);
        flipper.setInAnimation(getAnimation(true));
        flipper.setOutAnimation(getAnimation(false));
    }

    /**
     * The enter animation slides a view in from one own width to the left (fromX -1.0 to 0) over
     * 1000 ms; the exit animation slides it one width to the right over 500 ms. Vertical position
     * never changes.
     */
    private Animation getAnimation(boolean enter) {
        TranslateAnimation go;
        if (enter) {
            go = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            go = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        }
        go.setDuration(enter ? 1000 : 500);
        return go;
    }

    public boolean isVipStatus() {
        return mVipStatus;
    }

    /**
     * Reapplies the button text for the currently selected plan so the renew or buy line matches
     * the new status; it reads vipAdapter, so it needs the constructor to have finished.
     */
    public void setVipStatus(boolean isVip) {
        this.mVipStatus = isVip;
        VipProductBean item = vipAdapter.getItem(vipAdapter.getSelectPosition());
        if (item == null) {
            setBtnText(null);
        } else {
            setBtnText(item.getActivityDesc());
        }
    }

    /**
     * The first line is the renew text for VIPs, else the buy text in flash-chat mode, else the
     * open-now text; a non-empty desc follows on a second line in a separate colour. For example,
     * a non-VIP in regular mode with desc "X" gets the open-now text, a line break, then "X".
     */
    private void setBtnText(String desc) {
        String renewText = mContext.getString(R.string.renew_vip_right);
        String buyText = mContext.getString(R.string.add_vip_right);
        String purchaseText = mContext.getString(R.string.open_immediately);

        CPSpannableStrBuilder spannableStrBuilder = new CPSpannableStrBuilder();
        if (mVipStatus) {
            spannableStrBuilder.appendText(renewText);
        } else {
            if (isFlashChatVip) {
                spannableStrBuilder.appendText(buyText);
            } else {
                spannableStrBuilder.appendText(purchaseText);
            }
        }
        if (!TextUtils.isEmpty(desc)) {
            spannableStrBuilder.appendText("\n");
            spannableStrBuilder.appendText(desc, ContextCompat.getColor(mContext, R.color.color_ffffff08));
        }
        btnPurchase.setText(spannableStrBuilder.build());
    }

    /**
     * Sets up the horizontal plan list and the spacing, initial selection and click handling of
     * its items.
     */
    private void stepRecyclerView() {
        vipAdapter = new VipKindAdapter(null, isFlashChatVip);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        rlvKind.setLayoutManager(layoutManager);
        // Pixel sizes of the dp_4 and dp_2 dimensions, used only for item spacing in flash-chat
        // mode.
        int averageSize = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        int averageRecyclerSize = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_2);
        rlvKind.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Flash-chat items get dp_2 on the left and right and twice dp_4 above and below;
                // if dp_4 resolved to 8 px, the top and bottom would each be 16 px. In regular
                // mode every branch sets all four offsets to zero.
                if (isFlashChatVip) {
                    outRect.left = averageRecyclerSize;
                    outRect.right = averageRecyclerSize;
                    outRect.top = averageSize * 2;
                    outRect.bottom = averageSize * 2;
                } else {
                    if (position == 0) { //第一个
                        outRect.left = 0;
                        outRect.right = 0;
                    } else if (position == layoutManager.getItemCount() - 1) {// 最后一个
                        outRect.left = 0;
                        outRect.right = 0;
                    } else {
                        outRect.left = 0;
                        outRect.right = 0;
                    }
                    outRect.top = 0;
                    outRect.bottom = 0;
                }
            }
        });
        rlvKind.setAdapter(vipAdapter);
        if (isFlashChatVip) {
            // Position 1 is selected before any data arrives; setVipProductType can change it once
            // the products are known.
            vipAdapter.selectPosition(1);
        } else {
            vipAdapter.selectPosition(1);
        }
        // A tap moves the selection, rewrites the button with that plan's activity description,
        // and notifies the banner's pager adapter so its pages can be redrawn with the explanation
        // texts of the newly selected plan.
        vipAdapter.setOnItemClickListener((adapter, view, position) -> {
            vipAdapter.selectPosition(position);
            VipProductBean item = vipAdapter.getItem(position);
            if (item != null) {
                setBtnText(item.getActivityDesc());
                BGAViewPager viewPager = banner == null ? null : banner.getViewPager();
                if (viewPager != null) {
                    PagerAdapter pagerAdapter = viewPager.getAdapter();
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void setViewListener() {
        if (btnPurchase != null) {
            // Builds the payment parameters from the selected plan, with both product types fixed
            // to "VIP", and tells PayPopupWindow whether the close icon is visible. This popup is
            // dismissed even when no plan is selected.
            btnPurchase.setOnClickListener(view -> {
                VipProductBean item = vipAdapter.getItem(vipAdapter.getSelectPosition());
                if (item != null) {
                    String id = item.getId();
                    Map<String, String> params = new HashMap<>();
                    params.put("productId", id);
                    params.put("payAmount", item.getSalePrice());
                    params.put("productType", "VIP");
                    params.put("payProductType", "VIP");
                    new PayPopupWindow(mContext, params, ivClose.getVisibility() == View.VISIBLE).showPopupWindow();
                }
                dismiss();
            });
        }
        if (ivClose != null) {
            // In flash-chat mode inside FlashChatActivity, a call the other side has already hung
            // up dismisses the popup and finishes the activity; otherwise a ChatRetainPopup opens
            // and this popup stays. In every other case the tap just dismisses.
            ivClose.setOnClickListener(view -> {
                if (isFlashChatVip) {
                    if (mContext instanceof FlashChatActivity) {
                        if (((FlashChatActivity) mContext).isOtherHadHangup()) {
                            dismiss();
                            closeFlashChatAct(mContext);
                        } else {
                            ChatRetainPopup popup = new ChatRetainPopup(mContext, this.mVipStatus);
                            popup.setVideoInfo(mVideoVoBean);
                            popup.showPopupWindow();
                        }
                    } else {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            });
        }
        if (ctdViewCount != null) {
            // When the main countdown ends while the popup is showing, the timer is hidden and the
            // ended text replaces the description. The membership check runs whether or not the
            // popup is showing; errors are only printed.
            ctdViewCount.setOnCountdownEndListener(cv -> {
                if (isShowing()) {
                    ctdViewCount.setVisibility(View.GONE);
                    if (tvCountDesc != null) {
                        tvCountDesc.setText(R.string.prefer_over);
                    }
                }
                ApiModel.getInstance().checkIsClubMember()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver<ResultResponse<String>>() {
                            @Override
                            public void onNext(ResultResponse<String> resultResponse) {
                                dealClubRes(resultResponse.code, resultResponse.msg, resultResponse.data);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            });
        }
        if (cdvCoupon != null) {
            // When the coupon timer ends while the popup is showing, the timer is hidden and the
            // hint depends on mProType: 2 gives the club text, anything else the coupon-expired
            // text.
            cdvCoupon.setOnCountdownEndListener(cv -> {
                if (isShowing()) {
                    cdvCoupon.setVisibility(View.GONE);
                    if (mProType == 2) {
                        tvCouponCountHint.setText(R.string.club_countdown_over_desc);
                    } else {
                        tvCouponCountHint.setText(R.string.vip_coupon_expired_desc);
                    }
                }
            });
        }
    }

    //处理会员状态查询结果
    final void dealClubRes(int resultCode, String msg, String data) {
        // Works on the activity list from MyApplication; an empty list ends the method with no
        // effect.
        int count = MyApplication.activities.size();
        if (count <= 0) {
            return;
        }
        BaseCustomActivity baseActivity = null;
        // Scans from the end, so the most recently added resumed BaseCustomActivity wins and the
        // scan stops at the first match.
        for (int i = count - 1; i >= 0; i--) {
            Activity element = MyApplication.activities.get(i);
            if (element instanceof BaseCustomActivity) {
                BaseCustomActivity temp = ((BaseCustomActivity) element);
                if (temp.isActResumed()) {
                    baseActivity = temp;
                    break;
                }
            }
        }
        // No follow-up popup is shown when no resumed activity was found or when it is the splash
        // or login screen.
        if ((baseActivity != null && !((baseActivity instanceof SplashActivity) || (baseActivity instanceof LoginActivity)))) {
            // Code 100 with non-empty data that parses as false dismisses this popup and opens
            // ClubPopupWindow on the found activity; data that parses as true leaves this popup
            // open.
            if (resultCode == 100 && !TextUtils.isEmpty(data)) {
                boolean res = NumberUtils.parseBoolean(data, false);
                if (!res) {
                    dismiss();
                    new ClubPopupWindow(baseActivity).showPopupWindow();
                }
            } else if (resultCode == 213 ||
                    resultCode == 216) {
                // Codes 213 and 216 replace this popup with a regular BuyVipPopupWindow whose
                // preference is entry 3 of the CoinUseType array.
                dismiss();
                String oneVideo = baseActivity.getResources().getStringArray(R.array.CoinUseType)[3];
                BuyVipPopupWindow popupWindow = new BuyVipPopupWindow(baseActivity, oneVideo);
                popupWindow.showPopupWindow();
            } else if (resultCode == 214 ||
                    resultCode == 215) {
                // Codes 214 and 215 also reopen the purchase popup; 214 uses CoinUseType entry 1
                // and 215 uses entry 2. Any other code does nothing.
                dismiss();
                String[] vipKinds = baseActivity.getResources().getStringArray(R.array.CoinUseType);
                String type;
                if (resultCode == 214) {
                    type = vipKinds[1];
                } else {
                    type = vipKinds[2];
                }
                BuyVipPopupWindow popupWindow = new BuyVipPopupWindow(baseActivity, type);
                popupWindow.showPopupWindow();
            }
        }
    }

    /**
     * A FlashChatActivity passed in is finished unless it has already been destroyed; for any
     * other activity, every FlashChatActivity in the application's list is finished instead.
     */
    private void closeFlashChatAct(Activity activity) {
        if (activity instanceof FlashChatActivity) {
            if (!activity.isDestroyed()) {
                activity.finish();
            }
        } else {
            for (Activity item : MyApplication.activities) {
                if (item instanceof FlashChatActivity) {
                    item.finish();
                }
            }
        }
    }

    /**
     * Shows a non-cancelable hang-up dialog: the positive button only closes the dialog, while the
     * negative button closes it and finishes the flash-chat activity. It does nothing for a null
     * or destroyed activity.
     */
    private void showSystemDialogHint(Activity activity) {
        if (activity != null && !activity.isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("是否挂断");
            builder.setCancelable(false);
            builder.setPositiveButton("不挂断", (dialog, which) -> {
                dialog.dismiss();
            });
            builder.setNegativeButton("挂断", (dialog, which) -> {
                dialog.dismiss();
                closeFlashChatAct(activity);
            });
            builder.show();
        }
    }

    /**
     * Stored only to be passed to ChatRetainPopup, so it has to be set before the close icon or
     * the back key can open that popup.
     */
    public void setVideoVoBean(VideoVoBean videoVoBean) {
        this.mVideoVoBean = videoVoBean;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Both animations come from the base class helpers.
        return getDismissAnimation();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getShowAnimation();
    }

    /**
     * In flash-chat mode inside FlashChatActivity, the back key is always consumed. A call the
     * other side has hung up shows the hang-up dialog; otherwise the retain popup opens. Every
     * other case falls through to the base behaviour.
     */
    @Override
    public boolean onBackPressed() {
        if (isFlashChatVip && ivClose != null) {
            if (mContext instanceof FlashChatActivity) {
                if (((FlashChatActivity) mContext).isOtherHadHangup()) {
                    showSystemDialogHint(mContext);
                } else {
                    ChatRetainPopup popup = new ChatRetainPopup(mContext, this.mVipStatus);
                    popup.setVideoInfo(mVideoVoBean);
                    popup.showPopupWindow();
                }
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public View onCreateContentView() {
        // The layout follows the mode chosen in the constructor.
        if (isFlashChatVip) {
            return createPopupById(R.layout.pop_buy_flash_vip_layout);
        } else {
            return createPopupById(R.layout.popup_buy_vip_layout);
        }
    }

    /**
     * Stops both countdowns and the flipper after the base dismiss, so their callbacks and flip
     * timer stop working on a closed popup. The flipper's children are removed, and setFlipperData
     * rebuilds them.
     */
    @Override
    public void dismiss(boolean success) {
        super.dismiss(success);
        if (ctdViewCount != null) {
            ctdViewCount.stop();
        }
        if (cdvCoupon != null) {
            cdvCoupon.stop();
        }
        if (flipper != null) {
            flipper.stopFlipping();
            flipper.removeAllViews();
        }
    }

    @Override
    public void showVipSchemesInfo(VipPopDtoBean bean) {
        // A missing bean or an empty product list closes the popup instead of showing empty plans.
        if (bean == null || bean.getVipProducts() == null || bean.getVipProducts().isEmpty()) {
            dismiss();
        } else {
            setVipSchemeInfo(bean);
        }
    }

    /**
     * Order matters here: setVipProductType fills the adapter and fixes the selection before the
     * banner and the button read the selected plan.
     */
    private void setVipSchemeInfo(VipPopDtoBean bean) {
        if (ctlCountContainer != null) {
            ctlCountContainer.setVisibility(View.INVISIBLE);
        }
        setVipProductType(bean);

        // An unparsable or missing close flag counts as false.
        boolean schemeClose = NumberUtils.parseBoolean(bean.getClose(), false);
        // Flash-chat mode never allows dismissal by an outside tap or the back key through the
        // base class; regular mode allows both in debug mode or when the scheme allows closing.
        if (isFlashChatVip) {
            setOutSideDismiss(false);
            setBackPressEnable(false);
        } else {
            setOutSideDismiss(MyApplication.isDebugPattern() || schemeClose);
            setBackPressEnable(MyApplication.isDebugPattern() || schemeClose);
        }

        // The close icon is hidden only in regular mode when closing is not allowed; INVISIBLE
        // keeps its space in the layout.
        if (!schemeClose && !isFlashChatVip) {
            ivClose.setVisibility(View.INVISIBLE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }

        NotifyMsgBean messageDto = bean.getMessageDto();
        // A delay of 0 is raised to the 300 ms minimum inside setCustomNotification.
        setCustomNotification(messageDto, 0);

        List<AuthorityBean> authorityData = bean.getAuthorities();
        // The banner is null in flash-chat mode, so the authority pages are skipped there.
        if (authorityData != null && banner != null) {
            banner.setData(R.layout.item_vip_top_banner_layout, authorityData, null);
            // Each page shows the authority's name, its image, and a description taken from the
            // selected plan's explanation with the same authority type; when there is no
            // selection, no match, or an empty match, the authority's own text is used. For
            // example, type A with explanations [B, A with empty text] falls back to that default
            // text.
            banner.setAdapter((bgaBanner, layoutView, item, position) -> {
                if (item instanceof AuthorityBean) {
                    AuthorityBean authority = ((AuthorityBean) item);
                    ImageView ivImg = layoutView.findViewById(R.id.iv_vip_top_banner_img);
                    TextView tvTitle = layoutView.findViewById(R.id.tv_vip_top_banner_title);
                    TextView tvDesc = layoutView.findViewById(R.id.tv_vip_top_banner_desc);

                    tvTitle.setText(TextUtils.isEmpty(authority.getName()) ? "" : authority.getName());
                    GlideApp.with(mContext).load(authority.getBanner())
                            .placeholder(R.color.colorWhite)
                            .error(R.mipmap.ic_image_failed_default)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .centerCrop()
                            .into(ivImg);

                    String type = authority.getAuthorityType();
                    String defaultText = TextUtils.isEmpty(authority.getExplainText()) ? "" : authority.getExplainText();

                    VipProductBean selectItem = vipAdapter.getItem(vipAdapter.getSelectPosition());
                    if (selectItem == null) {
                        tvDesc.setText(defaultText);
                    } else {
                        List<VipExplainBean> explainList = selectItem.getExplains();
                        if (explainList != null && !explainList.isEmpty()) {
                            boolean findText = false;
                            for (VipExplainBean subBean : explainList) {
                                if (TextUtils.equals(subBean.getAuthorityType(), type)) {
                                    String explainText = subBean.getExplainText();
                                    if (TextUtils.isEmpty(explainText)) {
                                        tvDesc.setText(defaultText);
                                    } else {
                                        tvDesc.setText(explainText);
                                    }
                                    findText = true;
                                    break;
                                }
                            }
                            if (!findText) {
                                tvDesc.setText(defaultText);
                            }
                        } else {
                            tvDesc.setText(defaultText);
                        }
                    }
                }
            });
        }
        // The button is rewritten only when the selected plan has a description; otherwise it
        // keeps its earlier text.
        VipProductBean selectItem = vipAdapter.getItem(vipAdapter.getSelectPosition());
        if (selectItem != null && !TextUtils.isEmpty(selectItem.getActivityDesc())) {
            setBtnText(selectItem.getActivityDesc());
        }

        setFlipperData();
    }

    /**
     * Chooses between the single-product view and the plan list, sets the selection, loads the
     * products into the adapter and then fills the coupon row.
     */
    private void setVipProductType(VipPopDtoBean bean) {
        String proType = bean.getType();
        boolean showCoupon = false;
        mProType = NumberUtils.parseInt(proType, 1);
        List<VipProductBean> productBeans = bean.getVipProducts();
        if (productBeans != null && !productBeans.isEmpty()) {
            // Type 2 in regular mode hides the list, selects the first product and shows its image
            // on its own, with the coupon row running the minutes-and-seconds countdown.
            if (mProType == 2 && !isFlashChatVip) {
                rlvKind.setVisibility(View.GONE);
                vipAdapter.selectPosition(0);
                ivOneKind.setVisibility(View.VISIBLE);
                String couponImgUrl = productBeans.get(0).getNormalUrl();
                // Posted so that ivOneKind has been laid out and its width can be used to compute
                // the override size for the image.
                ivOneKind.post(() -> {
                    int[] widthHeight =
                            DrawableUtils.getOverrideSizeByImgUrl(couponImgUrl, ivOneKind.getWidth(), true);
                    GlideApp.with(getContext()).load(couponImgUrl)
                            .override(widthHeight[0], widthHeight[1])
                            .into(ivOneKind);
                });
                if (llCouponContainer != null) {
                    showCoupon = true;
                    llCouponContainer.setVisibility(View.VISIBLE);
                    ivCouponImg.setVisibility(View.GONE);
                    tvCouponDesc.setVisibility(View.GONE);
                    tvCouponCountHint.setVisibility(View.VISIBLE);
                    tvCouponCountHint.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff6d7278));
                    setNormalCountDownType();

                    // Seconds left default to -1 when unparsable; for example, "90" starts a 90000
                    // ms countdown, while 0 or less hides the timer and shows the coming-soon
                    // hint.
                    long leftSec = NumberUtils.parseLong(bean.getPreferentialLeftSeconds(), -1);
                    if (leftSec > 0) {
                        cdvCoupon.setVisibility(View.VISIBLE);
                        cdvCoupon.start(leftSec * 1000);
                        tvCouponCountHint.setText(R.string.club_recover_original_price);
                    } else {
                        cdvCoupon.setVisibility(View.GONE);
                        tvCouponCountHint.setText(R.string.recover_original_price_coming);
                    }
                }
            } else {
                rlvKind.setVisibility(View.VISIBLE);
                if (ivOneKind != null) {
                    ivOneKind.setVisibility(View.GONE);
                }
                // Selects the first product whose checked flag parses as true; if none does, the
                // earlier selection stays.
                for (int i = 0; i < productBeans.size(); i++) {
                    VipProductBean productBean = productBeans.get(i);
                    String checked = productBean.getChecked();
                    if (NumberUtils.parseBoolean(checked, false)) {
                        vipAdapter.selectPosition(i);
                        break;
                    }
                }
            }
            // The data is set after the selection, so the adapter binds its items with the
            // selection already in place.
            vipAdapter.setNewData(productBeans);
        }
        // showCoupon is true only when the type-2 branch filled the coupon row, which makes the
        // next method skip its own coupon setup.
        setCouponCountDownInfo(bean, showCoupon);
    }

    /**
     * Style for the type-2 coupon timer: minutes and seconds only, with 分 and 秒 suffixes and the
     * same colour and sp_14 size for digits and suffixes.
     */
    private void setNormalCountDownType() {
        int textColor = ContextCompat.getColor(mContext, R.color.color_ef4c4a);
        int suffixSize = mContext.getResources().getDimensionPixelSize(R.dimen.sp_14);
        DynamicConfig.Builder builder = new DynamicConfig.Builder();
        builder.setShowDay(false);
        builder.setShowHour(false);
        builder.setShowMinute(true);
        builder.setShowSecond(true);
        builder.setShowMillisecond(false);
        builder.setSuffixTextColor(textColor);
        builder.setSuffixTextSize(suffixSize);
        builder.setTimeTextColor(textColor);
        builder.setTimeTextSize(suffixSize);
        builder.setSuffixMinute("分");
        builder.setSuffixSecond("秒");
        DynamicConfig dynamicConfig = builder.build();
        cdvCoupon.dynamicShow(dynamicConfig);
    }

    /**
     * Style with hours, minutes and seconds separated by ":", digits at sp_14 and separators at
     * sp_12.
     */
    private void setCouponCountDownType() {
        int textColor = ContextCompat.getColor(mContext, R.color.color_fe5435);
        int digSize = mContext.getResources().getDimensionPixelSize(R.dimen.sp_14);
        int suffixSize = mContext.getResources().getDimensionPixelSize(R.dimen.sp_12);
        DynamicConfig.Builder builder = new DynamicConfig.Builder();
        builder.setShowDay(false);
        builder.setShowHour(true);
        builder.setShowMinute(true);
        builder.setShowSecond(true);
        builder.setShowMillisecond(false);
        builder.setSuffixTextColor(textColor);
        builder.setSuffixTextSize(suffixSize);
        builder.setTimeTextColor(textColor);
        builder.setTimeTextSize(digSize);
        builder.setSuffix(":");
        DynamicConfig dynamicConfig = builder.build();
        cdvCoupon.dynamicShow(dynamicConfig);
    }

    //设置优惠券图标、文案与倒计时
    private void setCouponCountDownInfo(VipPopDtoBean data, boolean showCoupon) {
        // Runs only when the type-2 branch did not fill the coupon row; empty preferential text
        // hides the row.
        if (!showCoupon) {
            long leftSec = NumberUtils.parseLong(data.getPreferentialLeftSeconds(), -1);
            String text = data.getPreferentialText();
            String url = data.getPreferentialIcon();
            boolean imgInVisible = TextUtils.isEmpty(url);
            if (text == null || text.isEmpty()) {
                if (llCouponContainer != null) {
                    llCouponContainer.setVisibility(View.GONE);
                }
            } else {
                if (llCouponContainer != null) {
                    llCouponContainer.setVisibility(View.VISIBLE);
                    int textColor = ContextCompat.getColor(mContext, R.color.color_fe5435);
                    if (imgInVisible) {
                        ivCouponImg.setVisibility(View.GONE);
                    } else {
                        ivCouponImg.setVisibility(View.VISIBLE);
                        int[] widthHeight =
                                DrawableUtils.getOverrideSizeByImgUrl(url, ivCouponImg.getWidth(), true);
                        GlideApp.with(getContext()).load(url)
                                .override(widthHeight[0], widthHeight[1])
                                .into(ivCouponImg);
                    }
                    // In this mode the timer view itself stays hidden, and the remaining time is
                    // written into tvCouponDesc instead.
                    tvCouponDesc.setVisibility(View.VISIBLE);
                    tvCouponCountHint.setVisibility(View.GONE);
                    cdvCoupon.setVisibility(View.GONE);
                    tvCouponCountHint.setTextColor(textColor);
                    setCouponCountDownType();
                    CharSequence charSequence = MyApplication.getReplacedSpannableText(text,
                            new ForegroundColorSpan(textColor), new ForegroundColorSpan(textColor));
                    String plainText = charSequence.toString();
                    // The first "@@" splits the styled text into a prefix and a suffix, and the
                    // remaining time is placed between them; for example, "Only @@ left" becomes
                    // "Only 05分09秒 left".
                    int markerIndex = plainText.indexOf("@@");
                    if (markerIndex >= 0) {
                        SpannableString prefixStr = new SpannableString(charSequence.subSequence(0,
                                markerIndex));
                        SpannableString suffixStr =
                                new SpannableString(charSequence.subSequence(markerIndex + 2,
                                        charSequence.length()));
                        // The hidden timer still runs, and its listener rebuilds the description
                        // every 1000 ms.
                        if (leftSec > 0) {
                            cdvCoupon.start(leftSec * 1000);
                            cdvCoupon.setOnCountdownIntervalListener(1000,
                                    (cv, remainTime) -> {
                                        // For remainTime 3909000, the minutes are 3909000 %
                                        // 3600000 / 60000 = 5 and the seconds are 3909000 % 60000
                                        // / 1000 = 9, giving "05分09秒"; whole hours are not shown.
                                        int minute = (int) (remainTime % (60 * 60 * 1000) / (60 * 1000));
                                        int second = (int) (remainTime % (60 * 1000) / 1000);
                                        StringBuilder currentSb = new StringBuilder();
                                        if (minute >= 10) {
                                            currentSb.append(minute).append("分");
                                        } else {
                                            currentSb.append(0).append(minute).append("分");
                                        }
                                        if (second >= 10) {
                                            currentSb.append(second).append("秒");
                                        } else {
                                            currentSb.append(0).append(second).append("秒");
                                        }
                                        SpannableString middleSpan =
                                                new SpannableString(currentSb);
                                        middleSpan.setSpan(new ForegroundColorSpan(textColor), 0, middleSpan.length()
                                                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        SpannableStringBuilder ssb = new SpannableStringBuilder(prefixStr);
                                        ssb.append(middleSpan).append(suffixStr);
                                        tvCouponDesc.setText(ssb);
                                    });
                        } else {
                            // With no time left, the marker is simply removed and the prefix and
                            // suffix are joined.
                            SpannableStringBuilder ssb = new SpannableStringBuilder();
                            ssb.append(prefixStr);
                            ssb.append(suffixStr);
                            tvCouponDesc.setText(ssb);
                        }
                    } else {
                        // Text without a marker is shown as it is.
                        tvCouponDesc.setText(charSequence);
                    }
                }
            }
        }
    }

    private void setFlipperData() {
        // Runs only when the popup's context is a P2PMessageActivity, and each such run first
        // updates the stored popup count.
        if ((getContext() instanceof P2PMessageActivity)) {
            recordPopAmount();
            if (flipper != null) {
                flipper.removeAllViews();
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                String[] barrages;
                // Hours 2 to 7, and 8:00 to 8:30, use array B; every other time uses array A. For
                // example, 8:30 gives B while 8:31 and 1:59 give A.
                if (hour >= 2 && hour <= 8) {
                    if (hour == 8 && minute > 30) {
                        barrages = mContext.getResources().getStringArray(R.array.VipBarrageDataA);
                    } else {
                        barrages = mContext.getResources().getStringArray(R.array.VipBarrageDataB);
                    }
                } else {
                    barrages = mContext.getResources().getStringArray(R.array.VipBarrageDataA);
                }
                LayoutInflater inflater = LayoutInflater.from(getContext());
                AssetManager assetManager = getContext().getAssets();
                try {
                    // Builds one flipper item per file in the assets img folder, with the avatar
                    // loaded from its asset URL.
                    String[] children = assetManager.list("img");
                    if (children != null && children.length > 0) {
                        for (int i = 0; i < children.length; i++) {
                            //此处是android_asset
                            String assetUrl = "file:///android_asset/img/" + children[i];
                            View itemView = inflater.inflate(R.layout.vip_chat_barrage_layout, null);
                            CircleImageView imageView = itemView.findViewById(R.id.civ_vip_chat_barrage_avatar);
                            TextView tvTip = itemView.findViewById(R.id.tv_vip_chat_barrage_txt);
                            GlideApp.with(getContext()).load(assetUrl).into(imageView);
                            if (i < barrages.length) {
                                tvTip.setText(Html.fromHtml(getContext().getString(R.string.vip_barrage_text_x,
                                        barrages[i])));
                            } else {
                                int subIndex = i - 1;
                                if (subIndex < barrages.length) {
                                    tvTip.setText(Html.fromHtml(getContext().getString(R.string.vip_barrage_text_x,
                                            barrages[subIndex])));
                                } else {
                                    tvTip.setText(Html.fromHtml(getContext().getString(R.string.vip_barrage_text_x,
                                            barrages[0])));
                                }
                            }
                            FrameLayout.LayoutParams params =
                                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            flipper.addView(itemView, params);
                        }
                        // Flipping starts only when at least one asset file exists.
                        flipper.startFlipping();
                    }
                } catch (IOException e) {
                    // A failure to list the assets is only printed, and the flipper stays empty.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Counts popup displays only for users whose stored club flag parses as true; the count is
     * incremented and capped at 10000.
     */
    private void recordPopAmount() {
        String spClubKey = Constant.getSpClubKey();
        boolean clubMember = NumberUtils.parseBoolean(SPUtils.getInstance().getString(spClubKey));
        if (clubMember) {
            String spPopAmountKey = Constant.getSpVipPopAmountKey();
            int originSize = SPUtils.getInstance().getInt(spPopAmountKey, 0);
            int finalSize = originSize + 1;
            if (finalSize > 10000) {
                finalSize = 10000;
            }
            SPUtils.getInstance().put(spPopAmountKey, finalSize);
        }
    }

    private void setCustomNotification(NotifyMsgBean bean, long delay) {
        // Works only in the regular layout and with notification data.
        if (ctlParent == null || bean == null) {
            return;
        }
        if (mNotifyView == null) {
            mNotifyView = ((ViewStub) findViewById(R.id.view_stub_buy_vip)).inflate();
            //topMargin
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) mNotifyView.getLayoutParams();
            if (mContext instanceof BaseActivity) {
                // The card is pushed below the status bar when the host is a BaseActivity.
                params.topMargin = ((BaseActivity) mContext).getStatusBarHeight();
            }
            mNotifyView.setLayoutParams(params);
            mNotifyView.setVisibility(View.INVISIBLE);
            // The empty listener makes the card clickable, so taps on it are consumed instead of
            // reaching the views beneath.
            mNotifyView.setOnClickListener(view -> {
            });
            CircleImageView ivAvatar = mNotifyView.findViewById(R.id.civ_common_notify_avatar);
            ImageView ivAuth = mNotifyView.findViewById(R.id.civ_common_notify_real_auth);
            TextView tvNick = mNotifyView.findViewById(R.id.tv_common_notify_nick);
            TextView tvContent = mNotifyView.findViewById(R.id.tv_common_notify_content);
            // The avatar is shown sharp when the stored key_login_visit_other_right flag is true
            // and blurred with radius 10 otherwise.
            if (SPUtils.getInstance().getBoolean("key_login_visit_other_right")) {
                GlideApp.with(mContext).load(bean.getAvatarGif())
                        .into(ivAvatar);
            } else {
                GlideApp.with(mContext).load(bean.getAvatarGif())
                        .transform(new SupportRSBlurTransformation(10))
                        .into(ivAvatar);
            }
            // The auth badge shows only when the status equals entry 2 of the VideoVerifyStatus
            // array; INVISIBLE keeps its space.
            boolean isAuth = TextUtils.equals(bean.getRealPersonAuthStatus(),
                    mContext.getResources().getStringArray(R.array.VideoVerifyStatus)[2]);
            if (isAuth) {
                ivAuth.setVisibility(View.VISIBLE);
            } else {
                ivAuth.setVisibility(View.INVISIBLE);
            }
            StringBuilder sb = new StringBuilder();
            sb.append(bean.getNickName());
            // A non-empty distance is appended in brackets, so nick "Nick" and distance "3.2" read
            // "Nick(3.2km)".
            if (!TextUtils.isEmpty(bean.getDistance())) {
                sb.append("(");
                sb.append(bean.getDistance());
                sb.append("km");
                sb.append(")");
            }
            tvNick.setText(sb);
            tvContent.setText(bean.getText());
            // Delays under 300 ms are raised to 300 ms.
            if (delay < 300) {
                delay = 300;
            }
            long finalDelay = delay;
            mNotifyView.postDelayed(() -> {
                mNotifyView.setVisibility(View.VISIBLE);
                // getTop minus getBottom is the negative height, so the card slides down from one
                // full height above its place to its place in 300 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mNotifyView, "translationY",
                        mNotifyView.getTop() - mNotifyView.getBottom(), 0);
                animator.setDuration(300);
                animator.start();
            }, finalDelay);
        }
    }
}
