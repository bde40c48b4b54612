/*
 * Binds the post-writing screen's views into DynamicIssueActivity's fields through ButterKnife and
 * wires two callbacks: edits in the input box go to onInputChanged, and taps on the location label
 * go to jumpToAreaList. Every lookup is required and throws when the view is absent, so the
 * activity's layout has to be in place before construction. unbind reverses the work: it clears
 * the target, nulls each field, then detaches the watcher and the click listener through the views
 * kept in view7f0901cb and view7f090667.
 */
package com.torvodex.kankan.ui.dynamic.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.CustomTagFlowLayout;
import com.hjq.bar.TitleBar;

public class DynamicIssueActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private DynamicIssueActivity target;

  /**
   * Kept so unbind can detach the text watcher from the same input box.
   */
  private View view7f0901cb;

  private TextWatcher view7f0901cbTextWatcher;

  private View view7f090667;

  /**
   * Searches the window's whole decor view, so the activity's content view must be set before this
   * runs.
   */
  public DynamicIssueActivity_ViewBinding(DynamicIssueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DynamicIssueActivity_ViewBinding(final DynamicIssueActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_fg_home_top, "field 'titleBar'", TitleBar.class);
    target.rlvPhotoContainer = Utils.findRequiredViewAsType(source, R.id.rlv_moment_add_photos, "field 'rlvPhotoContainer'", RecyclerView.class);
    // Found as a plain View first because the same view both fills a field and receives the text
    // watcher.
    view = Utils.findRequiredView(source, R.id.et_dynamic_issue_input, "field 'etInput' and method 'onInputChanged'");
    target.etInput = Utils.castView(view, R.id.et_dynamic_issue_input, "field 'etInput'", EditText.class);
    view7f0901cb = view;
    // Only afterTextChanged forwards, handing over the final Editable; the other two callbacks do
    // nothing.
    view7f0901cbTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
        target.onInputChanged(p1);
      }
    };
    ((TextView) view).addTextChangedListener(view7f0901cbTextWatcher);
    target.tvWords = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_issue_words, "field 'tvWords'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_dynamic_issue_location, "field 'tvLocation' and method 'jumpToAreaList'");
    target.tvLocation = Utils.castView(view, R.id.tv_dynamic_issue_location, "field 'tvLocation'", TextView.class);
    view7f090667 = view;
    // The debouncing listener folds rapid repeat taps into one, so a quick double tap opens the
    // area list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToAreaList();
      }
    });
    target.tvPics = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_issue_pics, "field 'tvPics'", TextView.class);
    target.rlDynamicIssueCounts = Utils.findRequiredViewAsType(source, R.id.rl_dynamic_issue_counts, "field 'rlDynamicIssueCounts'", RelativeLayout.class);
    target.rlMomentLabel = Utils.findRequiredViewAsType(source, R.id.rl_moment_label, "field 'rlMomentLabel'", CustomTagFlowLayout.class);
    target.viewDynamicIssueLine = Utils.findRequiredView(source, R.id.view_dynamic_issue_line, "field 'viewDynamicIssueLine'");
  }

  @Override
  public void unbind() {
    DynamicIssueActivity target = this.target;
    // A second call throws instead of passing silently, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rlvPhotoContainer = null;
    target.etInput = null;
    target.tvWords = null;
    target.tvLocation = null;
    target.tvPics = null;
    target.rlDynamicIssueCounts = null;
    target.rlMomentLabel = null;
    target.viewDynamicIssueLine = null;

    ((TextView) view7f0901cb).removeTextChangedListener(view7f0901cbTextWatcher);
    view7f0901cbTextWatcher = null;
    view7f0901cb = null;
    // Removing the listeners drops the views' references to the activity held through the
    // anonymous classes.
    view7f090667.setOnClickListener(null);
    view7f090667 = null;
  }
}
