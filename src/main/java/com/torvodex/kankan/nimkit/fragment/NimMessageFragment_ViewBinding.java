/*
 * Connects the views of NimMessageFragment's layout to its fields and routes the gift button's
 * click to showGiftPop. The constructor looks up every view by id when the fragment is bound.
 * unbind clears those fields and the click listener, and it can only run once.
 */
package com.torvodex.kankan.nimkit.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;

public class NimMessageFragment_ViewBinding implements Unbinder {
  private NimMessageFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View viewIvGiftButton;

  public NimMessageFragment_ViewBinding(final NimMessageFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or the view has a different type,
    // so a layout change shows up at bind time.
    target.ivAuthTip = Utils.findRequiredViewAsType(source, R.id.tv_nim_fg_p2p_auth_tip, "field 'ivAuthTip'", ImageView.class);
    target.rlvMsgList = Utils.findRequiredViewAsType(source, R.id.messageListView, "field 'rlvMsgList'", RecyclerView.class);
    target.rlvGiftSend = Utils.findRequiredViewAsType(source, R.id.rlv_nim_fg_p2p_gift, "field 'rlvGiftSend'", RecyclerView.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.stub_nim_fg_p2p_gift_anim, "field 'viewStub'", ViewStub.class);
    target.stubVipHint = Utils.findRequiredViewAsType(source, R.id.stub_nim_fg_p2p_vip_hint, "field 'stubVipHint'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.iv_gift_button, "field 'ivGiftButton' and method 'showGiftPop'");
    target.ivGiftButton = Utils.castView(view, R.id.iv_gift_button, "field 'ivGiftButton'", ImageView.class);
    viewIvGiftButton = view;
    // The debouncing listener ignores rapid repeated taps, so showGiftPop is not started twice by
    // one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGiftPop(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NimMessageFragment target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAuthTip = null;
    target.rlvMsgList = null;
    target.rlvGiftSend = null;
    target.viewStub = null;
    target.stubVipHint = null;
    target.ivGiftButton = null;

    // The listener is removed so the view no longer holds a reference to the fragment.
    viewIvGiftButton.setOnClickListener(null);
    viewIvGiftButton = null;
  }
}
