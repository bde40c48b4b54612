/*
 * Assigns the activity's bound view fields by looking up each id under a root view, and clears
 * them again on unbind. The single-argument constructor uses the window's decor view as that root
 * and hands off to the two-argument constructor, which does every lookup at once. Each lookup is
 * required, so a missing id or a view of the wrong class stops binding. After unbind, the stored
 * target is null, so a second unbind throws.
 */
package com.torvodex.kankan.ui.account.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;

/**
 * Holds the activity only between construction and unbind, and each field it assigns must be
 * reachable from this package.
 */
public class UpLoadHeadActivity_ViewBinding implements Unbinder {
  private UpLoadHeadActivity target;

  public UpLoadHeadActivity_ViewBinding(UpLoadHeadActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's layout,
    // including the shared header views, can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is the root searched for every id, so it must already contain the inflated
   * layout before this constructor runs.
   */
  public UpLoadHeadActivity_ViewBinding(UpLoadHeadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id and casts it to the given class; the quoted
    // field text names the field in the exception if the view is missing or of another type.
    target.ivHeaderviewLeftLogo = Utils.findRequiredViewAsType(source, R.id.iv_headerview_left_logo, "field 'ivHeaderviewLeftLogo'", ImageView.class);
    target.flHeaderviewLeftLogoContainer = Utils.findRequiredViewAsType(source, R.id.fl_headerview_left_logo_container, "field 'flHeaderviewLeftLogoContainer'", FrameLayout.class);
    target.tvHeaderviewSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerview_sub_title, "field 'tvHeaderviewSubTitle'", TextView.class);
    target.tvHeaderviewLeftTxt = Utils.findRequiredViewAsType(source, R.id.tv_headerview_left_txt, "field 'tvHeaderviewLeftTxt'", TextView.class);
    target.tvHeaderviewCenterTxt = Utils.findRequiredViewAsType(source, R.id.tv_headerview_center_txt, "field 'tvHeaderviewCenterTxt'", TextView.class);
    target.ivHeaderviewCenterIcon = Utils.findRequiredViewAsType(source, R.id.iv_headerview_center_icon, "field 'ivHeaderviewCenterIcon'", ImageView.class);
    target.ivHeaderviewRightLogo = Utils.findRequiredViewAsType(source, R.id.iv_headerview_right_logo, "field 'ivHeaderviewRightLogo'", ImageView.class);
    target.flHeaderviewRightLogoContainer = Utils.findRequiredViewAsType(source, R.id.fl_headerview_right_logo_container, "field 'flHeaderviewRightLogoContainer'", FrameLayout.class);
    target.tvHeaderviewRightTxt = Utils.findRequiredViewAsType(source, R.id.tv_headerview_right_txt, "field 'tvHeaderviewRightTxt'", TextView.class);
    target.viewHeaderCommentRoot = Utils.findRequiredViewAsType(source, R.id.view_header_comment_root, "field 'viewHeaderCommentRoot'", ConstraintLayout.class);
    target.tvUploadHead = Utils.findRequiredViewAsType(source, R.id.tv_upload_head, "field 'tvUploadHead'", TextView.class);
    target.tvUploadHeadDes = Utils.findRequiredViewAsType(source, R.id.tv_upload_head_des, "field 'tvUploadHeadDes'", TextView.class);
    target.ivGoodPhoto1 = Utils.findRequiredViewAsType(source, R.id.iv_good_photo1, "field 'ivGoodPhoto1'", ImageView.class);
    target.ivGoodPhoto2 = Utils.findRequiredViewAsType(source, R.id.iv_good_photo2, "field 'ivGoodPhoto2'", ImageView.class);
    target.ivGoodPhoto3 = Utils.findRequiredViewAsType(source, R.id.iv_good_photo3, "field 'ivGoodPhoto3'", ImageView.class);
    target.llUploadHeadGood = Utils.findRequiredViewAsType(source, R.id.ll_upload_head_good, "field 'llUploadHeadGood'", LinearLayout.class);
    target.icUploadHeadPic = Utils.findRequiredViewAsType(source, R.id.ic_upload_head_pic, "field 'icUploadHeadPic'", ImageView.class);
    target.tvUploadHeadStart = Utils.findRequiredViewAsType(source, R.id.tv_upload_head_start, "field 'tvUploadHeadStart'", TextView.class);
    target.clUploadPic = Utils.findRequiredViewAsType(source, R.id.cl_upload_pic, "field 'clUploadPic'", ConstraintLayout.class);
    // The field is declared as a plain View, so the lookup needs no cast.
    target.viewHeaderviewLeftTxtUnderLine = Utils.findRequiredView(source, R.id.view_headerview_left_txt_under_line, "field 'viewHeaderviewLeftTxtUnderLine'");
    target.tvUploadHeadCamara = Utils.findRequiredViewAsType(source, R.id.tv_upload_head_camara, "field 'tvUploadHeadCamara'", ImageView.class);
    target.rlUploadHeadCamara = Utils.findRequiredViewAsType(source, R.id.rl_upload_head_camara, "field 'rlUploadHeadCamara'", RelativeLayout.class);
    target.cvUploadHeadPic = Utils.findRequiredViewAsType(source, R.id.cv_upload_head_pic, "field 'cvUploadHeadPic'", CardView.class);
    target.ivGoodPhoto4 = Utils.findRequiredViewAsType(source, R.id.iv_good_photo4, "field 'ivGoodPhoto4'", ImageView.class);
  }

  @Override
  public void unbind() {
    UpLoadHeadActivity target = this.target;
    // The target reference is cleared before the fields, so a repeated unbind fails here instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity's view tree be released even while the activity object
    // is still referenced.
    target.ivHeaderviewLeftLogo = null;
    target.flHeaderviewLeftLogoContainer = null;
    target.tvHeaderviewSubTitle = null;
    target.tvHeaderviewLeftTxt = null;
    target.tvHeaderviewCenterTxt = null;
    target.ivHeaderviewCenterIcon = null;
    target.ivHeaderviewRightLogo = null;
    target.flHeaderviewRightLogoContainer = null;
    target.tvHeaderviewRightTxt = null;
    target.viewHeaderCommentRoot = null;
    target.tvUploadHead = null;
    target.tvUploadHeadDes = null;
    target.ivGoodPhoto1 = null;
    target.ivGoodPhoto2 = null;
    target.ivGoodPhoto3 = null;
    target.llUploadHeadGood = null;
    target.icUploadHeadPic = null;
    target.tvUploadHeadStart = null;
    target.clUploadPic = null;
    target.viewHeaderviewLeftTxtUnderLine = null;
    target.tvUploadHeadCamara = null;
    target.rlUploadHeadCamara = null;
    target.cvUploadHeadPic = null;
    target.ivGoodPhoto4 = null;
  }
}
