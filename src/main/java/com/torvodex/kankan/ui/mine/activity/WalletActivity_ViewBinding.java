/*
 * Connects a WalletActivity to its layout. The constructor finds the refresh layout, the list, the
 * bottom container and the bottom button by id, stores them in the activity's fields, and gives
 * the button a debounced listener that calls doViewWXAct. unbind nulls those fields, then removes
 * the listener through the reference kept in tvBottomBtnView. A second call to unbind throws
 * IllegalStateException.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  private View tvBottomBtnView;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // Searches the window's decor view, so any view in the activity's window can be bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_act_wallet, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_act_wallet, "field 'recyclerView'", RecyclerView.class);
    // mBottomRoot is bound as a plain View, so no cast is applied to the view with this id.
    target.mBottomRoot = Utils.findRequiredView(source, R.id.fl_act_wallet_btn_container, "field 'mBottomRoot'");
    view = Utils.findRequiredView(source, R.id.tv_act_wallet_btn, "field 'tvBottomBtn' and method 'doViewWXAct'");
    target.tvBottomBtn = Utils.castView(view, R.id.tv_act_wallet_btn, "field 'tvBottomBtn'", TextView.class);
    tvBottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doViewWXAct(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.mBottomRoot = null;
    target.tvBottomBtn = null;

    // The listener is removed through the binding's own reference, because the activity field was
    // just nulled.
    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
