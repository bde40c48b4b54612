/*
 * Binds LoatheActivity's refresh layout and list view by id, looked up under the window's decor
 * view or a given root, and clears them on unbind.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 我讨厌的
 */
public class LoatheActivity_ViewBinding implements Unbinder {
  private LoatheActivity target;

  @UiThread
  public LoatheActivity_ViewBinding(LoatheActivity target) {
    // Looks up under the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoatheActivity_ViewBinding(LoatheActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_act_loathe, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_act_loathe, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LoatheActivity target = this.target;
    // Unbinding works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
