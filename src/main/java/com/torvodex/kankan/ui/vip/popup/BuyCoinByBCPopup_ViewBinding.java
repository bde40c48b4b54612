/*
 * Binds BuyCoinByBCPopup's title, remaining-coin text, close icon, product list and description
 * from the inflated view by id and type. The remaining-coin text and close icon also get click
 * listeners that forward to doViewMyCoins and doClose. unbind clears every field and both
 * listeners.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;

public class BuyCoinByBCPopup_ViewBinding implements Unbinder {
    /**
     * remainView and dismissView are kept only so unbind can detach their listeners.
     */
    private View dismissView;
    private BuyCoinByBCPopup target;
    private View remainView;

    public BuyCoinByBCPopup_ViewBinding(final BuyCoinByBCPopup target2, View source) {
        this.target = target2;
        target2.tvTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_pop_buy_coin_title, "field 'tvTitle'", TextView.class);
        // The description names both the field and the method, so the error for a missing view
        // says which binding needs it.
        View view = Utils.findRequiredView(source, R.id.tv_pop_buy_coin_remain, "field 'tvRemainCoin' and method 'doViewMyCoins'");
        target2.tvRemainCoin = (TextView) Utils.castView(view, R.id.tv_pop_buy_coin_remain, "field 'tvRemainCoin'", TextView.class);
        this.remainView = view;
        // The debounced listener passes the clicked view on, since both handlers take a View
        // parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target2.doViewMyCoins(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.iv_pop_buy_coin_dismiss, "field 'ivDismiss' and method 'doClose'");
        target2.ivDismiss = (ImageView) Utils.castView(view2, R.id.iv_pop_buy_coin_dismiss, "field 'ivDismiss'", ImageView.class);
        this.dismissView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target2.doClose(p0);
            }
        });
        // rlvCoins and tvDesc have no handlers, so they are only looked up and cast.
        target2.rlvCoins = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.rlv_pop_buy_coin, "field 'rlvCoins'", RecyclerView.class);
        target2.tvDesc = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_pop_buy_coin_desc, "field 'tvDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        BuyCoinByBCPopup target2 = this.target;
        // Unbinding twice throws IllegalStateException because target is already null.
        if (target2 != null) {
            this.target = null;
            target2.tvTitle = null;
            target2.tvRemainCoin = null;
            target2.ivDismiss = null;
            target2.rlvCoins = null;
            target2.tvDesc = null;
            this.remainView.setOnClickListener(null);
            this.remainView = null;
            this.dismissView.setOnClickListener(null);
            this.dismissView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
