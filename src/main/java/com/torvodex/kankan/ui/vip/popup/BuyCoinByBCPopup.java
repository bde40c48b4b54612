/*
 * Shows a coin purchase popup with a grid of coin products loaded from the server, the remaining
 * coin count, and a description whose protocol link opens the agreement page. The constructor
 * disables outside-tap dismissal, builds the link, sets up the grid and starts the request. The
 * response fills the list and agreementUrl, and an empty or failed response closes the popup.
 * Tapping a product opens PayPopupWindow with a COIN order map. While shown, the popup is
 * registered with OnPayObserver, and a successful COIN payment closes it.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.listener.OnPayResultListener;
import com.torvodex.kankan.model.CoinBCBean;
import com.torvodex.kankan.model.ProductCoinBean;
import com.torvodex.kankan.ui.vip.adapter.CoinBCAdapter;
import com.torvodex.kankan.ui.web.WebViewActivity;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class BuyCoinByBCPopup extends BasePopupWindow implements OnPayResultListener {
    private CoinBCAdapter adapter;
    /**
     * Filled by setProductCoinsInfo and read only when the link is clicked, so a click before the
     * response arrives passes null to WebViewActivity.
     */
    private String agreementUrl;
    @BindView(R.id.iv_pop_buy_coin_dismiss)
    ImageView ivDismiss;
    @BindView(R.id.rlv_pop_buy_coin)
    RecyclerView rlvCoins;
    @BindView(R.id.tv_pop_buy_coin_desc)
    TextView tvDesc;
    @BindView(R.id.tv_pop_buy_coin_remain)
    TextView tvRemainCoin;
    @BindView(R.id.tv_pop_buy_coin_title)
    TextView tvTitle;

    public BuyCoinByBCPopup(Activity context) {
        super(context);
        setOutSideDismiss(false);
        setRechargeProtocol(context);
        initAdapter(context);
        getCoinsFromServer();
    }

    private void setRechargeProtocol(final Context context) {
        if (context != null) {
            String desc = context.getString(R.string.coin_recharge_desc);
            SpannableString spannableString = new SpannableString(desc);
            String label = context.getString(R.string.coin_recharge_protocol);
            // The span runs from the first occurrence of the protocol label in the description to
            // that index plus the label length; the label string is expected to occur in desc.
            int index = desc.indexOf(label);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#4678AA"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }

                @Override
                public void onClick(View widget) {
                    WebViewActivity.lanuch(context, BuyCoinByBCPopup.this.agreementUrl);
                }
            }, index, label.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.tvDesc.setText(spannableString);
            // LinkMovementMethod is what lets the ClickableSpan respond to taps.
            this.tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight leaves the pressed link unmarked.
            this.tvDesc.setHighlightColor(Color.TRANSPARENT);
        }
    }

    private void initAdapter(Activity context) {
        if (context != null) {
            // Two rows scrolling horizontally, so products fill columns of two, and positions 0
            // and 1 share the first column.
            final GridLayoutManager manager = new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false);
            this.rlvCoins.setLayoutManager(manager);
            this.adapter = new CoinBCAdapter(null);
            this.rlvCoins.setAdapter(this.adapter);
            final int padding = context.getResources().getDimensionPixelSize(R.dimen.dp_4);
            this.rlvCoins.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.top = padding;
                    outRect.bottom = padding;
                    int pos = parent.getChildAdapterPosition(view);
                    int size = manager.getItemCount();
                    // The first-column check comes first, so with one or two items those items get
                    // right p/2, not 2p.
                    if (pos == 0 || pos == 1) {
                        outRect.left = padding * 2;
                        outRect.right = padding / 2;
                    } else if (pos == size - 1) {
                        outRect.left = padding / 2;
                        outRect.right = padding * 2;
                    } else if (size % 2 != 0 || pos != size - 2) {
                        outRect.left = padding / 2;
                        outRect.right = padding / 2;
                    } else {
                        outRect.left = padding / 2;
                        outRect.right = padding * 2;
                    }
                }
            });
            // Each tap marks the item selected, then sends its id, COIN as product and pay type,
            // and its real amount to PayPopupWindow; a null item opens nothing.
            this.adapter.setOnItemClickListener((adapter2, view, position) -> {
                this.adapter.setSelectedPosition(position);
                CoinBCBean coinBCBean = this.adapter.getItem(position);
                if (coinBCBean != null) {
                    String pid = coinBCBean.getId();
                    Map<String, String> pMap = new HashMap<>();
                    pMap.put("productId", pid);
                    pMap.put("productType", "COIN");
                    pMap.put("payProductType", "COIN");
                    pMap.put("payAmount", coinBCBean.getRealAmount());
                    new PayPopupWindow(context, pMap).showPopupWindow();
                }
            });
        }
    }

    public void setTitle(String title) {
        setTitle(title, false);
    }

    /**
     * A null or zero-length title falls back to a fixed string chosen by isDeposit. Otherwise a
     * comma and the get_more_coins string are appended, unless the title already contains the
     * checked phrase, so that text is not added twice.
     */
    public void setTitle(String title, boolean isDeposit) {
        if (TextUtils.isEmpty(title)) {
            if (isDeposit) {
                this.tvTitle.setText(R.string.coins_deposit);
            } else {
                this.tvTitle.setText(R.string.get_more_coins_for_less);
            }
        } else {
            StringBuilder texts = new StringBuilder();
            texts.append(title);
            if (!title.contains("获取更多")) {
                texts.append(",");
                texts.append(this.tvTitle.getContext().getString(R.string.get_more_coins));
            }
            this.tvTitle.setText(texts);
        }
    }

    @OnClick(R.id.iv_pop_buy_coin_dismiss)
    public void doClose(View view) {
        dismiss();
    }

    @OnClick(R.id.tv_pop_buy_coin_remain)
    public void doViewMyCoins(View view) {
    }

    private void getCoinsFromServer() {
        // The request runs on the io scheduler and its callbacks on the main thread, where views
        // may be touched.
        ApiModel.getInstance().getProductCoins().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<ResultResponse<ProductCoinBean>>() {
            @Override
            public void onNext(ResultResponse<ProductCoinBean> t) {
                // Code 100 is the only branch that uses data; any other code is reported through
                // ExceptionUtils with the server message and closes the popup.
                if (t.code.intValue() == 100) {
                    if (t.data == null) {
                        // Each dismissal is guarded by isShowing, since the response may arrive
                        // before the popup is shown or after it has closed.
                        if (BuyCoinByBCPopup.this.isShowing()) {
                            BuyCoinByBCPopup.this.dismiss();
                        }
                    } else {
                        BuyCoinByBCPopup.this.setProductCoinsInfo(t.data);
                    }
                } else {
                    ExceptionUtils.serviceException(t.code.intValue(), t.msg);
                    if (BuyCoinByBCPopup.this.isShowing()) {
                        BuyCoinByBCPopup.this.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ExceptionUtils.handleException(e);
                if (BuyCoinByBCPopup.this.isShowing()) {
                    BuyCoinByBCPopup.this.dismiss();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * agreementUrl is stored even when the context is null; the remaining-coin text and product
     * list change only when it is not.
     */
    private void setProductCoinsInfo(ProductCoinBean productCoins) {
        String coinRemain = productCoins.getLeftCoins();
        Context context = this.tvRemainCoin.getContext();
        this.agreementUrl = productCoins.getAgreementUrl();
        if (context != null) {
            this.tvRemainCoin.setText(context.getString(R.string.coin_remain_x, coinRemain));
            this.adapter.setNewData(productCoins.getProductCoins());
        }
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(R.layout.pop_buy_coins_layout);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // Registration follows the show, so pay results reach this popup while it is shown;
        // dismiss(boolean) removes it again.
        OnPayObserver.registerPayResultTarget(this);
    }

    @Override
    public void dismiss(boolean tryToTransformAnim) {
        super.dismiss(tryToTransformAnim);
        OnPayObserver.unRegisterPayResultTarget(this);
    }

    @Override
    public void onPaySucceed(String payProductType) {
        // Only COIN payments close this popup, and the close is posted 50 ms later on tvTitle
        // rather than run at once.
        if (!TextUtils.equals(payProductType, "COIN")) {
            return;
        }
        if (isShowing()) {
            this.tvTitle.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    BuyCoinByBCPopup.this.dismiss();
                }
            }, 50);
        }
    }
}
