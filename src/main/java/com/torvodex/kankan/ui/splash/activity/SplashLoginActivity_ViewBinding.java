/*
 * Connects the splash login screen's views to SplashLoginActivity fields and routes clicks to its
 * login and sex-selection methods, then undoes all of it in unbind. The constructor looks up each
 * required view under the source root and stores it in the target. For each clickable view it
 * keeps its own reference, so unbind can remove the listener later. Clicks go through
 * DebouncingOnClickListener, which ignores repeated clicks that arrive in quick succession. unbind
 * can run only once.
 */
package com.torvodex.kankan.ui.splash.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;

public class SplashLoginActivity_ViewBinding implements Unbinder {
  private SplashLoginActivity target;

  /**
   * Views that got a click listener, kept so unbind can clear each one. The two container views
   * have no activity field and are reachable only through these.
   */
  private View loginView;
  private View maleContainerView;
  private View maleImgView;
  private View femaleContainerView;
  private View femaleImgView;

  public SplashLoginActivity_ViewBinding(SplashLoginActivity target) {
    // Uses the window's decor view as the root, so every id below must exist in the activity's own
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  public SplashLoginActivity_ViewBinding(final SplashLoginActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the error for a missing view
    // mentions both.
    view = Utils.findRequiredView(source, R.id.btn_splash_page_regist, "field 'btnLogin' and method 'doAccountLogin'");
    target.btnLogin = Utils.castView(view, R.id.btn_splash_page_regist, "field 'btnLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // doAccountLogin takes no argument, unlike the sex handlers, which get the clicked view.
        target.doAccountLogin();
      }
    });
    target.ivSplashTopImg = Utils.findRequiredViewAsType(source, R.id.iv_act_splash_page_icon, "field 'ivSplashTopImg'", ImageView.class);
    // Bound with findRequiredView and no cast, so the field receives the view as a plain View with
    // no type check.
    target.llAgreementContainer = Utils.findRequiredView(source, R.id.ll_act_splash_page_agreement_container, "field 'llAgreementContainer'");
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_splash_page_agreement, "field 'tvAgreement'", TextView.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_splash_page_privacy, "field 'tvPrivacy'", TextView.class);
    target.tvPageHint01 = Utils.findRequiredViewAsType(source, R.id.tv_splash_page_hint01, "field 'tvPageHint01'", TextView.class);
    target.tvPageHint02 = Utils.findRequiredViewAsType(source, R.id.tv_splash_page_hint02, "field 'tvPageHint02'", TextView.class);
    target.tvPageHint03 = Utils.findRequiredViewAsType(source, R.id.tv_splash_page_hint03, "field 'tvPageHint03'", TextView.class);
    target.ctlSexContainer = Utils.findRequiredViewAsType(source, R.id.ctl_act_splash_page_sex, "field 'ctlSexContainer'", ConstraintLayout.class);
    target.tvMaleDir = Utils.findRequiredViewAsType(source, R.id.tv_act_sex_select_male, "field 'tvMaleDir'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_act_sex_select_male, "field 'ivMaleImg' and method 'doSelectMale'");
    target.ivMaleImg = Utils.castView(view, R.id.iv_act_sex_select_male, "field 'ivMaleImg'", ImageView.class);
    maleImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSelectMale(p0);
      }
    });
    target.tvFemaleDir = Utils.findRequiredViewAsType(source, R.id.tv_act_sex_select_female, "field 'tvFemaleDir'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_act_sex_select_female, "field 'ivFemaleImg' and method 'doSelectFemale'");
    target.ivFemaleImg = Utils.castView(view, R.id.iv_act_sex_select_female, "field 'ivFemaleImg'", ImageView.class);
    femaleImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSelectFemale(p0);
      }
    });
    target.ctlRoot = Utils.findRequiredViewAsType(source, R.id.ctl_act_splash_page_login, "field 'ctlRoot'", ConstraintLayout.class);
    // Second source for doSelectMale. The male container has only a listener, no field, and passes
    // itself as p0, so doSelectMale gets either the image or the container.
    view = Utils.findRequiredView(source, R.id.ll_act_sex_select_male, "method 'doSelectMale'");
    maleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSelectMale(p0);
      }
    });
    // Second source for doSelectFemale, again passing the container itself as p0 rather than the
    // image.
    view = Utils.findRequiredView(source, R.id.ll_act_sex_select_female, "method 'doSelectFemale'");
    femaleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSelectFemale(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SplashLoginActivity target = this.target;
    // Nulling target before the fields are cleared makes a second unbind fail here instead of
    // touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.ivSplashTopImg = null;
    target.llAgreementContainer = null;
    target.tvAgreement = null;
    target.tvPrivacy = null;
    target.tvPageHint01 = null;
    target.tvPageHint02 = null;
    target.tvPageHint03 = null;
    target.ctlSexContainer = null;
    target.tvMaleDir = null;
    target.ivMaleImg = null;
    target.tvFemaleDir = null;
    target.ivFemaleImg = null;
    target.ctlRoot = null;

    // Removing each listener drops the reference its anonymous class holds to target, which
    // nulling the holder alone would not do.
    loginView.setOnClickListener(null);
    loginView = null;
    maleImgView.setOnClickListener(null);
    maleImgView = null;
    femaleImgView.setOnClickListener(null);
    femaleImgView = null;
    maleContainerView.setOnClickListener(null);
    maleContainerView = null;
    femaleContainerView.setOnClickListener(null);
    femaleContainerView = null;
  }
}
