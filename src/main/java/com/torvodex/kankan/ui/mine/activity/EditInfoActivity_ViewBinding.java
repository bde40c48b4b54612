/*
 * Binds EditInfoActivity's fields to views in its layout and wires its callbacks. Three text
 * watchers forward each edit of the nick, friend-said and job boxes, and debounced click listeners
 * route taps on six profile rows and the reload view to the activity's handlers. The constructor
 * looks up every view by id and fails if a required one is absent. It keeps a private reference to
 * each view that received a listener. unbind must run once: it nulls the activity's view fields
 * and detaches those listeners, so these views stop calling into the activity.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.CustomTagFlowLayout;

public class EditInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private EditInfoActivity target;

  /**
   * Each edit box that gets a watcher is stored next to that watcher, so unbind can remove exactly
   * the instance that was added. The find-only fields need no such pair.
   */
  private View etNickView;
  private TextWatcher etNickTextWatcher;
  private View etFriendSaidView;
  private TextWatcher etFriendSaidTextWatcher;
  private View etJobView;
  private TextWatcher etJobTextWatcher;
  /**
   * Clickable rows only need their click listener cleared later, so no listener object is stored
   * for them.
   */
  private View llBirthdayContainerView;
  private View llHeightContainerView;
  private View llWeightContainerView;
  private View llIncomeContainerView;
  private View llHomeContainerView;
  private View llEducationContainerView;
  /**
   * The reload view is held only here. The activity has no field for it, just the reloadUserInfo
   * handler.
   */
  private View reloadView;

  /**
   * Uses the window's decor view as the search root, so every id below must already exist in the
   * activity's content. Call this only after the content view is set.
   */
  public EditInfoActivity_ViewBinding(EditInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root view can be passed, for example an inflated layout, as long as it contains every id
   * looked up below. The listeners capture target, which is why it is final.
   */
  public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the id and casts the view. It fails with an error naming the
    // quoted field if the view is missing or has the wrong type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.nsl_act_edit_info, "field 'scrollView'", NestedScrollView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.iv_empty_image, "field 'emptyImage'", ImageView.class);
    target.emptyDir = Utils.findRequiredViewAsType(source, R.id.tv_empty_dir, "field 'emptyDir'", TextView.class);
    // emptyView stays a plain View because no cast is requested.
    target.emptyView = Utils.findRequiredView(source, R.id.ctl_empty_layout_root, "field 'emptyView'");
    // The view is fetched once as a plain View so it can be both cast into the field and kept for
    // removing the watcher later.
    view = Utils.findRequiredView(source, R.id.et_act_edit_info_nick, "field 'etNick' and method 'onNickChanged'");
    target.etNick = Utils.castView(view, R.id.et_act_edit_info_nick, "field 'etNick'", EditText.class);
    etNickView = view;
    // Only afterTextChanged forwards to the activity. The other two callbacks are required by
    // TextWatcher and do nothing.
    etNickTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
        // The handler receives the live Editable after every change, including changes made by
        // code through setText, not only typing.
        target.onNickChanged(p1);
      }
    };
    ((TextView) view).addTextChangedListener(etNickTextWatcher);
    // Same watcher pattern as the nick box, forwarding to onFriendSaidChanged.
    view = Utils.findRequiredView(source, R.id.et_act_edit_info_friend_said, "field 'etFriendSaid' and method 'onFriendSaidChanged'");
    target.etFriendSaid = Utils.castView(view, R.id.et_act_edit_info_friend_said, "field 'etFriendSaid'", EditText.class);
    etFriendSaidView = view;
    etFriendSaidTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
        target.onFriendSaidChanged(p1);
      }
    };
    ((TextView) view).addTextChangedListener(etFriendSaidTextWatcher);
    // The input-count label is assigned only and gets no listener here.
    target.tvFriendSaidInputCount = Utils.findRequiredViewAsType(source, R.id.tv_act_edit_info_friend_said_input_count, "field 'tvFriendSaidInputCount'", TextView.class);
    // Same watcher pattern again, but the job box forwards to onProfessionChanged.
    view = Utils.findRequiredView(source, R.id.et_act_edit_info_job, "field 'etJob' and method 'onProfessionChanged'");
    target.etJob = Utils.castView(view, R.id.et_act_edit_info_job, "field 'etJob'", EditText.class);
    etJobView = view;
    etJobTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
        target.onProfessionChanged(p1);
      }
    };
    ((TextView) view).addTextChangedListener(etJobTextWatcher);
    // These text views get no listeners of their own; in this binding only the container rows
    // below react to clicks.
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_act_edit_info_birthday, "field 'tvBirthday'", TextView.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_act_edit_info_astro, "field 'tvConstellation'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_act_edit_info_height, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_act_edit_info_weight, "field 'tvWeight'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_act_edit_info_income, "field 'tvIncome'", TextView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_act_edit_info_home, "field 'tvHome'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_act_edit_info_sex, "field 'tvSex'", TextView.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_act_edit_info_education, "field 'tvEducation'", TextView.class);
    // Each clickable row follows one pattern: fetch the view, cast it into the field, remember it,
    // then attach a debouncing click listener that passes the tapped view to its do handler.
    view = Utils.findRequiredView(source, R.id.ll_act_edit_info_birthday_container, "field 'llBirthdayContainer' and method 'doSetBirthday'");
    target.llBirthdayContainer = Utils.castView(view, R.id.ll_act_edit_info_birthday_container, "field 'llBirthdayContainer'", LinearLayout.class);
    llBirthdayContainerView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap runs the handler once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSetBirthday(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_act_edit_info_height_container, "field 'llHeightContainer' and method 'doSetHeight'");
    target.llHeightContainer = Utils.castView(view, R.id.ll_act_edit_info_height_container, "field 'llHeightContainer'", LinearLayout.class);
    llHeightContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSetHeight(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_act_edit_info_weight_container, "field 'llWeightContainer' and method 'doSetWeight'");
    target.llWeightContainer = Utils.castView(view, R.id.ll_act_edit_info_weight_container, "field 'llWeightContainer'", LinearLayout.class);
    llWeightContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSetWeight(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_act_edit_info_income_container, "field 'llIncomeContainer' and method 'doSetIncome'");
    target.llIncomeContainer = Utils.castView(view, R.id.ll_act_edit_info_income_container, "field 'llIncomeContainer'", LinearLayout.class);
    llIncomeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSetIncome(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_act_edit_info_home_container, "field 'llHomeContainer' and method 'doSetHome'");
    target.llHomeContainer = Utils.castView(view, R.id.ll_act_edit_info_home_container, "field 'llHomeContainer'", LinearLayout.class);
    llHomeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSetHome(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_act_edit_info_education_container, "field 'llEducationContainer' and method 'doSetEducation'");
    target.llEducationContainer = Utils.castView(view, R.id.ll_act_edit_info_education_container, "field 'llEducationContainer'", LinearLayout.class);
    llEducationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSetEducation(p0);
      }
    });
    // The constellation and job rows are bound for access only and get no click handler.
    target.llConstellationContainer = Utils.findRequiredViewAsType(source, R.id.ll_act_edit_info_astro_container, "field 'llConstellationContainer'", LinearLayout.class);
    target.llJobContainer = Utils.findRequiredViewAsType(source, R.id.ll_act_edit_info_job_container, "field 'llJobContainer'", LinearLayout.class);
    target.tvHeaderRightTxt = Utils.findRequiredViewAsType(source, R.id.tv_headerview_right_txt, "field 'tvHeaderRightTxt'", TextView.class);
    target.rlvPhotoContainer = Utils.findRequiredViewAsType(source, R.id.rlv_act_edit_info_photo, "field 'rlvPhotoContainer'", RecyclerView.class);
    // Both tag areas must be declared as CustomTagFlowLayout at these ids, or the cast fails.
    target.flowMySigns = Utils.findRequiredViewAsType(source, R.id.flow_act_edit_info_sign, "field 'flowMySigns'", CustomTagFlowLayout.class);
    target.flowSystemSigns = Utils.findRequiredViewAsType(source, R.id.flow_act_edit_info_system_label, "field 'flowSystemSigns'", CustomTagFlowLayout.class);
    // Only a method is bound for this id, so the description names no field.
    view = Utils.findRequiredView(source, R.id.tv_act_edit_info_reload, "method 'reloadUserInfo'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadUserInfo(p0);
      }
    });
  }

  /**
   * Clears in two phases: first the activity's view fields, then the listeners on the views saved
   * here. The saved views are needed because the activity's fields are already null by the second
   * phase.
   */
  @Override
  public void unbind() {
    EditInfoActivity target = this.target;
    // A second call finds target null and throws, so unbind must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the activity before clearing anything else.
    this.target = null;

    target.scrollView = null;
    target.emptyImage = null;
    target.emptyDir = null;
    target.emptyView = null;
    target.etNick = null;
    target.etFriendSaid = null;
    target.tvFriendSaidInputCount = null;
    target.etJob = null;
    target.tvBirthday = null;
    target.tvConstellation = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvIncome = null;
    target.tvHome = null;
    target.tvSex = null;
    target.tvEducation = null;
    target.llBirthdayContainer = null;
    target.llHeightContainer = null;
    target.llWeightContainer = null;
    target.llIncomeContainer = null;
    target.llHomeContainer = null;
    target.llEducationContainer = null;
    target.llConstellationContainer = null;
    target.llJobContainer = null;
    target.tvHeaderRightTxt = null;
    target.rlvPhotoContainer = null;
    target.flowMySigns = null;
    target.flowSystemSigns = null;

    ((TextView) etNickView).removeTextChangedListener(etNickTextWatcher);
    // The watcher removed just above must be the same object that was added, which is why it was
    // stored. Afterwards both references are dropped.
    etNickTextWatcher = null;
    etNickView = null;
    ((TextView) etFriendSaidView).removeTextChangedListener(etFriendSaidTextWatcher);
    etFriendSaidTextWatcher = null;
    etFriendSaidView = null;
    ((TextView) etJobView).removeTextChangedListener(etJobTextWatcher);
    etJobTextWatcher = null;
    etJobView = null;
    // A null click listener detaches the debouncing listener, which held a reference to target
    // through its captured handler call.
    llBirthdayContainerView.setOnClickListener(null);
    llBirthdayContainerView = null;
    llHeightContainerView.setOnClickListener(null);
    llHeightContainerView = null;
    llWeightContainerView.setOnClickListener(null);
    llWeightContainerView = null;
    llIncomeContainerView.setOnClickListener(null);
    llIncomeContainerView = null;
    llHomeContainerView.setOnClickListener(null);
    llHomeContainerView = null;
    llEducationContainerView.setOnClickListener(null);
    llEducationContainerView = null;
    // The reload view is cleared the same way as the rows, even though the activity never had a
    // field for it.
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
