/*
 * Popup that offers to pay coins once the free uses run out. Construction immediately asks the
 * server for the price and the current balance, and the pay button stays disabled until they
 * arrive. Paying sends the same parameters to the consume endpoint. On success it shows a toast.
 * When the balance is short, code 112, it opens the coin purchase popup. Any failure while loading
 * the price closes the popup.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.CoinPopBean;
import com.torvodex.kankan.model.ConsumeResBean;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * 免费次数用完时用金币继续（查看资料、搭讪、聊天消息）：显示价格和余额，余额不足时转到金币充值
 */
public class ConsumeCoinByPGPopup extends BasePopupWindow {

    private Activity mActivity;
    private String mConsumeType;
    private TextView tvDesc;
    private TextView tvRemain;
    private TextView tvBtn;

    public ConsumeCoinByPGPopup(Activity activity, String consumeType) {
        super(activity);
        mActivity = activity;
        mConsumeType = consumeType;
        tvDesc = findViewById(R.id.tv_pop_consume_coin_desc);
        tvRemain = findViewById(R.id.tv_pop_consume_coin_remain);
        tvBtn = findViewById(R.id.tv_pop_consume_coin_btn);
        // Disabled until getCoinPopInfo has shown a price, so the user can never pay without
        // seeing the cost.
        tvBtn.setEnabled(false);
        tvBtn.setOnClickListener(view -> consumeCoins());
        findViewById(R.id.tv_pop_consume_coin_cancel).setOnClickListener(view -> dismiss());
        // Starts loading at construction time, before showPopupWindow, so the data may arrive
        // before the popup is visible.
        getCoinPopInfo();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_consume_coin_layout);
    }

    /**
     * Builds a new map on every call from the same fields, so the price query and the charge
     * always send identical parameters.
     */
    private Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("consumeType", mConsumeType);
        // 聊天页的对方账号（会话 Intent 的 account），搭讪和消息的金币按会话扣
        String account = mActivity.getIntent() == null ? null : mActivity.getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(account)) {
            map.put("targetAccountId", account);
        }
        return map;
    }

    private void getCoinPopInfo() {
        ApiModel.getInstance().getConsumeCoinPops(getParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<CoinPopBean>>() {
                    @Override
                    public void onNext(ResultResponse<CoinPopBean> response) {
                        // Needs both code 100 and a non-null body. Any other result closes the
                        // popup, because there is no price to show.
                        if (response.code == 100 && response.data != null) {
                            CoinPopBean bean = response.data;
                            tvDesc.setText(mActivity.getString(R.string.consume_coin_desc_x, bean.getCoinAmount()));
                            tvRemain.setText(mActivity.getString(R.string.coin_remain_x, bean.getLeftCoins()));
                            tvBtn.setEnabled(true);
                        } else {
                            dismiss();
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismiss();
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void consumeCoins() {
        // Disabled while the charge is in flight, so a second tap cannot send a second charge.
        tvBtn.setEnabled(false);
        ApiModel.getInstance().consumeCoins(getParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<ConsumeResBean>>() {
                    @Override
                    public void onNext(ResultResponse<ConsumeResBean> response) {
                        // Closes on any server answer before looking at its code, so each branch
                        // below runs with the popup already gone.
                        dismiss();
                        if (response.code == 100) {
                            ToastUtils.showRoundRectToast(mActivity.getString(R.string.consume_coin_success));
                        } else if (response.code == 112) {
                            //余额不足
                            ToastUtils.showRoundRectToast(response.msg);
                            // For example, a 112 reply shows the server's message and then opens
                            // BuyCoinByBCPopup so the user can top up.
                            new BuyCoinByBCPopup(mActivity).showPopupWindow();
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a transport error enables the button again, so the user can retry
                        // the same charge.
                        tvBtn.setEnabled(true);
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
