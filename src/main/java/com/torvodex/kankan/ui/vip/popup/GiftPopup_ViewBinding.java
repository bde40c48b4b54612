/*
 * Binds GiftPopup's views by id and routes clicks on the deposit button to doDepositCoins; unbind
 * clears the same fields and listener. Each required lookup throws if the view is missing or of
 * the wrong type, so the layout must keep these ids.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;

public class GiftPopup_ViewBinding implements Unbinder {
  private GiftPopup target;

  private View depositView;

  public GiftPopup_ViewBinding(final GiftPopup target, View source) {
    this.target = target;

    View view;
    target.ivTitlePin = Utils.findRequiredViewAsType(source, R.id.iv_pop_gift_title_pin, "field 'ivTitlePin'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_pop_gift_title, "field 'tvTitle'", TextView.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewpager2_pop_gift, "field 'viewPager2'", ViewPager2.class);
    target.llIndicatorRoot = Utils.findRequiredViewAsType(source, R.id.ll_pop_gift_indicator_container, "field 'llIndicatorRoot'", LinearLayout.class);
    target.tvRemainCoin = Utils.findRequiredViewAsType(source, R.id.tv_pop_gift_remain, "field 'tvRemainCoin'", TextView.class);
    // One lookup serves both the tvDepositBtn field and the click handler. The view is kept so
    // that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_pop_gift_deposit, "field 'tvDepositBtn' and method 'doDepositCoins'");
    target.tvDepositBtn = Utils.castView(view, R.id.tv_pop_gift_deposit, "field 'tvDepositBtn'", TextView.class);
    depositView = view;
    // The debouncing listener ignores taps that follow too closely on one already handled, so a
    // quick double tap opens a single purchase popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doDepositCoins(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GiftPopup target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitlePin = null;
    target.tvTitle = null;
    target.viewPager2 = null;
    target.llIndicatorRoot = null;
    target.tvRemainCoin = null;
    target.tvDepositBtn = null;

    depositView.setOnClickListener(null);
    depositView = null;
  }
}
