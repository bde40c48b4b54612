/*
 * Shows a two-button hint popup: cancel only closes it, while the other button closes it and opens
 * BuyVipPopupWindow on the same activity with a type string taken from a resource array.
 */
package com.torvodex.kankan.widget.popup;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.torvodex.kankan.R;
import com.torvodex.kankan.ui.vip.popup.BuyVipPopupWindow;

import razerdp.basepopup.BasePopupWindow;

/**
 * 非会员提示：“开通会员”打开会员购买弹窗
 */
public class NoVipHintPopup extends BasePopupWindow {

    /**
     * @param isOutSideDismiss 点击弹窗外是否关闭
     */
    public NoVipHintPopup(FragmentActivity activity, boolean isOutSideDismiss) {
        super(activity);
        setOutSideDismiss(isOutSideDismiss);
        findViewById(R.id.tv_pop_no_vip_cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_pop_no_vip_btn).setOnClickListener(view -> {
            // The hint is dismissed before the purchase popup is created, so the two are never
            // shown together.
            dismiss();
            // The type handed on is the fifth entry (index 4) of R.array.CoinUseType, so that
            // array needs at least five items or this tap throws.
            String vipType = activity.getResources().getStringArray(R.array.CoinUseType)[4];
            new BuyVipPopupWindow(activity, vipType).showPopupWindow();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_no_vip_hint_layout);
    }
}
