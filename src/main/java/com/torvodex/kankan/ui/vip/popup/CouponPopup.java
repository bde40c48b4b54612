/*
 * Coupon step in the activation popup chain. It shows the coupon amount, formatted like a price,
 * and its explanation. Accepting the coupon opens ActivatePopup with type 3, carrying the same
 * amount and text, and then closes this popup.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;

import razerdp.basepopup.BasePopupWindow;

/**
 * 激活链中的优惠券：展示优惠券金额与说明，收下后继续激活链（快速推荐，类型 3）。
 */
public class CouponPopup extends BasePopupWindow {

    public CouponPopup(Context context, String couponAmount, String couponExplainText) {
        super(context);
        // Tapping outside never closes it, and the back key closes it only when MyApplication
        // reports debug mode, so normally the button is the only way forward.
        setOutSideDismiss(false);
        setBackPressEnable(MyApplication.isDebugPattern());
        TextView tvAmount = findViewById(R.id.tv_pop_coupon_amount);
        TextView tvExplain = findViewById(R.id.tv_pop_coupon_explain);
        tvAmount.setText(context.getString(R.string.str_buy_vip_price, couponAmount));
        tvExplain.setText(couponExplainText);
        findViewById(R.id.tv_pop_coupon_btn).setOnClickListener(v -> {
            // The next popup is shown before this one is dismissed, and it receives the same
            // amount and text that were passed in.
            new ActivatePopup(getContext(), 3, couponAmount, couponExplainText).showPopupWindow();
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_coupon_layout);
    }
}
