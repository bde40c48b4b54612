/*
 * Binds RecentChatsFragment's list, the container, its text and its avatar view by id, and sends
 * clicks on the container to dealSemClick through a DebouncingOnClickListener, which drops rapid
 * repeat taps. The container is also kept in semContainerView so that unbind can detach the
 * listener. unbind then nulls every bound field, and calling it twice throws.
 */
package com.torvodex.kankan.ui.chats.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.RotateAvatarView;

public class RecentChatsFragment_ViewBinding implements Unbinder {
  private RecentChatsFragment target;

  /**
   * Kept so unbind can detach the click listener after the target's own field has been cleared.
   */
  private View semContainerView;

  public RecentChatsFragment_ViewBinding(final RecentChatsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_chats_recent, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_fg_recent_sem_container, "field 'llSemContainer' and method 'dealSemClick'");
    target.llSemContainer = view;
    semContainerView = view;
    // The debounced listener calls dealSemClick on the fragment instance captured at binding time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dealSemClick(clickedView);
      }
    });
    target.tvSemTxt = Utils.findRequiredViewAsType(source, R.id.tv_fg_recent_sem_text, "field 'tvSemTxt'", TextView.class);
    target.ravSemImages = Utils.findRequiredViewAsType(source, R.id.fl_fg_recent_sem_images, "field 'ravSemImages'", RotateAvatarView.class);
  }

  @Override
  public void unbind() {
    RecentChatsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.llSemContainer = null;
    target.tvSemTxt = null;
    target.ravSemImages = null;

    // Detaching the listener stops a later tap from reaching a fragment whose bindings are gone.
    semContainerView.setOnClickListener(null);
    semContainerView = null;
  }
}
