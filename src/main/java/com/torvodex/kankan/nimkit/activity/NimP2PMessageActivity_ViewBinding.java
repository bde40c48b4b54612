/*
 * Connects NimP2PMessageActivity's annotated view fields to views found by id under a root view.
 * It also attaches debounced click listeners to the header title and the flash button, and both
 * call doClickOtherNick. unbind reverses this by nulling the fields and removing the listeners; a
 * second call throws because target is already cleared.
 */
package com.torvodex.kankan.nimkit.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;

public class NimP2PMessageActivity_ViewBinding implements Unbinder {
  private NimP2PMessageActivity target;

  /**
   * Kept so unbind can detach the click listener it set on the header title; view7f0905fc does the
   * same for the flash button.
   */
  private View view7f0906a2;

  private View view7f0905fc;

  public NimP2PMessageActivity_ViewBinding(NimP2PMessageActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public NimP2PMessageActivity_ViewBinding(final NimP2PMessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_headerview_center_txt, "field 'tvHeaderTitle' and method 'doClickOtherNick'");
    target.tvHeaderTitle = Utils.castView(view, R.id.tv_headerview_center_txt, "field 'tvHeaderTitle'", TextView.class);
    view7f0906a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickOtherNick(p0);
      }
    });
    target.ctlTopContainer = Utils.findRequiredViewAsType(source, R.id.ctl_act_nim_p2p_top_container, "field 'ctlTopContainer'", ConstraintLayout.class);
    target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_act_nim_p2p_top_bg, "field 'ivTopBg'", ImageView.class);
    target.ivTopVideoSign = Utils.findRequiredViewAsType(source, R.id.iv_act_nim_p2p_top_sign, "field 'ivTopVideoSign'", ImageView.class);
    target.tvTopVideoDesc = Utils.findRequiredViewAsType(source, R.id.tv_act_nim_p2p_top_desc, "field 'tvTopVideoDesc'", TextView.class);
    target.llFlashHintRoot = Utils.findRequiredViewAsType(source, R.id.ll_act_nim_p2p_flash_hint_root, "field 'llFlashHintRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_act_nim_p2p_flash_btn, "field 'tvFlashHintBtn' and method 'doClickOtherNick'");
    target.tvFlashHintBtn = Utils.castView(view, R.id.tv_act_nim_p2p_flash_btn, "field 'tvFlashHintBtn'", TextView.class);
    view7f0905fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickOtherNick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NimP2PMessageActivity target = this.target;
    // A second unbind fails fast instead of nulling fields again on an activity that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.ctlTopContainer = null;
    target.ivTopBg = null;
    target.ivTopVideoSign = null;
    target.tvTopVideoDesc = null;
    target.llFlashHintRoot = null;
    target.tvFlashHintBtn = null;

    view7f0906a2.setOnClickListener(null);
    view7f0906a2 = null;
    view7f0905fc.setOnClickListener(null);
    view7f0905fc = null;
  }
}
