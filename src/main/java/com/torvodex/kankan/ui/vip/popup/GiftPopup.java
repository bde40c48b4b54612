/*
 * Shows a paged grid of gifts that the user can send to another account for coins, together with a
 * title, a remaining-coin balance and page dots. The constructor sets up the adapter and, when a
 * target id is present, fetches the gift data. setProductGiftInfo then fills the views, chooses
 * between the "sent" and "not yet sent" gift lists and rebuilds the dots. Tapping a gift posts a
 * coin-consume request; on success the balance shown is reduced locally, the grid may switch to
 * the alternate list, and the listener is told. Each coin purchase popup opened from here triggers
 * a quiet data refresh when it closes.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.adapter.GridPageAdapter;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.listener.OnBeanExecuteListener;
import com.torvodex.kankan.model.ConsumeResBean;
import com.torvodex.kankan.model.GiftPopBean;
import com.torvodex.kankan.model.GiftVoBean;
import com.torvodex.kankan.ui.vip.adapter.GiftAdapter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;
import com.torvodex.kankan.widget.library.utils.DrawableUtils;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.library.utils.SizeUtil;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class GiftPopup extends BasePopupWindow {

    /**
     * Pages the gift list as grids, set to 4 columns by 2 rows in initGridPageAdapter. As the
     * ViewPager2 adapter, its item count is the number of pages, which is also the number of
     * indicator dots.
     */
    private GridPageAdapter<GiftVoBean, GiftAdapter> gridPageAdapter;
    @BindView(R.id.iv_pop_gift_title_pin)
    ImageView ivTitlePin;
    @BindView(R.id.tv_pop_gift_title)
    TextView tvTitle;
    @BindView(R.id.viewpager2_pop_gift)
    ViewPager2 viewPager2;
    @BindView(R.id.ll_pop_gift_indicator_container)
    LinearLayout llIndicatorRoot;
    @BindView(R.id.tv_pop_gift_remain)
    TextView tvRemainCoin;
    @BindView(R.id.tv_pop_gift_deposit)
    TextView tvDepositBtn;

    /**
     * Told of each gift sent successfully. It is cleared in dismiss, so it must be set again
     * before the popup is reused.
     */
    private OnBeanExecuteListener<GiftVoBean> listener;

    /**
     * 赠送状态
     */
    private boolean isHadSend;

    /**
     * 代表产品会有两套数据，赠送和非赠送的
     */
    private List<GiftVoBean> mAlternateGifts;

    /**
     * 礼物是否可点击，请求进行中时不可点击
     */
    private boolean isItemClickAble = true;

    /**
     * Target account of every gift. When it is empty, no data is fetched and the show methods do
     * nothing.
     */
    private String otherUserId;

    /**
     * When set before the first load, a coin purchase popup opens right after the gift data is
     * first shown; it is cleared once used.
     */
    private boolean isImmediatelyPopCoinBuy;

    /**
     * The adapter and ViewPager2 are set up before the fetch so that the response always finds an
     * adapter to fill. The views they use come from the ButterKnife binding in
     * onCreateContentView, which must already have run by this point.
     */
    public GiftPopup(Activity context, String otherId) {
        super(context);
        otherUserId = otherId;
        //初始适配器
        initGridPageAdapter();

        //透明背景
        setBackgroundColor(Color.TRANSPARENT);

        //对方id不为空才运行
        if (!TextUtils.isEmpty(otherId)) {
            //获取礼物数据
            getGiftProducts(false);
        }
    }

    private void initGridPageAdapter() {
        // Keeps the balance blank until the server value arrives.
        tvRemainCoin.setText("");
        // The anonymous subclass sends each item tap to setItemClickRes with the tapped bean; the
        // page and item indexes are not used.
        gridPageAdapter = new GridPageAdapter<GiftVoBean, GiftAdapter>(GiftAdapter.class, null) {
            @Override
            protected void onClickItem(int pageIndex, int itemIndex, GiftVoBean item) {
                setItemClickRes(item);
            }
        };
        gridPageAdapter.setColumnCount(4);
        gridPageAdapter.setRowCount(2);

        viewPager2.setAdapter(gridPageAdapter);
        viewPager2.setOffscreenPageLimit(1);
        // Keeps the highlighted dot in step with swipes. Taps on dots work the other way, through
        // the listeners added in setViewPager2Indicators.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                //切换点切换
                switchToViewPagerPoint(position);
            }
        });
    }

    /**
     * Highlights the dot for the given page and clears the others. The modulo keeps the index in
     * range, and a denominator of 1 avoids dividing by zero before any dots exist. For example,
     * with 3 dots position 4 selects dot 1; with 0 dots the loop does nothing.
     */
    private void switchToViewPagerPoint(int position) {
        int childCount = llIndicatorRoot.getChildCount();
        int denominator = childCount > 0 ? childCount : 1;
        int currentIndicatorIndex = (position % denominator);
        for (int i = 0; i < childCount; i++) {
            View child = llIndicatorRoot.getChildAt(i);
            child.setSelected(i == currentIndicatorIndex);
            child.requestLayout();
        }
    }

    /**
     * Spends coins on a gift for otherUserId. A tap is ignored while a previous request is pending
     * or when the bean is null. The consume type is the entry at index 6 of the CoinUseType string
     * array.
     */
    private void setItemClickRes(GiftVoBean giftVoBean) {
        if (!isItemClickAble || giftVoBean == null) return;
        String[] coinUseType = MyApplication.getContext().getResources().getStringArray(R.array.CoinUseType);
        String useTypeValue = coinUseType[6];
        String productId = giftVoBean.getId();
        String cost = giftVoBean.getCoinAmount();
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("productId", productId);
        infoMap.put("consumeType", useTypeValue);
        infoMap.put("coinAmount", cost);
        infoMap.put("targetAccountId", otherUserId);

        // Set before the request so that a second tap during the call is dropped. Both onNext and
        // onError set it back, so a failed call does not lock the grid.
        isItemClickAble = false;
        DialogLoadingUtil.showLoadingDialog(getContext());
        ApiModel.getInstance().consumeCoins(infoMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<ConsumeResBean>>() {
                    @Override
                    public void onNext(ResultResponse<ConsumeResBean> consumeResBeanResultResponse) {
                        DialogLoadingUtil.closeLoadingDialog();
                        // Runs on the main thread because of observeOn, so the result handler can
                        // update views directly.
                        showConsumeGiftCoinRes(consumeResBeanResultResponse.code, consumeResBeanResultResponse.msg, giftVoBean);
                        isItemClickAble = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        ExceptionUtils.handleException(e);
                        isItemClickAble = true;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Acts on the consume result only while the popup is still showing. Code 100 means success,
     * 112 opens a coin purchase popup, and any other code goes to the shared service error
     * handler.
     */
    private void showConsumeGiftCoinRes(Integer code, String msg, GiftVoBean giftVoBean) {
        if (!isShowing()) return;
        if (code == 100) {
            // The balance is kept as a String tag next to the text so it can be reduced locally
            // without a new request. Example: a tag of "50" and a gift costing "20" give 30, which
            // is shown and stored back as "30". A cost of "60" gives -10, and a tag of "0" or an
            // unparsable one parses to 0; in both cases the display is left unchanged.
            if (tvRemainCoin.getTag(R.id.gift_pop_remain_id) instanceof String) {
                int coinAmount = NumberUtils.parseInt(giftVoBean.getCoinAmount(), 0);
                String tagRemainCoin = (String) tvRemainCoin.getTag(R.id.gift_pop_remain_id);
                int coinTagRemain = NumberUtils.parseInt(tagRemainCoin, 0);
                int leftCoins = coinTagRemain - coinAmount;
                if (leftCoins >= 0 && coinTagRemain > 0) {
                    String remainCoins = String.valueOf(leftCoins);
                    tvRemainCoin.setText(getContext().getString(R.string.coin_remain_x, remainCoins));
                    tvRemainCoin.setTag(R.id.gift_pop_remain_id, remainCoins);
                }
            }
            //未赠送过时，切换为备用的礼物列表
            if (!isHadSend&&mAlternateGifts!=null) {
                gridPageAdapter.setNewDataList(mAlternateGifts);
                setViewPager2Indicators();
            }

            if (listener != null) {
                listener.onExecuteBeanSuccessfully(giftVoBean);
            }
        } else if (code == 112) {
            //余额不足
            ToastUtils.showRoundRectToast(msg);
            if (getContext() != null) {
                // Closing the purchase popup triggers a refresh that picks up the new balance. It
                // is marked as a refresh, so network errors stay silent.
                BuyCoinByBCPopup buyCoinByBCPopup = new BuyCoinByBCPopup(getContext());
                buyCoinByBCPopup.setTitle(msg);
                buyCoinByBCPopup.showPopupWindow();
                buyCoinByBCPopup.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        getGiftProducts(true);
                    }
                });
            }
        } else {
            ExceptionUtils.serviceException(code, msg);
        }

    }

    /**
     * Loads the gift popup data and passes it to setProductGiftInfo. isOnlyRefresh is false only
     * for the constructor's first load; when true, it suppresses network error messages and the
     * one-time purchase popup. The popup is dismissed only when a failure or an empty response
     * leaves it with no gifts, so a failed refresh keeps the existing grid.
     */
    private void getGiftProducts(boolean isOnlyRefresh) {
        ApiModel.getInstance().getGiftPopInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<GiftPopBean>>() {
                    @Override
                    public void onNext(ResultResponse<GiftPopBean> giftPopBeanResultResponse) {
                        if (giftPopBeanResultResponse.code == 100) {
                            // When the data is null but gifts are already on screen, the call
                            // falls through to setProductGiftInfo, which returns at once, so the
                            // current grid stays.
                            if (giftPopBeanResultResponse.data == null &&
                                    gridPageAdapter.getData().isEmpty()) {
                                //无数据时关闭弹窗
                                if (isShowing()) {
                                    dismiss();
                                }
                            } else {
                                //设置文字，图标，刷新礼物界面
                                setProductGiftInfo(giftPopBeanResultResponse.data, isOnlyRefresh);
                            }
                        } else {
                            ExceptionUtils.serviceException(giftPopBeanResultResponse.code, giftPopBeanResultResponse.msg);
                            //刷新错误当正在显示且无数据时才取消
                            if (isShowing() && gridPageAdapter.getData().isEmpty()) {
                                dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //仅仅刷新时，不自动弹错误信息
                        if (!isOnlyRefresh) {
                            ExceptionUtils.handleException(e);
                        }
                        //刷新错误当正在显示且无数据时才取消
                        if (isShowing() && gridPageAdapter.getData().isEmpty()) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Fills the title, pin image, balance and gift list. It returns early for null data or when
     * the popup is not showing, so a response that arrives before the popup is shown changes
     * nothing.
     */
    private void setProductGiftInfo(GiftPopBean giftPopBean, boolean isOnlyRefresh) {
        if (giftPopBean == null) return;
        if (!isShowing()) return;
        String remainCoins = giftPopBean.getLeftCoins();
        String imgUrl = giftPopBean.getTextImg();
        Context context = tvRemainCoin.getContext();
        if (context == null) return;
        if (!TextUtils.isEmpty(imgUrl)) {
            //设置标题上面的pin头像
            int defaultSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_20);
            // Sizes the Glide request from the image URL, falling back to the dp_20 dimension.
            int[] overrideSizeByImgUrl = DrawableUtils.getOverrideSizeByImgUrl(imgUrl, defaultSize, false);
            GlideApp.with(context)
                    .load(imgUrl)
                    .override(overrideSizeByImgUrl[0], overrideSizeByImgUrl[1])
                    .fitCenter()
                    .into(ivTitlePin);
        }
        tvTitle.setText(giftPopBean.getText());
        tvRemainCoin.setText(context.getString(R.string.coin_remain_x, remainCoins));
        // Stored as the tag that showConsumeGiftCoinRes reads for local balance updates.
        tvRemainCoin.setTag(R.id.gift_pop_remain_id, remainCoins);
        //赠送状态
        isHadSend = NumberUtils.parseBoolean(giftPopBean.getSend(), false);

        List<GiftVoBean> sendProducts = giftPopBean.getProducts();
        List<GiftVoBean> noSendProducts = giftPopBean.getNoSendProducts();
        // Users who have already sent a gift see the products list directly. Others see
        // noSendProducts first, and products is kept aside for after their first successful gift.
        if (isHadSend) {
            gridPageAdapter.setNewDataList(sendProducts);
        } else {
            mAlternateGifts = sendProducts;
            gridPageAdapter.setNewDataList(noSendProducts);
        }

        //添加viewPager2指示标
        setViewPager2Indicators();

        //最后如果需要弹出购买金币
        if (!isOnlyRefresh && isImmediatelyPopCoinBuy) {
            // Happens at most once: only on the first, non-refresh load, and the flag is cleared
            // before the purchase popup opens.
            isImmediatelyPopCoinBuy = false;
            BuyCoinByBCPopup buyCoinByBCPopup = new BuyCoinByBCPopup(getContext());
            buyCoinByBCPopup.showPopupWindow();
            buyCoinByBCPopup.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    getGiftProducts(true);
                }
            });
        }
    }

    /**
     * Rebuilds one dot per page after each data change. The dot for the current page starts
     * selected, using the same zero guard as switchToViewPagerPoint. Each dot is a dp_8 square
     * with 4dp side and bottom margins, and tapping it scrolls the pager smoothly to its page.
     */
    private void setViewPager2Indicators() {
        llIndicatorRoot.removeAllViews();
        Context context = llIndicatorRoot.getContext();
        int pageCount = gridPageAdapter.getItemCount();
        int selectIndex = (viewPager2.getCurrentItem() % (pageCount > 0 ? pageCount : 1));
        if (context != null) {
            int pointSize = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
            int pointMargin = SizeUtil.dipTopx(context, 4d);
            for (int i = 0; i < pageCount; i++) {
                ImageView imageView = new ImageView(viewPager2.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointSize, pointSize);
                layoutParams.leftMargin = pointMargin;
                layoutParams.rightMargin = pointMargin;
                layoutParams.bottomMargin = pointMargin;
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(R.drawable.gift_indicator_selector);
                imageView.setSelected(selectIndex == i);
                // Copied into an effectively final local so the lambda captures this iteration's
                // index.
                int index = i;
                imageView.setOnClickListener(v -> viewPager2.setCurrentItem(index, true));
                llIndicatorRoot.addView(imageView);
            }
        }
    }

    @OnClick(R.id.tv_pop_gift_deposit)
    public void doDepositCoins(View view) {
        if (getContext() != null) {
            BuyCoinByBCPopup buyCoinByBCPopup = new BuyCoinByBCPopup(getContext());
            buyCoinByBCPopup.setTitle(null, true);
            buyCoinByBCPopup.showPopupWindow();
            buyCoinByBCPopup.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    getGiftProducts(true);
                }
            });
        }
    }

    public OnBeanExecuteListener<GiftVoBean> getOnBeanExecuteListener() {
        return listener;
    }

    public void setOnBeanExecuteListener(OnBeanExecuteListener<GiftVoBean> listener) {
        this.listener = listener;
    }

    /**
     * 是否立即弹出购买金币
     */
    public boolean isImmediatelyPopCoinBuy() {
        return isImmediatelyPopCoinBuy;
    }

    public void setImmediatelyPopCoinBuy(boolean immediatelyPopCoinBuy) {
        isImmediatelyPopCoinBuy = immediatelyPopCoinBuy;
    }

    @Override
    public void showPopupWindow() {
        if (!TextUtils.isEmpty(otherUserId)) {
            super.showPopupWindow();
        }
    }

    @Override
    public void showPopupWindow(int x, int y) {
        if (!TextUtils.isEmpty(otherUserId)) {
            super.showPopupWindow(x, y);
        }
    }

    @Override
    public void showPopupWindow(View anchor) {
        if (!TextUtils.isEmpty(otherUserId)) {
            super.showPopupWindow(anchor);
        }
    }

    @Override
    public void dismiss(boolean tryFast) {
        super.dismiss(tryFast);
        listener = null;
    }

    @Override
    public View onCreateContentView() {
        View inflate = createPopupById(R.layout.pop_gift_layout);
        ButterKnife.bind(this, inflate);
        return inflate;
    }
}
