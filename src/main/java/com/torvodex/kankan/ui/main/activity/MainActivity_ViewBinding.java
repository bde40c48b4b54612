/*
 * Fills MainActivity's view fields from a root view by resource id and routes the centre button's
 * clicks to doIssueDynamic. The single-argument constructor uses the window's decor view as that
 * root. unbind clears the fields and the listener, and may run only once per binding.
 */
package com.torvodex.kankan.ui.main.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;
import com.next.easynavigation.view.EasyNavigationBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View centerBtnView;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.viewStatusBarProxy = Utils.findRequiredView(source, R.id.view_act_main_statusbar_proxy, "field 'viewStatusBarProxy'");
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", EasyNavigationBar.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_act_main_line, "field 'viewLine'");
    target.ivQuickRec = Utils.findRequiredViewAsType(source, R.id.iv_act_main_quick_rec, "field 'ivQuickRec'", ImageView.class);
    centerBtnView = Utils.findRequiredView(source, R.id.iv_act_main_center_btn, "method 'doIssueDynamic'");
    // The debouncing listener collapses rapid repeated clicks into one call of doIssueDynamic.
    centerBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doIssueDynamic(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatusBarProxy = null;
    target.navigationBar = null;
    target.viewLine = null;
    target.ivQuickRec = null;

    centerBtnView.setOnClickListener(null);
    centerBtnView = null;
  }
}
