/*
 * Binds seven of MyMedalActivity's views by id and wires the post button to doIssueMedalDynamic
 * through a debouncing click listener; unbind clears the fields and detaches that listener.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyMedalActivity_ViewBinding implements Unbinder {
  private MyMedalActivity target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View tvBtnView;

  @UiThread
  public MyMedalActivity_ViewBinding(MyMedalActivity target) {
    // Looks up under the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMedalActivity_ViewBinding(final MyMedalActivity target, View source) {
    this.target = target;

    target.flParent = Utils.findRequiredViewAsType(source, R.id.ctl_act_medal_parent, "field 'flParent'", ViewGroup.class);
    target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.ll_act_medal_header_container, "field 'llHeaderContainer'", LinearLayout.class);
    target.headerView = Utils.findRequiredView(source, R.id.view_header_comment_root, "field 'headerView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_act_medal, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_act_medal, "field 'recyclerView'", RecyclerView.class);
    target.flBtnContainer = Utils.findRequiredView(source, R.id.fl_act_medal_btn_container, "field 'flBtnContainer'");
    // The description names both the field and the click method, so a missing view reports both
    // uses.
    View view = Utils.findRequiredView(source, R.id.tv_act_medal_btn, "field 'tvBtn' and method 'doIssueMedalDynamic'");
    // castView checks that the view is a TextView before assigning the field.
    target.tvBtn = Utils.castView(view, R.id.tv_act_medal_btn, "field 'tvBtn'", TextView.class);
    tvBtnView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so
    // one tap starts one editor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doIssueMedalDynamic(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyMedalActivity target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flParent = null;
    target.llHeaderContainer = null;
    target.headerView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.flBtnContainer = null;
    target.tvBtn = null;

    // Detaching the listener drops the button's reference to the anonymous class, which holds the
    // activity.
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
  }
}
