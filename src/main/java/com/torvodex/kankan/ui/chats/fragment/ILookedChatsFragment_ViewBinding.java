/*
 * Binds ILookedChatsFragment's refreshLayout and rlvLooked to their views by id, failing if either
 * view is missing or has the wrong type. unbind clears them, and a second unbind throws.
 */
package com.torvodex.kankan.ui.chats.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ILookedChatsFragment_ViewBinding implements Unbinder {
  private ILookedChatsFragment target;

  public ILookedChatsFragment_ViewBinding(ILookedChatsFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_fg_i_looked, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rlvLooked = Utils.findRequiredViewAsType(source, R.id.rlv_chats_looked, "field 'rlvLooked'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ILookedChatsFragment target = this.target;
    // Makes a repeated unbind fail loudly instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rlvLooked = null;
  }
}
