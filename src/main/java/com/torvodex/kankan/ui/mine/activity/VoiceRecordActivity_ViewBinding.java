/*
 * Connects a VoiceRecordActivity to the views in its layout. The constructor finds each required
 * view by id, casts it and stores it in the activity's fields. It also adds three debounced click
 * listeners: two call doPlayVoice and one calls doDeleteVoice. The binding keeps its own
 * references to those three clickable views so unbind can detach their listeners later. unbind
 * nulls every field it set on the activity and then clears the listeners. A second call to unbind
 * throws IllegalStateException.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.WaveView;

public class VoiceRecordActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private VoiceRecordActivity target;

  /**
   * Kept so unbind can still reach the center container to remove its click listener after the
   * activity's own field has been nulled.
   */
  private View llCenterContainerView;

  private View tvPlayBtnView;

  private View tvDeleteBtnView;

  @UiThread
  public VoiceRecordActivity_ViewBinding(VoiceRecordActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window with a
    // matching id can be bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceRecordActivity_ViewBinding(final VoiceRecordActivity target, View source) {
    this.target = target;

    // Shared holder for views that need both a field and a click listener. Each is looked up once
    // as a plain View, then cast for the field and kept for unbind.
    View view;
    target.flHeaderRoot = Utils.findRequiredViewAsType(source, R.id.fl_act_vr_header_root, "field 'flHeaderRoot'", FrameLayout.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wave_act_vr, "field 'mWaveView'", WaveView.class);
    target.headerView = Utils.findRequiredView(source, R.id.view_header_comment_root, "field 'headerView'");
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerview_center_txt, "field 'tvHeaderTitle'", TextView.class);
    // The description names both the field and the method, so the error raised for a missing view
    // lists everything that depended on it.
    view = Utils.findRequiredView(source, R.id.ll_act_vr_center_container, "field 'llCenterContainer' and method 'doPlayVoice'");
    target.llCenterContainer = Utils.castView(view, R.id.ll_act_vr_center_container, "field 'llCenterContainer'", LinearLayout.class);
    llCenterContainerView = view;
    // A debouncing listener ignores further clicks until the current one has been dispatched, so a
    // fast double tap calls doPlayVoice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doPlayVoice(p0);
      }
    });
    target.ivVoiceImg = Utils.findRequiredViewAsType(source, R.id.iv_act_vr_voice_image, "field 'ivVoiceImg'", ImageView.class);
    target.tvSeconds = Utils.findRequiredViewAsType(source, R.id.tv_act_vr_times, "field 'tvSeconds'", TextView.class);
    target.pBar = Utils.findRequiredViewAsType(source, R.id.pbar_act_vr, "field 'pBar'", ProgressBar.class);
    // The play button and the center container both route to doPlayVoice, so tapping either one
    // has the same effect.
    view = Utils.findRequiredView(source, R.id.tv_act_vr_play, "field 'tvPlayBtn' and method 'doPlayVoice'");
    target.tvPlayBtn = Utils.castView(view, R.id.tv_act_vr_play, "field 'tvPlayBtn'", TextView.class);
    tvPlayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doPlayVoice(p0);
      }
    });
    target.tvRecordBtn = Utils.findRequiredViewAsType(source, R.id.tv_act_vr_btn, "field 'tvRecordBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_act_vr_delete_btn, "field 'tvDeleteBtn' and method 'doDeleteVoice'");
    target.tvDeleteBtn = Utils.castView(view, R.id.tv_act_vr_delete_btn, "field 'tvDeleteBtn'", TextView.class);
    tvDeleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doDeleteVoice(p0);
      }
    });
    target.ctlAnimContainer = Utils.findRequiredViewAsType(source, R.id.ctl_act_vr_anim_container, "field 'ctlAnimContainer'", ConstraintLayout.class);
    target.ivAnimLeft = Utils.findRequiredViewAsType(source, R.id.iv_act_vr_anim_left, "field 'ivAnimLeft'", ImageView.class);
    target.ivAnimRight = Utils.findRequiredViewAsType(source, R.id.iv_act_vr_anim_right, "field 'ivAnimRight'", ImageView.class);
    target.tvAnimDesc = Utils.findRequiredViewAsType(source, R.id.tv_act_vr_anim_desc, "field 'tvAnimDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceRecordActivity target = this.target;
    // A second unbind finds target already null and throws, instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flHeaderRoot = null;
    target.mWaveView = null;
    target.headerView = null;
    target.tvHeaderTitle = null;
    target.llCenterContainer = null;
    target.ivVoiceImg = null;
    target.tvSeconds = null;
    target.pBar = null;
    target.tvPlayBtn = null;
    target.tvRecordBtn = null;
    target.tvDeleteBtn = null;
    target.ctlAnimContainer = null;
    target.ivAnimLeft = null;
    target.ivAnimRight = null;
    target.tvAnimDesc = null;

    // Listeners are removed through the binding's own references because the activity fields were
    // just nulled. This releases the anonymous listeners, which hold the activity.
    llCenterContainerView.setOnClickListener(null);
    llCenterContainerView = null;
    tvPlayBtnView.setOnClickListener(null);
    tvPlayBtnView = null;
    tvDeleteBtnView.setOnClickListener(null);
    tvDeleteBtnView = null;
  }
}
