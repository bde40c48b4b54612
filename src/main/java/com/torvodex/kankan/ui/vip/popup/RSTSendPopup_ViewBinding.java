/*
 * Binds RSTSendPopup's views and click handlers from a given root view. The constructor looks up
 * the amount text, the hint text and the send button. It routes taps on the send button to
 * doEnsureSend and taps on the close icon to doCloseRstPop. unbind reverses this: it clears the
 * target's fields and the listeners so the views no longer reference the popup.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;

public class RSTSendPopup_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private RSTSendPopup target;

  private View sendView;

  private View closeView;

  public RSTSendPopup_ViewBinding(final RSTSendPopup target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing or the view has the wrong type, so layout
    // mismatches fail at bind time, not at first use.
    target.tvRstAmount = Utils.findRequiredViewAsType(source, R.id.tv_pop_rst_send_amount, "field 'tvRstAmount'", TextView.class);
    target.tvSendDesc = Utils.findRequiredViewAsType(source, R.id.tv_pop_rst_send_hint, "field 'tvSendDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pop_rst_send_btn, "field 'tvSendBtn' and method 'doEnsureSend'");
    target.tvSendBtn = Utils.castView(view, R.id.tv_pop_rst_send_btn, "field 'tvSendBtn'", TextView.class);
    sendView = view;
    // The debouncing listener drops taps that arrive in quick succession, so one burst of taps
    // calls doEnsureSend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doEnsureSend(p0);
      }
    });
    // Only the click handler is bound here, since the popup has no field for the close icon.
    view = Utils.findRequiredView(source, R.id.iv_pop_rst_close, "method 'doCloseRstPop'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCloseRstPop();
      }
    });
  }

  @Override
  public void unbind() {
    RSTSendPopup target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRstAmount = null;
    target.tvSendDesc = null;
    target.tvSendBtn = null;

    // Clearing the listeners drops the anonymous classes that hold the target, so the views no
    // longer keep the popup reachable.
    sendView.setOnClickListener(null);
    sendView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
