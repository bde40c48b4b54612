/*
 * Connects HomeFragment's view fields to an inflated layout with the butterknife library. The
 * constructor looks up each required view in source, casts it where a type is needed and stores it
 * on the fragment. For five views it also sets a debounced click listener that calls a fragment
 * handler. unbind undoes all of this: it nulls every fragment field, removes the five listeners
 * and drops its own references. unbind works only once per instance, and a second call throws.
 */
package com.torvodex.kankan.ui.home.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.RotateAvatarView;
import com.torvodex.kankan.widget.SearchAnimView;
import com.yuyakaido.android.cardstackview.CardStackView;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private HomeFragment target;

  /**
   * Each of these five fields keeps a view that got a click listener, so unbind can still remove
   * the listener after it has nulled the fragment's field.
   */
  private View ctlSemContainerView;

  private View llVideoMatchContainerView;

  private View tvEmptyBtnView;

  private View tvReloaBtnView;

  private View ctlBalanceContainerView;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a fragment field and a click listener.
    View view;
    // Each required lookup throws if the id is missing from source or, for typed lookups, if the
    // view has another type. The quoted text names the field in that error.
    target.flHeaderContainer = Utils.findRequiredViewAsType(source, R.id.fl_fg_home_header_root, "field 'flHeaderContainer'", FrameLayout.class);
    target.headerView = Utils.findRequiredView(source, R.id.view_header_comment_root, "field 'headerView'");
    target.tvHeaderLeftUnderLine = Utils.findRequiredView(source, R.id.view_headerview_left_txt_under_line, "field 'tvHeaderLeftUnderLine'");
    target.flHeaderLeftLogoParent = Utils.findRequiredViewAsType(source, R.id.fl_headerview_left_logo_container, "field 'flHeaderLeftLogoParent'", FrameLayout.class);
    target.ivHeaderLeftLogo = Utils.findRequiredViewAsType(source, R.id.iv_headerview_left_logo, "field 'ivHeaderLeftLogo'", ImageView.class);
    target.tvHeaderLeftTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerview_left_txt, "field 'tvHeaderLeftTitle'", TextView.class);
    target.ivHeaderRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_headerview_right_logo, "field 'ivHeaderRightIcon'", ImageView.class);
    // A view with a handler is found once, then cast for the field and kept for the listener. Its
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.ctl_fg_home_sem_container, "field 'ctlSemContainer' and method 'dealSEMInfo'");
    target.ctlSemContainer = Utils.castView(view, R.id.ctl_fg_home_sem_container, "field 'ctlSemContainer'", ConstraintLayout.class);
    ctlSemContainerView = view;
    // The debounced listener drops rapid repeat clicks and passes the clicked view to dealSEMInfo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dealSEMInfo(p0);
      }
    });
    target.civSemImg = Utils.findRequiredViewAsType(source, R.id.civ_fg_sem_img, "field 'civSemImg'", CircleImageView.class);
    target.tvSemTxt = Utils.findRequiredViewAsType(source, R.id.tv_fg_home_sem_text, "field 'tvSemTxt'", TextView.class);
    target.tvSemCount = Utils.findRequiredViewAsType(source, R.id.tv_fg_sem_img_count, "field 'tvSemCount'", TextView.class);
    target.ivSemHeart = Utils.findRequiredViewAsType(source, R.id.iv_fg_home_sem_img_heart, "field 'ivSemHeart'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_fg_home_video_match_container, "field 'llVideoMatchContainer' and method 'dealVideoMatchInfo'");
    // No cast is done here, so the field takes the view as it was found.
    target.llVideoMatchContainer = view;
    llVideoMatchContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dealVideoMatchInfo(p0);
      }
    });
    target.flVideoMatch = Utils.findRequiredViewAsType(source, R.id.fl_fg_home_match_images, "field 'flVideoMatch'", RotateAvatarView.class);
    target.tvVideoMatchTxt = Utils.findRequiredViewAsType(source, R.id.tv_fg_home_video_match_text, "field 'tvVideoMatchTxt'", TextView.class);
    target.csvContent = Utils.findRequiredViewAsType(source, R.id.csv_fg_home_content, "field 'csvContent'", CardStackView.class);
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper_fg_home_card, "field 'flipper'", ViewFlipper.class);
    target.emptyRoot = Utils.findRequiredView(source, R.id.fl_item_card_error_root, "field 'emptyRoot'");
    target.ctlEmptyContainer = Utils.findRequiredViewAsType(source, R.id.ctl_item_card_container, "field 'ctlEmptyContainer'", ConstraintLayout.class);
    target.ivEmptyImg = Utils.findRequiredViewAsType(source, R.id.iv_item_card_error_icon, "field 'ivEmptyImg'", ImageView.class);
    target.tvEmptyTxt = Utils.findRequiredViewAsType(source, R.id.tv_item_card_error_desc, "field 'tvEmptyTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_item_card_error_btn, "field 'tvEmptyBtn' and method 'doRepeatConnectToServer'");
    target.tvEmptyBtn = Utils.castView(view, R.id.tv_item_card_error_btn, "field 'tvEmptyBtn'", TextView.class);
    tvEmptyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRepeatConnectToServer(p0);
      }
    });
    target.searchAnimView = Utils.findRequiredViewAsType(source, R.id.search_item_card_error, "field 'searchAnimView'", SearchAnimView.class);
    target.ctlReLocRoot = Utils.findRequiredViewAsType(source, R.id.ctl_request_location_root, "field 'ctlReLocRoot'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reloca_btn, "field 'tvReloaBtn' and method 'doRequestLocationPermiss'");
    target.tvReloaBtn = Utils.castView(view, R.id.tv_reloca_btn, "field 'tvReloaBtn'", TextView.class);
    tvReloaBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRequestLocationPermiss(p0);
      }
    });
    // The wallet handler takes no arguments, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.ctl_fg_home_balance_container, "field 'ctlBalanceContainer' and method 'doViewWallet'");
    target.ctlBalanceContainer = Utils.castView(view, R.id.ctl_fg_home_balance_container, "field 'ctlBalanceContainer'", ConstraintLayout.class);
    ctlBalanceContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doViewWallet();
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_home_balance_desc, "field 'tvBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call fails here, so unbind cannot run twice on one instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding already counts as unbound if a later step throws.
    this.target = null;

    // Nulling the fields leaves the fragment with no references to the old views.
    target.flHeaderContainer = null;
    target.headerView = null;
    target.tvHeaderLeftUnderLine = null;
    target.flHeaderLeftLogoParent = null;
    target.ivHeaderLeftLogo = null;
    target.tvHeaderLeftTitle = null;
    target.ivHeaderRightIcon = null;
    target.ctlSemContainer = null;
    target.civSemImg = null;
    target.tvSemTxt = null;
    target.tvSemCount = null;
    target.ivSemHeart = null;
    target.llVideoMatchContainer = null;
    target.flVideoMatch = null;
    target.tvVideoMatchTxt = null;
    target.csvContent = null;
    target.flipper = null;
    target.emptyRoot = null;
    target.ctlEmptyContainer = null;
    target.ivEmptyImg = null;
    target.tvEmptyTxt = null;
    target.tvEmptyBtn = null;
    target.searchAnimView = null;
    target.ctlReLocRoot = null;
    target.tvReloaBtn = null;
    target.ctlBalanceContainer = null;
    target.tvBalance = null;

    // Each listener captured the fragment. Removing the listeners stops the old views from calling
    // back into the fragment after unbind.
    ctlSemContainerView.setOnClickListener(null);
    ctlSemContainerView = null;
    llVideoMatchContainerView.setOnClickListener(null);
    llVideoMatchContainerView = null;
    tvEmptyBtnView.setOnClickListener(null);
    tvEmptyBtnView = null;
    tvReloaBtnView.setOnClickListener(null);
    tvReloaBtnView = null;
    ctlBalanceContainerView.setOnClickListener(null);
    ctlBalanceContainerView = null;
  }
}
