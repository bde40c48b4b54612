/*
 * Shows a purchase popup for visit access: on construction it sets up a horizontal product list
 * and requests the popup data, then fills the banner, avatar, highlighted description and default
 * selection from the response, or dismisses itself when the request fails or returns no products.
 * Picking a row updates the selection and the button text. The button opens a PayPopupWindow for
 * the selected product and closes this popup. While showing, it is registered with OnPayObserver
 * so that a successful "VISITED" payment closes it. Dismissing unregisters it.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.listener.OnPayResultListener;
import com.torvodex.kankan.model.VisitPBean;
import com.torvodex.kankan.model.VisitPopBean;
import com.torvodex.kankan.ui.vip.adapter.VisitPAdapter;
import com.torvodex.kankan.widget.RoundBgSpan;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DrawableUtils;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.library.utils.SizeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * <p>访问权限</p>
 */
public class BuyVisitPGPopup extends BasePopupWindow implements OnPayResultListener {

    @BindView(R.id.ctl_pop_buy_visit_container)
    ConstraintLayout ctlContainer;
    @BindView(R.id.iv_pop_buy_visit_icon)
    ImageView ivTopIcon;
    @BindView(R.id.civ_pop_buy_visit_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.iv_pop_buy_visit_center_bg)
    ImageView ivAvatarBg;
    @BindView(R.id.tv_pop_buy_visit_desc)
    TextView tvDesc;
    @BindView(R.id.iv_pop_buy_visit_close)
    ImageView ivDismiss;
    @BindView(R.id.rlv_pop_buy_visit)
    RecyclerView rlvProducts;

    @BindView(R.id.tv_pop_cs_coin_btn)
    TextView tvBtn;

    private VisitPAdapter adapter;

    /**
     * The bound views are used right after super(activity), so this relies on the base class
     * having already called onCreateContentView, which binds them through ButterKnife. The avatar
     * background stays hidden and the description empty until the response and the banner image
     * arrive.
     */
    public BuyVisitPGPopup(Activity activity) {
        super(activity);
        ivAvatarBg.setVisibility(View.INVISIBLE);
        tvDesc.setText("");
        initAdapter(activity);
        getVisitPopInfo();
    }

    /**
     * 初始化适配器，使用线性布局管理器
     *
     * @param context 上下文对象
     */
    private void initAdapter(Context context) {
        // The adapter starts with null data; the products are supplied later by setNewData in
        // showVisitPopInfo.
        adapter = new VisitPAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rlvProducts.setLayoutManager(layoutManager);
        rlvProducts.setAdapter(adapter);

        int padBottom = SizeUtil.dipTopx(context, 8);
        // The top gap is converted from sp and the bottom gap from dp, so only the top gap follows
        // the user's font scale.
        int padTop = SizeUtil.spTopx(context, 4);
        rlvProducts.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = padTop;
                outRect.bottom = padBottom;
                outRect.left = 0;
                outRect.right = 0;
            }
        });

        // The lambda parameter shadows the field, so this.adapter is used for the selection. Each
        // tap moves the selection and rewrites the button text from the tapped product.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            this.adapter.setSelectedPosition(position);
            setSelectedButtonInfo(this.adapter.getItem(position));
        });
    }

    /**
     * 设置根据选中的子Item，修改按钮上显示的内容
     *
     * @param visitPBean 选中的子Item
     */
    private void setSelectedButtonInfo(VisitPBean visitPBean) {
        // A null item or an empty button name leaves the current button text in place.
        if (visitPBean != null) {
            String buttonName = visitPBean.getButtonName();
            if (!TextUtils.isEmpty(buttonName)) {
                tvBtn.setText(buttonName);
            }
        }
    }

    /**
     * 请求访问权限弹窗信息
     */
    private void getVisitPopInfo() {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // showVisitPopInfo can touch views directly. Any error closes the popup without a message.
        ApiModel.getInstance().getVisitPopInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<VisitPopBean>>() {
                    @Override
                    public void onNext(ResultResponse<VisitPopBean> result) {
                        showVisitPopInfo(result.code, result.msg, result.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 展示访问权限弹窗信息
     *
     * @param code        响应码
     * @param msg         提示信息
     * @param visitPopBean 服务端返回的弹窗信息
     */
    private void showVisitPopInfo(int code, String msg, VisitPopBean visitPopBean) {
        // Only code 100 is treated as a usable response. Any other code dismisses the popup and
        // passes code and msg to ExceptionUtils.
        if (code == 100) {
            // 如果商品信息集合为 null/无元素，则自动销毁弹窗
            if (visitPopBean == null || visitPopBean.getProducts() == null || visitPopBean.getProducts().isEmpty()) {
                dismiss();
            } else {
                // 是否展示关闭按钮
                final boolean isDismissPopup = NumberUtils.parseBoolean(visitPopBean.getClose(), false);
                // In debug mode, outside taps and the back key also close the popup even when the
                // close button is hidden.
                setOutSideDismiss(isDismissPopup || MyApplication.isDebugPattern());
                setBackPressEnable(isDismissPopup || MyApplication.isDebugPattern());
                if (isDismissPopup) {
                    ivDismiss.setVisibility(View.VISIBLE);
                } else {
                    ivDismiss.setVisibility(View.INVISIBLE);
                }

                // 顶部 ICON
                final String bannerUrl = visitPopBean.getBannerUrl();
                // Posting defers the load until after layout, so getWidth returns the measured
                // width that is used to size the banner request.
                ivTopIcon.post(() -> {
                    int[] size = DrawableUtils.getOverrideSizeByImgUrl(bannerUrl, ivTopIcon.getWidth(), true);
                    GlideApp.with(getContext())
                            .load(bannerUrl)
                            .override(size[0], size[1])
                            .into(new DrawableImageViewTarget(ivTopIcon) {
                                @Override
                                protected void setResource(@Nullable Drawable resource) {
                                    super.setResource(resource);
                                    // The avatar background is shown only once the banner has
                                    // actually loaded and the popup is still on screen. A failed
                                    // load or a late result after dismissal leaves it hidden.
                                    if (resource != null && isShowing()) {
                                        ivAvatarBg.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                });

                // 头像
                final String avatarGif = visitPopBean.getAvatarGif();
                GlideApp.with(getContext())
                        .load(avatarGif)
                        .placeholder(R.mipmap.icon_madel_head)
                        .error(R.mipmap.icon_madel_head)
                        .into(civAvatar);
                // 默认选中第一个标记为选中的元素，没有则选中第一个元素
                final List<VisitPBean> products = visitPopBean.getProducts();
                // If the second and fourth products are both checked, the loop stops at index 1.
                // If none is checked, index 0 stays selected.
                int defaultSelectedPosition = 0;
                if (products != null) {
                    for (int i = 0; i < products.size(); i++) {
                        if (NumberUtils.parseBoolean(products.get(i).getChecked(), false)) {
                            defaultSelectedPosition = i;
                            break;
                        }
                    }
                }
                // 描述文本，替换部分以圆角背景高亮
                final String bannerText = visitPopBean.getBannerText();
                // Four separate span instances are needed because an Android Spannable holds each
                // span object at one range only; reusing one instance would move it to the last
                // replaced part.
                RoundBgSpan span1 = new RoundBgSpan(Color.WHITE, Color.parseColor("#FC5D5E"), 6);
                RoundBgSpan span2 = new RoundBgSpan(Color.WHITE, Color.parseColor("#FC5D5E"), 6);
                RoundBgSpan span3 = new RoundBgSpan(Color.WHITE, Color.parseColor("#FC5D5E"), 6);
                RoundBgSpan span4 = new RoundBgSpan(Color.WHITE, Color.parseColor("#FC5D5E"), 6);
                tvDesc.setText(MyApplication.getReplacedSpannableText(bannerText, span1, span2, span3, span4));
                // 显示初始默认选中的子Item
                adapter.setSelectedPosition(defaultSelectedPosition);
                adapter.setNewData(products);
                setSelectedButtonInfo(adapter.getItem(defaultSelectedPosition));
            }
        } else {
            dismiss();
            ExceptionUtils.serviceException(code, msg, false);
        }
    }

    /**
     * 关闭弹窗
     */
    @OnClick(R.id.iv_pop_buy_visit_close)
    public void doClose() {
        dismiss();
    }

    /**
     * 购买选中的访问权限商品
     */
    @OnClick(R.id.tv_pop_cs_coin_btn)
    public void doBuyVisitP() {
        // The map keys and the "VISITED" type values are what PayPopupWindow receives. The
        // visibility of the close button is also passed, so the payment popup gets the same
        // closable setting.
        int selectedPosition = adapter.getSelectedPosition();
        final VisitPBean item = adapter.getItem(selectedPosition);
        if (item != null) {
            final String productIdStr = item.getId();
            final String payAmount = item.getSalePrice();
            Map<String, String> payProductInfo = new HashMap<>();
            payProductInfo.put("productId", productIdStr);
            payProductInfo.put("productType", "VISITED");
            payProductInfo.put("payAmount", payAmount);
            payProductInfo.put("payProductType", "VISITED");
            final PayPopupWindow payPopupWindow = new PayPopupWindow(getContext(), payProductInfo, ivDismiss.getVisibility() == View.VISIBLE);
            payPopupWindow.showPopupWindow();
        }
        // The popup closes even when no item is found at the selected position, in which case no
        // payment popup is opened.
        dismiss();
    }

    @Override
    public View onCreateContentView() {
        View inflate = createPopupById(R.layout.pop_buy_visit_layout);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // Registration happens only when the popup is shown, so pay results reach onPaySucceed
        // only while it is registered.
        OnPayObserver.registerPayResultTarget(this);
    }

    @Override
    public void dismiss(boolean tryBack) {
        super.dismiss(tryBack);
        // This overload unregisters on every dismissal that runs through it, which keeps
        // OnPayObserver from holding a closed popup.
        OnPayObserver.unRegisterPayResultTarget(this);
    }

    @Override
    public void onPaySucceed(String productType) {
        // Payments for other product types are ignored. The 50 ms post closes the popup shortly
        // after the result rather than inside the pay callback.
        boolean paySucceed = TextUtils.equals(productType, "VISITED");
        if (paySucceed && isShowing()) {
            tvBtn.postDelayed(this::dismiss, 50);
        }
    }
}
