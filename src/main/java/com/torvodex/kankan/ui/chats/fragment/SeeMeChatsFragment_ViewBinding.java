/*
 * Binds SeeMeChatsFragment's refreshLayout and rlvSeeMe to their views by id, failing if either
 * view is missing or has the wrong type. unbind nulls both fields, and a second call throws.
 */
package com.torvodex.kankan.ui.chats.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeeMeChatsFragment_ViewBinding implements Unbinder {
  private SeeMeChatsFragment target;

  public SeeMeChatsFragment_ViewBinding(SeeMeChatsFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_fg_see_me, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rlvSeeMe = Utils.findRequiredViewAsType(source, R.id.rlv_fg_see_me, "field 'rlvSeeMe'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SeeMeChatsFragment target = this.target;
    // Guards against a repeated unbind after the target reference has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rlvSeeMe = null;
  }
}
