/*
 * Binds the views of BuyVisitPGPopup by id from its inflated layout and wires the close and buy
 * views to doClose and doBuyVisitP through debounced click listeners. unbind clears those fields
 * and listeners and may run only once.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * <p>BuyVisitPGPopup</p>
 */
public class BuyVisitPGPopup_ViewBinding implements Unbinder {

  private BuyVisitPGPopup target;

  private View closeView;
  private View buyView;

  /**
   * Each lookup is a required view, so a missing id or a wrong view type throws at bind time,
   * naming the field in the message.
   */
  public BuyVisitPGPopup_ViewBinding(BuyVisitPGPopup target, View source) {
    this.target = target;

    target.ctlContainer =
        Utils.findRequiredViewAsType(source, R.id.ctl_pop_buy_visit_container, "field 'ctlContainer'",
            ConstraintLayout.class);
    target.ivTopIcon =
        Utils.findRequiredViewAsType(source, R.id.iv_pop_buy_visit_icon, "field 'ivTopIcon'",
            ImageView.class);
    target.civAvatar =
        Utils.findRequiredViewAsType(source, R.id.civ_pop_buy_visit_avatar, "field 'civAvatar'",
            CircleImageView.class);
    target.ivAvatarBg =
        Utils.findRequiredViewAsType(source, R.id.iv_pop_buy_visit_center_bg, "field 'ivAvatarBg'",
            ImageView.class);
    target.tvDesc =
        Utils.findRequiredViewAsType(source, R.id.tv_pop_buy_visit_desc, "field 'tvDesc'",
            TextView.class);
    View view =
        Utils.findRequiredView(source, R.id.iv_pop_buy_visit_close, "field 'ivDismiss' and method 'doClose'");
    target.ivDismiss =
        Utils.castView(view, R.id.iv_pop_buy_visit_close, "field 'ivDismiss'", ImageView.class);
    // The clickable views are kept in their own fields so that unbind can remove the listeners
    // after the target's references are nulled.
    closeView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not call doClose
    // or doBuyVisitP twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClose();
      }
    });
    target.rlvProducts =
        Utils.findRequiredViewAsType(source, R.id.rlv_pop_buy_visit, "field 'rlvProducts'",
            RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_pop_cs_coin_btn, "field 'tvBtn' and method 'doBuyVisitP'");
    target.tvBtn = Utils.castView(view, R.id.tv_pop_cs_coin_btn, "field 'tvBtn'", TextView.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBuyVisitP();
      }
    });
  }

  @Override
  public void unbind() {
    BuyVisitPGPopup target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctlContainer = null;
    target.ivTopIcon = null;
    target.civAvatar = null;
    target.ivAvatarBg = null;
    target.tvDesc = null;
    target.ivDismiss = null;
    target.rlvProducts = null;
    target.tvBtn = null;

    closeView.setOnClickListener(null);
    closeView = null;
    buyView.setOnClickListener(null);
    buyView = null;
  }
}
