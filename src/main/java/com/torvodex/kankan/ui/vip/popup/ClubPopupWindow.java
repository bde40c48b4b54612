/*
 * Shows a club-membership offer popup whose layout, prices, texts, product list and countdown
 * change with a numeric scheme type read from an ActivateBean. The bean comes either from the
 * constructor or, when none was given, from ClubPresenter: showPopupWindow asks the presenter, and
 * its callback showForcedActivateInfo fills the views and calls showPopupWindow again, which now
 * really shows. The before-show callback registers the popup with OnPayObserver, and dismiss
 * unregisters it and stops the flipper and countdown. A CLUBMEMBER payment success dismisses the
 * popup and opens an ActivatePopup. The static isHasClubPopShowing looks for any instance of this
 * class in the observer's listener list.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.listener.OnPayResultListener;
import com.torvodex.kankan.model.ActivateBean;
import com.torvodex.kankan.model.ForceProductBean;
import com.torvodex.kankan.model.NoticeBean;
import com.torvodex.kankan.model.NotifyMsgBean;
import com.torvodex.kankan.ui.home.FlipperUtils;
import com.torvodex.kankan.ui.vip.adapter.ForceProductAdapter;
import com.torvodex.kankan.ui.vip.contract.ClubContract;
import com.torvodex.kankan.ui.vip.presenter.ClubPresenter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.base.mvp.BaseActivity;
import com.torvodex.kankan.widget.library.utils.CPSpannableStrBuilder;
import com.torvodex.kankan.widget.library.utils.NumberUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.SupportRSBlurTransformation;

import razerdp.basepopup.BasePopupWindow;

/**
 * Acts as the presenter's view, the countdown's end listener and a payment result listener, so one
 * instance receives server data, timer expiry and payment outcomes.
 */
public class ClubPopupWindow extends BasePopupWindow implements ClubContract.View, CountdownView.OnCountdownEndListener, OnPayResultListener {

    /**
     * 标记是否还有未处理的弹窗
     */
    public static boolean isHasWaitedPop;

    private Activity mContext;

    private ClubContract.Presenter presenter;

    private TextView tvTitleDesc;
    private TextView tvType8Tip01;
    private TextView tvType8Sale;
    private TextView tvType8Original;
    private TextView tvTyrantBtn;
    private TextView tvObtainHint;
    private TextView tvOriginalPrice;
    private TextView tvCurrentPrice;
    private TextView tvBottomDesc;
    private TextView tvJoinBtn;

    private ConstraintLayout ctlParentRoot;
    private ConstraintLayout ctlContentRoot;
    private ConstraintLayout ctlCenterContainer;
    private ConstraintLayout ctlType8Container;

    private ImageView ivOnlyToday;
    private ImageView ivTyrantLight;
    private ImageView ivDismiss;

    private RecyclerView rlvProducts;
    private ForceProductAdapter forceAdapter;
    private CountdownView mCountdownView;
    private ViewFlipper flipper;

    /**
     * Null until the constructor or showForcedActivateInfo supplies one. While null,
     * showPopupWindow fetches data instead of showing, and the bottom-text and join clicks do
     * nothing.
     */
    private ActivateBean activateBean;
    /**
     * 自定义弹窗view
     */
    private View mNotifyView;

    /**
     * 判断弹窗是否还有显示
     *
     * @return true表示还在显示
     */
    public static boolean isHasClubPopShowing() {
        // Registration happens in the before-show callback and removal happens in dismiss. A
        // ClubPopupWindow in this list therefore means one was shown and not yet dismissed. Any
        // instance counts, not only the caller's.
        List<OnPayResultListener> payResultListeners = OnPayObserver.getPayResultListeners();
        if (payResultListeners.isEmpty()) {
            return false;
        }
        for (int i = 0; i < payResultListeners.size(); i++) {
            OnPayResultListener resultListener = payResultListeners.get(i);
            if (resultListener instanceof ClubPopupWindow) {
                return true;
            }
        }
        return false;
    }

    public ClubPopupWindow(Activity mContext) {
        this(mContext, null);
    }


    /**
     * The order matters: bindView must find the views before initAdapter attaches the adapter to
     * rlvProducts. setDifferentType then calls forceAdapter, so the adapter has to exist before a
     * bean is applied.
     */
    public ClubPopupWindow(Activity mContext, ActivateBean bean) {
        super(mContext);
        this.mContext = mContext;
        this.presenter = new ClubPresenter(this);
        // Touches outside never close the popup. The back key closes it only when
        // MyApplication.isDebugPattern() returns true.
        setOutSideDismiss(false);
        setBackPressEnable(MyApplication.isDebugPattern());

        bindView();
        initAdapter();
        setClickListener();
        // With a null bean nothing is filled here. The views keep the hidden state set in bindView
        // until the presenter answers.
        if (bean != null) {
            this.activateBean = bean;
            setDifferentType(bean);
            setCustomMsgBean(bean.getMessageDto());
            // Unlike showForcedActivateInfo, this path always feeds the bean's notices to the
            // flipper, type 8 included.
            FlipperUtils.flipDataResources(mContext, flipper, bean.getNoticesNew(), 0);
        }
        // Registered last, so the callback only runs for a fully built popup.
        setBeforeShowListener();

    }

    /**
     * Looks up the views, then hides the parts whose content depends on the scheme type.
     * setDifferentType reveals them later.
     */
    private void bindView() {
        ctlParentRoot = findViewById(R.id.ctl_pop_club_top_root);
        ctlContentRoot = findViewById(R.id.ctl_pop_club_container);
        tvTitleDesc = findViewById(R.id.tv_pop_club_title_desc);
        tvType8Tip01 = findViewById(R.id.tv_pop_club_type8_tip_01);
        tvType8Sale = findViewById(R.id.tv_pop_club_type8_tip_sale);
        tvType8Original = findViewById(R.id.tv_pop_club_type8_tip_original);
        tvTyrantBtn = findViewById(R.id.tv_pop_club_view_tyrant_btn);
        tvJoinBtn = findViewById(R.id.btn_pop_club_join);
        ivDismiss = findViewById(R.id.iv_pop_club_dismiss);
        mCountdownView = findViewById(R.id.cdv_pop_club);
        tvBottomDesc = findViewById(R.id.tv_pop_club_bottom_desc);
        ctlCenterContainer = findViewById(R.id.ctl_pop_club_center_container);
        tvOriginalPrice = findViewById(R.id.tv_pop_club_original_price);
        tvCurrentPrice = findViewById(R.id.tv_pop_club_current_price);
        tvObtainHint = findViewById(R.id.iv_pop_club_original_tip);
        ivOnlyToday = findViewById(R.id.iv_pop_club_only_day);
        rlvProducts = findViewById(R.id.rlv_pop_club_products);
        ctlType8Container = findViewById(R.id.ctl_pop_club_type8_container);
        ivTyrantLight = findViewById(R.id.iv_pop_club_tyrant_light);
        flipper = findViewById(R.id.flipper_pop_club);
        // The close icon stays hidden until setDifferentType checks the bean's close flag.
        ivDismiss.setVisibility(View.INVISIBLE);
        ctlCenterContainer.setVisibility(View.INVISIBLE);
        ctlType8Container.setVisibility(View.GONE);
        rlvProducts.setVisibility(View.INVISIBLE);
        setTextColorGradient(tvObtainHint);
        setTextColorGradient(tvCurrentPrice);
        // Cleared so that no placeholder title appears before data arrives.
        tvTitleDesc.setText("");
        setFlipperInfo();

        ivDismiss.setOnClickListener(v -> dismiss());
    }

    /**
     * 设置文字有渐变效果
     */
    private void setTextColorGradient(TextView textView) {
        int color1 = ContextCompat.getColor(mContext, R.color.color_txt_start);
        int color2 = ContextCompat.getColor(mContext, R.color.color_txt_end);
        // The gradient runs vertically from y=0 to y=text size in pixels in the paint's
        // coordinates. CLAMP paints anything past that with the end color. The size is read once
        // at this point, so a later text size change keeps the old gradient span.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, textView.getPaint().getTextSize(), color1, color2, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(linearGradient);
        textView.invalidate();
    }


    private void initAdapter() {
        // Starts with no data. Only scheme types 3 and 4 load products through setNewData.
        forceAdapter = new ForceProductAdapter(null);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        rlvProducts.setLayoutManager(manager);
        rlvProducts.setAdapter(forceAdapter);
        // dp_4 converted to pixels for the current screen density. It sets every product item's
        // spacing.
        int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4);

        rlvProducts.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // If dp_4 resolves to 8 px, each item gets 16 px above and below and 8 px on its
                // right, except the last item, which gets 0 so the row ends flush.
                outRect.top = margin * 2;
                outRect.bottom = margin * 2;
                if (childAdapterPosition == manager.getItemCount() - 1) {
                    outRect.right = 0;
                } else {
                    outRect.right = margin;
                }
            }
        });

        // A tap only moves the selection. The join button reads the selected position when
        // pressed.
        forceAdapter.setOnItemClickListener((adapter, view, position) -> {
            forceAdapter.setSelectedPos(position);
        });
    }

    private void setFlipperInfo() {
        // Shows the next notice every 2000 ms and starts flipping as soon as the flipper is
        // attached.
        flipper.setFlipInterval(2000);
        flipper.setAutoStart(true);
        flipper.setInAnimation(getFlipperAnimation(true));
        flipper.setOutAnimation(getFlipperAnimation(false));
    }


    /**
     * Builds the flipper's enter animation (true) or exit animation (false). Entering takes 1000
     * ms: the view rises from two of its own heights below its place and fades in. Exiting takes
     * 500 ms: it moves up 1.2 of its heights and fades out. The duration set on the AnimationSet
     * applies to both children.
     */
    private Animation getFlipperAnimation(boolean isPositive) {
        TranslateAnimation translateAnimation;
        AlphaAnimation alphaAnimation;
        AnimationSet animSet = new AnimationSet(true);
        animSet.setDuration(isPositive ? 1000 : 500);
        if (isPositive) {
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                    0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF, 0.0f);
            // Fill settings hold the start state before the animation runs and the end state after
            // it finishes, so the view does not jump between frames.
            translateAnimation.setFillEnabled(true);
            translateAnimation.setFillAfter(true);
            translateAnimation.setFillBefore(true);
            alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.2f);
            translateAnimation.setFillEnabled(true);
            translateAnimation.setFillAfter(true);
            translateAnimation.setFillBefore(true);
            alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        }
        animSet.addAnimation(translateAnimation);
        animSet.addAnimation(alphaAnimation);
        return animSet;
    }

    private void setClickListener() {
        mCountdownView.setOnCountdownEndListener(this);
        tvTyrantBtn.setOnClickListener(v -> new TyrantDetailPopup(mContext).showPopupWindow());
        tvBottomDesc.setOnClickListener(v -> {
            if (activateBean != null) {
                // Parsed with a default of -1, so a missing or unparsable type opens nothing. Only
                // types 4 and 6 open a detail popup.
                int type = NumberUtils.parseInt(activateBean.getType(), -1);
                switch (type) {
                    case 4:
                        new TyrantEliteDescPop(mContext).showPopupWindow();
                        break;
                    case 6:
                        new TyrantDetailPopup(mContext).showPopupWindow();
                        break;
                    default:
                        break;
                }
            }
        });
        // Builds the payment parameters from the chosen product and opens PayPopupWindow. It does
        // nothing without a bean.
        tvJoinBtn.setOnClickListener(v -> {
            if (activateBean != null) {
                Map<String, String> map = new HashMap<>();
                // A visible product list means scheme type 3 or 4, where the user picks an item. A
                // null item at the selected position stops the payment.
                if (rlvProducts.getVisibility() == View.VISIBLE) {
                    ForceProductBean item = forceAdapter.getItem(forceAdapter.getSelectedPos());
                    if (item == null) {
                        return;
                    }
                    map.put("productId", item.getId());
                    map.put("productType", "CLUBMEMBER");
                    map.put("payAmount", item.getSalePrice());

                } else {
                    // For all other types the first product is paid. An empty or missing list
                    // stops the payment.
                    List<ForceProductBean> products = activateBean.getProducts();
                    if (products == null || products.isEmpty()) {
                        return;
                    }
                    map.put("productId", products.get(0).getId());
                    map.put("productType", "CLUBMEMBER");
                    map.put("payAmount", products.get(0).getSalePrice());
                }

                // This product type is the same value onPaySucceed checks, so only payments
                // started here close this popup.
                map.put("payProductType", "CLUBMEMBER");
                PayPopupWindow popupWindow = new PayPopupWindow(mContext, map);
                // Unlike this popup, the payment popup can be closed by an outside tap or the back
                // key.
                popupWindow.setOutSideDismiss(true);
                popupWindow.setBackPressEnable(true);
                popupWindow.showPopupWindow();
            }
        });
    }

    private void setBeforeShowListener() {
        // Returning false blocks the show, which happens whenever MyApplication.isOnLineAudit() is
        // true. Only an allowed show clears the waiting flag and registers for payment results.
        setOnBeforeShowCallback((target, anchorView, userData) -> {
            boolean onLineAudit = MyApplication.isOnLineAudit();
            if (!onLineAudit) {
                isHasWaitedPop = false;
                OnPayObserver.registerPayResultTarget(this);
            }
            return !onLineAudit;
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_club_layout);
    }

    @Override
    public void showPopupWindow() {
        // Without data, the show is postponed: the presenter request ends in
        // showForcedActivateInfo, which sets the bean and calls back here, or in
        // failedShowActivateInfo, which dismisses.
        if (activateBean == null) {
            presenter.getForcedActivate();
        } else {
            super.showPopupWindow();
        }
    }

    @Override
    public void dismiss(boolean tryDismissWithAnimation) {
        // Unregistering after the base dismiss makes isHasClubPopShowing return false from now on.
        // Stopping the flipper and countdown ends their timers along with the window.
        super.dismiss(tryDismissWithAnimation);
        OnPayObserver.unRegisterPayResultTarget(this);
        flipper.stopFlipping();
        mCountdownView.stop();
    }

    private void checkActivatePopAble() {
        // Runs 50 ms after a payment, so the activity may already be gone. A destroyed activity
        // skips the follow-up popup.
        if (mContext != null && !mContext.isDestroyed()) {
            String couponAmount = activateBean == null ? null : activateBean.getCouponAmount();
            String couponText = activateBean == null ? null : activateBean.getCouponExplainText();
            // The coupon amount and text are null when no bean was ever set.
            new ActivatePopup(mContext, 1, couponAmount, couponText).showPopupWindow();
        }
    }

    @Override
    public void onPaySucceed(String payType) {
        // Payments of any other product type leave the popup open.
        if (TextUtils.equals(payType, "CLUBMEMBER")) {
            // Posted 50 ms later on the list view's handler, so the dismiss and the next popup
            // happen outside the payment callback.
            rlvProducts.postDelayed(() -> {
                dismiss();
                checkActivatePopAble();
            }, 50);
        }
    }

    @Override
    public void showForcedActivateInfo(ActivateBean activateBean) {
        // A bean without a product list is handled like a failed request: the popup is dismissed.
        if (activateBean != null && activateBean.getProducts() != null) {
            this.activateBean = activateBean;
            setDifferentType(activateBean);
            setCustomMsgBean(activateBean.getMessageDto());
            int type = NumberUtils.parseInt(activateBean.getType(), 1);
            // Type 8 fills the flipper from bundled asset images instead of the bean's notices.
            // The type defaults to 1 here when unparsable.
            if (type == 8) {
                setType8FlipperData();
            } else {
                FlipperUtils.flipDataResources(mContext, flipper, activateBean.getNoticesNew(), 0);
            }
            // The bean is set now, so this call reaches the base show and the before-show
            // callback.
            showPopupWindow();
        } else {
            dismiss();
        }
    }

    /**
     * Creates one notice per file in the assets "img" folder. Each notice uses that file's asset
     * URL as its avatar and a text taken from the ClubType8Txt array by index. For example, with 3
     * texts and 5 files: files 0-2 get their own text, file 3 gets text 2 (i-1), and file 4 gets
     * text 0 because i-1 is also out of range.
     */
    private void setType8FlipperData() {
        AssetManager assets = mContext.getAssets();
        String[] stringArray = mContext.getResources().getStringArray(R.array.ClubType8Txt);
        try {
            String[] list = assets.list("img");
            if (list != null) {
                List<NoticeBean> mList = new ArrayList<>();
                for (int i = 0; i < list.length; i++) {
                    String url = "file:///android_asset/img/" + list[i];
                    NoticeBean bean = new NoticeBean();
                    bean.setAvatarGif(url);
                    if (i < stringArray.length) {
                        bean.setText(stringArray[i]);
                    } else {
                        int realPosition = i - 1;
                        if (realPosition < stringArray.length) {
                            bean.setText(stringArray[realPosition]);
                        } else {
                            bean.setText(stringArray[0]);
                        }
                    }
                    mList.add(bean);
                }
                FlipperUtils.flipDataResources(mContext, flipper, mList, 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies everything that depends on the bean: close icon, prices, constraint layout changes,
     * and the per-type texts, visibility and countdown. A true close flag shows the dismiss icon.
     * Otherwise the user cannot close the popup outside debug builds.
     */
    private void setDifferentType(ActivateBean activateBean) {
        boolean neverShow = NumberUtils.parseBoolean(activateBean.getClose(), false);
        if (neverShow) {
            ivDismiss.setVisibility(View.VISIBLE);
        } else {
            ivDismiss.setVisibility(View.INVISIBLE);
        }
        String originPrice = "";
        String salePrice = "";
        // Prices come from the first product only. Without products both stay empty strings.
        List<ForceProductBean> products = activateBean.getProducts();
        if (products != null && !products.isEmpty()) {
            originPrice = products.get(0).getOriginPrice();
            salePrice = products.get(0).getSalePrice();
        }

        // Builds the original-price label with the currency sign drawn at 0.6 of normal size.
        CPSpannableStrBuilder builder = new CPSpannableStrBuilder()
                .appendText("原价: ")
                .appendText(" ¥ ", 0.6f)
                .appendText(originPrice);
        tvOriginalPrice.setText(builder.build());
        tvCurrentPrice.setText(salePrice);
        String type = activateBean.getType();
        int typeIntValue = NumberUtils.parseInt(type, 1);
        // The adapter gets the raw type string, not the parsed number.
        forceAdapter.setSchemeType(type);
        // Two sets are used. constraintSet works on the content root and only moves the title.
        // set0 works on the outer root and arranges the countdown and bottom text row, the type 8
        // views' visibility, and the flipper and container biases. Each clone copies the current
        // constraints, so repeated calls start from the last applied state.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(ctlContentRoot);

        ConstraintSet set0 = new ConstraintSet();
        set0.clone(ctlParentRoot);
        // For type 8 the bottom text comes first and the countdown follows it on the same row.
        // Every other type puts the countdown first.
        if (typeIntValue == 8) {
            set0.connect(R.id.tv_pop_club_bottom_desc, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START);
            set0.connect(R.id.tv_pop_club_bottom_desc, ConstraintSet.END,
                    R.id.cdv_pop_club, ConstraintSet.START);
            set0.connect(R.id.cdv_pop_club, ConstraintSet.START,
                    R.id.tv_pop_club_bottom_desc, ConstraintSet.END);
            set0.connect(R.id.cdv_pop_club, ConstraintSet.END,
                    ConstraintSet.PARENT_ID, ConstraintSet.END);
            set0.setHorizontalChainStyle(R.id.cdv_pop_club, ConstraintSet.CHAIN_SPREAD);
            set0.setHorizontalChainStyle(R.id.tv_pop_club_bottom_desc, ConstraintSet.CHAIN_PACKED);
            set0.setVisibility(R.id.ctl_pop_club_type8_container, ConstraintSet.VISIBLE);
            set0.setVisibility(R.id.tv_pop_club_type8_tip_01, ConstraintSet.VISIBLE);
            set0.setVisibility(R.id.tv_pop_club_type8_tip_sale, ConstraintSet.VISIBLE);
            set0.setVisibility(R.id.tv_pop_club_type8_tip_original, ConstraintSet.VISIBLE);

            // Vertical biases in 0..1: 0.58 places the flipper slightly below the middle of the
            // outer root.
            set0.setVerticalBias(R.id.flipper_pop_club, 0.58f);
            set0.setVerticalBias(R.id.ctl_pop_club_container, 0.6f);
            constraintSet.setVerticalBias(R.id.tv_pop_club_title_desc, 0.12f);

            // Adds 10 dp of extra space between title lines, with no line-height multiplier.
            int lineSpacingExtra = mContext.getResources().getDimensionPixelSize(R.dimen.dp_10);
            tvTitleDesc.setLineSpacing(lineSpacingExtra, 1f);
        } else {
            set0.connect(R.id.cdv_pop_club, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set0.connect(R.id.cdv_pop_club, ConstraintSet.END, R.id.tv_pop_club_bottom_desc, ConstraintSet.START);
            set0.connect(R.id.tv_pop_club_bottom_desc, ConstraintSet.START, R.id.cdv_pop_club, ConstraintSet.END);
            set0.connect(R.id.tv_pop_club_bottom_desc, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set0.setHorizontalChainStyle(R.id.cdv_pop_club, ConstraintSet.CHAIN_PACKED);
            set0.setHorizontalChainStyle(R.id.tv_pop_club_bottom_desc, ConstraintSet.CHAIN_SPREAD);
            set0.setVisibility(R.id.ctl_pop_club_type8_container, ConstraintSet.GONE);
            set0.setVisibility(R.id.tv_pop_club_type8_tip_01, ConstraintSet.GONE);
            set0.setVisibility(R.id.tv_pop_club_type8_tip_sale, ConstraintSet.GONE);
            set0.setVisibility(R.id.tv_pop_club_type8_tip_original, ConstraintSet.GONE);
            set0.setVerticalBias(R.id.flipper_pop_club, 0.42f);

            // Type 7 uses raw 2 px margins between the original price and the hint, while the
            // other types use the dp_8 and dp_10 dimensions.
            if (typeIntValue == 7) {
                tvObtainHint.setText(R.string.obtain_for_time_hint);
                set0.setVerticalBias(R.id.ctl_pop_club_container, 0.6f);
                constraintSet.setVerticalBias(R.id.tv_pop_club_title_desc, 0.22f);

                ViewGroup.MarginLayoutParams marginLayoutParams1 = (ViewGroup.MarginLayoutParams) tvOriginalPrice.getLayoutParams();
                marginLayoutParams1.bottomMargin = 2;
                tvOriginalPrice.setLayoutParams(marginLayoutParams1);

                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) tvObtainHint.getLayoutParams();
                marginLayoutParams2.topMargin = 2;
                tvObtainHint.setLayoutParams(marginLayoutParams2);

                tvTitleDesc.setLineSpacing(0f, 1f);
            } else {
                tvObtainHint.setText(R.string.obtain_for_new_hint);
                set0.setVerticalBias(R.id.ctl_pop_club_container, 0.4f);
                constraintSet.setVerticalBias(R.id.tv_pop_club_title_desc, 0.18f);

                int space1 = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10);
                int space2 = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8);

                ViewGroup.MarginLayoutParams marginLayoutParams1 = (ViewGroup.MarginLayoutParams) tvOriginalPrice.getLayoutParams();
                marginLayoutParams1.bottomMargin = space2;
                tvOriginalPrice.setLayoutParams(marginLayoutParams1);

                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) tvObtainHint.getLayoutParams();
                marginLayoutParams2.topMargin = space1;
                tvObtainHint.setLayoutParams(marginLayoutParams2);

                int lineSpacingExtra = mContext.getResources().getDimensionPixelSize(R.dimen.dp_10);
                tvTitleDesc.setLineSpacing(lineSpacingExtra, 1f);
            }
        }
        // Nothing in the constraint sets changes the screen until these calls apply them to their
        // roots.
        set0.applyTo(ctlParentRoot);
        constraintSet.applyTo(ctlContentRoot);

        // The countdown is in seconds, with -1 when unparsable. For example, "90" starts the view
        // with 90000 ms.
        long countdown = NumberUtils.parseLong(activateBean.getCountdown(), -1);
        // Stored flag, true until the first countdown starts. After that, types 2 and 8 show the
        // countdown-over text instead of a timer in every later popup.
        boolean isFirstCountDown = SPUtils.getInstance().getBoolean("key_first_club_countdown", true);
        switch (typeIntValue) {
            // Types 3 and 4 share a layout: a centered title, a horizontal product list and no
            // countdown. They differ only in the bottom text and the button label.
            case 3:
                tvTyrantBtn.setVisibility(View.GONE);
                ivTyrantLight.setVisibility(View.GONE);
                tvTitleDesc.setVisibility(View.VISIBLE);
                tvTitleDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelSize(R.dimen.sp_16));
                tvTitleDesc.setGravity(Gravity.CENTER);
                tvTitleDesc.setText(R.string.club_desc_scheme_003);
                ctlCenterContainer.setVisibility(View.GONE);
                rlvProducts.setVisibility(View.VISIBLE);
                forceAdapter.setNewData(activateBean.getProducts());
                mCountdownView.setVisibility(View.GONE);
                tvBottomDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelSize(R.dimen.sp_12));
                tvBottomDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff6d7278));
                tvBottomDesc.setText(Html.fromHtml(mContext.getString(R.string.had_x_supported)));
                tvJoinBtn.setText(R.string.support_once);
                break;
            case 4:
                tvTyrantBtn.setVisibility(View.GONE);
                ivTyrantLight.setVisibility(View.GONE);
                tvTitleDesc.setVisibility(View.VISIBLE);
                tvTitleDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelSize(R.dimen.sp_16));
                tvTitleDesc.setGravity(Gravity.CENTER);
                tvTitleDesc.setText(R.string.club_desc_scheme_003);
                ctlCenterContainer.setVisibility(View.GONE);
                rlvProducts.setVisibility(View.VISIBLE);
                forceAdapter.setNewData(activateBean.getProducts());
                mCountdownView.setVisibility(View.GONE);
                tvBottomDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelSize(R.dimen.sp_12));
                tvBottomDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff6d7278));
                tvBottomDesc.setText(R.string.elite_tyrant_medal_desc_004);
                tvJoinBtn.setText(R.string.support_immediately);
                break;
            // Type 5 uses a left-aligned two-line styled title, the center price block, and no
            // list or countdown.
            case 5:
                tvTyrantBtn.setVisibility(View.GONE);
                ivTyrantLight.setVisibility(View.GONE);
                tvTitleDesc.setVisibility(View.VISIBLE);
                tvTitleDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelSize(R.dimen.sp_16));
                tvTitleDesc.setGravity(Gravity.START);
                CPSpannableStrBuilder builder1 = new CPSpannableStrBuilder()
                        .appendText("激活两性私密交友特权", ContextCompat.getColor(mContext, R.color.color_f35352), 1.13f, Typeface.BOLD)
                        .appendText("\n")
                        .appendText("体验视频闪聊·看靓妹私密照…");
                tvTitleDesc.setText(builder1.build());
                ctlCenterContainer.setVisibility(View.VISIBLE);
                rlvProducts.setVisibility(View.GONE);
                mCountdownView.setVisibility(View.GONE);
                tvBottomDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelSize(R.dimen.sp_12));
                tvBottomDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff6d7278));
                tvBottomDesc.setText(R.string.validity_for_ever);
                tvJoinBtn.setText(R.string.active_immediately);
                break;
            case 2:
                // The default layout with the countdown shown and its text set. Both are replaced
                // below when no countdown may run.
                showDefaultType(true);
                if (countdown > 0 && isFirstCountDown) {
                    mCountdownView.setVisibility(View.VISIBLE);
                    mCountdownView.start(countdown * 1000);
                    SPUtils.getInstance().put("key_first_club_countdown", false);
                } else {
                    mCountdownView.setVisibility(View.GONE);
                    tvBottomDesc.setText(R.string.club_countdown_over_desc);
                }
                break;
            case 6:
                tvTyrantBtn.setVisibility(View.GONE);
                ivTyrantLight.setVisibility(View.GONE);
                tvTitleDesc.setVisibility(View.VISIBLE);
                tvTitleDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelSize(R.dimen.sp_16));
                tvTitleDesc.setGravity(Gravity.CENTER);
                tvTitleDesc.setText(R.string.club_desc_scheme_001);
                ctlCenterContainer.setVisibility(View.VISIBLE);
                rlvProducts.setVisibility(View.GONE);
                mCountdownView.setVisibility(View.GONE);
                tvBottomDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelSize(R.dimen.sp_12));
                tvBottomDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff6d7278));
                tvBottomDesc.setText(Html.fromHtml(mContext.getString(R.string.give_medal_after_join_tyrant)));
                tvJoinBtn.setText(R.string.join_immediately);
                break;
            // Type 7 is the only type that shows the tyrant detail button and its light image.
            case 7:
                tvTyrantBtn.setVisibility(View.VISIBLE);
                ivTyrantLight.setVisibility(View.VISIBLE);
                tvTitleDesc.setVisibility(View.VISIBLE);
                tvTitleDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelSize(R.dimen.sp_18));
                tvTitleDesc.setGravity(Gravity.CENTER);
                int color = ContextCompat.getColor(mContext, R.color.color_f35352);
                CPSpannableStrBuilder builder2 = new CPSpannableStrBuilder()
                        .appendText("激活账号永久登陆权限", 1.12f, Typeface.BOLD)
                        .appendText("\n")
                        .appendText("免费", color, 1.30f, Typeface.BOLD)
                        .appendText(" 送 ", 1.0f, Typeface.BOLD)
                        .appendText("永久土豪特权", color, 1.3f, Typeface.BOLD);
                tvTitleDesc.setText(builder2.build());
                ctlCenterContainer.setVisibility(View.VISIBLE);
                rlvProducts.setVisibility(View.GONE);
                mCountdownView.setVisibility(View.GONE);
                tvBottomDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelSize(R.dimen.sp_12));
                tvBottomDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff6d7278));
                tvBottomDesc.setText(Html.fromHtml(mContext.getString(R.string.had_x_activated)));
                tvJoinBtn.setText(R.string.active_immediately);
                break;
            case 8:
                tvTyrantBtn.setVisibility(View.GONE);
                ivTyrantLight.setVisibility(View.GONE);
                // The title is filled but kept invisible, so it still takes up its space in the
                // layout.
                tvTitleDesc.setVisibility(View.INVISIBLE);
                tvTitleDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelSize(R.dimen.sp_18));
                tvTitleDesc.setGravity(Gravity.CENTER);
                tvType8Tip01.setVisibility(View.VISIBLE);
                tvType8Sale.setVisibility(View.VISIBLE);
                tvType8Original.setVisibility(View.VISIBLE);
                int color111 = ContextCompat.getColor(mContext, R.color.color_1a1a1a);
                CPSpannableStrBuilder builder8 = new CPSpannableStrBuilder()
                        .appendText("激活新用户超级礼包", color111, 1.30f, Typeface.BOLD)
                        .appendText("\n")
                        .appendText("限时", color111, 1.18f, Typeface.BOLD);
                tvTitleDesc.setText(builder8.build());
                // Sale and original prices are formatted into the type 8 tip texts. The sale text
                // is parsed as HTML.
                tvType8Sale.setText(Html.fromHtml(mContext.getString(R.string.current_price_x, salePrice)));
                tvType8Original.setText(mContext.getString(R.string.original_price_x_with_bracket, originPrice));
                ctlCenterContainer.setVisibility(View.GONE);
                rlvProducts.setVisibility(View.GONE);
                ctlType8Container.setVisibility(View.VISIBLE);
                tvBottomDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelSize(R.dimen.sp_14));
                tvBottomDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff6d7278));
                tvJoinBtn.setText(R.string.support_immediately);
                if (countdown > 0 && isFirstCountDown) {
                    mCountdownView.setVisibility(View.VISIBLE);
                    mCountdownView.start(countdown * 1000);
                    SPUtils.getInstance().put("key_first_club_countdown", false);
                    tvBottomDesc.setText(R.string.end_of_distance_activity);
                } else {
                    mCountdownView.setVisibility(View.GONE);
                    tvBottomDesc.setText(R.string.club_countdown_over_desc);
                }
                break;
            default:
                // Covers type 1, the fallback for an unparsable type, and any unlisted value: the
                // default layout without a countdown.
                showDefaultType(false);
                break;
        }
    }

    /**
     * Shared layout for the default schemes. With a countdown it reads as a timed offer. Without
     * one, the button and bottom text switch to sponsor wording.
     */
    private void showDefaultType(boolean needCountDown) {
        tvTyrantBtn.setVisibility(View.GONE);
        ivTyrantLight.setVisibility(View.GONE);
        tvTitleDesc.setVisibility(View.VISIBLE);
        tvTitleDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimensionPixelSize(R.dimen.sp_16));
        tvTitleDesc.setGravity(Gravity.CENTER);
        tvTitleDesc.setText(R.string.club_desc_scheme_001);
        ctlCenterContainer.setVisibility(View.VISIBLE);
        rlvProducts.setVisibility(View.GONE);
        tvBottomDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimensionPixelSize(R.dimen.sp_12));
        tvBottomDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff6d7278));
        if (needCountDown) {
            mCountdownView.setVisibility(View.VISIBLE);
            tvJoinBtn.setText(R.string.join_immediately);
            tvBottomDesc.setText(R.string.restore_o_price_after);
        } else {
            mCountdownView.setVisibility(View.GONE);
            tvJoinBtn.setText(R.string.give_sponsor);
            tvBottomDesc.setText(Html.fromHtml(mContext.getString(R.string.had_x_supported)));
        }
    }

    /**
     * Shows a single message banner at the top. The stub is inflated only on the first non-null
     * message.
     */
    private void setCustomMsgBean(NotifyMsgBean messageDto) {
        if (messageDto == null) {
            return;
        }
        if (mNotifyView == null) {
            ViewStub viewStub = findViewById(R.id.view_stub_buy_club);
            mNotifyView = viewStub.inflate();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mNotifyView.getLayoutParams();
            if (mContext instanceof BaseActivity) {
                // Only BaseActivity exposes the status bar height. For other activities the banner
                // keeps its layout margin.
                layoutParams.topMargin = ((BaseActivity) mContext).getStatusBarHeight();
            }
            mNotifyView.setLayoutParams(layoutParams);
            mNotifyView.setVisibility(View.INVISIBLE);

            // An empty listener consumes taps on the banner so they do not reach the views
            // underneath.
            mNotifyView.setOnClickListener(v -> {//拦截点击事件
            });

            CircleImageView civIcon = mNotifyView.findViewById(R.id.civ_common_notify_avatar);
            ImageView ivVerified = mNotifyView.findViewById(R.id.civ_common_notify_real_auth);
            TextView nick = mNotifyView.findViewById(R.id.tv_common_notify_nick);
            TextView content = mNotifyView.findViewById(R.id.tv_common_notify_content);

            // When the stored flag is false or absent, the avatar is loaded with a blur of radius
            // 10.
            boolean login_visit_other_right = SPUtils.getInstance().getBoolean("key_login_visit_other_right");
            if (login_visit_other_right) {
                GlideApp.with(mContext).load(messageDto.getAvatarGif()).into(civIcon);
            } else {
                GlideApp.with(mContext).load(messageDto.getAvatarGif())
                        .transform(new SupportRSBlurTransformation(10))
                        .into(civIcon);
            }
            String[] array = mContext.getResources().getStringArray(R.array.VideoVerifyStatus);


            // The verified badge is shown only when the status equals the third entry of the
            // VideoVerifyStatus array.
            boolean isVerified = TextUtils.equals(messageDto.getRealPersonAuthStatus(), array[2]);
            if (isVerified) {
                ivVerified.setVisibility(View.VISIBLE);
            } else {
                ivVerified.setVisibility(View.INVISIBLE);
            }

            // Builds "nick(distance km)", for example "A" with distance "3.5" gives "A(3.5km)". An
            // empty distance leaves just the nickname.
            StringBuilder builder = new StringBuilder();
            builder.append(messageDto.getNickName());
            if (!TextUtils.isEmpty(messageDto.getDistance())) {
                builder.append("(");
                builder.append(messageDto.getDistance());
                builder.append("km");
                builder.append(")");
            }
            nick.setText(builder);
            content.setText(messageDto.getText());
            // The 300 ms delay lets the banner get laid out, so top minus bottom equals minus its
            // height. For a 120 px banner it slides from -120 to 0 over 300 ms.
            mNotifyView.postDelayed(() -> {
                mNotifyView.setVisibility(View.VISIBLE);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mNotifyView,
                        "translationY", mNotifyView.getTop() - mNotifyView.getBottom(), 0);
                objectAnimator.setDuration(300);
                objectAnimator.start();
            }, 300);
        }
    }

    @Override
    public void failedShowActivateInfo(Throwable t) {
        // A failed request closes the popup, even though it was never shown.
        dismiss();
    }

    @Override
    public void onEnd(CountdownView cv) {
        // If the timer ends while the popup is shown, the countdown is hidden and the bottom text
        // switches to the countdown-over message.
        if (isShowing()) {
            mCountdownView.setVisibility(View.GONE);
            tvBottomDesc.setText(R.string.club_countdown_over_desc);
        }
    }
}
