/*
 * Connects MyVipActivity's annotated fields and its click handler to views in the layout, and
 * clears them again in unbind. The constructor looks each view up by id and stores it in the
 * activity. It keeps the button view so unbind can remove its listener.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyVipActivity_ViewBinding implements Unbinder {
  private MyVipActivity target;

  /**
   * Holds the more-button view so unbind can detach the click listener set on it.
   */
  private View view7f09062b;

  public MyVipActivity_ViewBinding(MyVipActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public MyVipActivity_ViewBinding(final MyVipActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_act_my_vip, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_act_vip_content, "field 'recyclerView'", RecyclerView.class);
    target.flMoreBtnContainer = Utils.findRequiredViewAsType(source, R.id.fl_act_vip_btn_container, "field 'flMoreBtnContainer'", FrameLayout.class);
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain this button.
    view = Utils.findRequiredView(source, R.id.tv_act_vip_more_btn, "field 'tvMoreBtn' and method 'doGetMoreVip'");
    target.tvMoreBtn = Utils.castView(view, R.id.tv_act_vip_more_btn, "field 'tvMoreBtn'", TextView.class);
    view7f09062b = view;
    // DebouncingOnClickListener drops clicks that follow too quickly after one already handled, so
    // doGetMoreVip is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doGetMoreVip(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MyVipActivity target = this.target;
    // A second unbind call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.flMoreBtnContainer = null;
    target.tvMoreBtn = null;

    view7f09062b.setOnClickListener(null);
    view7f09062b = null;
  }
}
