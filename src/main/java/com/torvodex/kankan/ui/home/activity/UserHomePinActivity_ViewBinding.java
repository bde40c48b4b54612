/*
 * Connects UserHomePinActivity's view fields and click handlers to the views in its layout, and
 * undoes that on unbind. The constructor looks up each view by id under the given root, casts it
 * to the field's type and stores it in the activity. For clickable views it also installs a
 * debouncing listener that calls the matching activity method. Views that get listeners are kept
 * in this object's own fields so unbind can remove them. unbind may be called once; it clears
 * every activity field it set, then every listener.
 */
package com.torvodex.kankan.ui.home.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.torvodex.kankan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvodex.kankan.widget.CustomTagFlowLayout;
import com.torvodex.kankan.widget.ExpandableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserHomePinActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private UserHomePinActivity target;

  /**
   * Each of these holds a view that got a click listener and is kept only so unbind can detach it;
   * views bound without listeners are not kept here.
   */
  private View viewIvActHomeIndicator001;
  private View viewIvActHomeIndicator002;
  private View viewIvActHomeIndicator003;
  private View viewIndicator001Foreground;
  private View viewIndicator002Foreground;
  private View viewIndicator003Foreground;
  private View viewFlActHomePinBottomChatBtn;
  private View viewIvActHomeTopBg;
  private View viewIvActHomeLikeHeart;
  private View viewCivActHomeAvatar;
  private View viewTvHomeHeaderGiftMore;
  private View viewCtlHomeHeaderPinVmsg;
  private View viewFlActUserHomeScaleArea;
  private View viewUserHomeTouchIntercept;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set; a view
   * that is not found makes the lookup throw instead of leaving the field null.
   */
  public UserHomePinActivity_ViewBinding(UserHomePinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. Any missing or wrong-type view aborts the
   * constructor with an exception, leaving the fields assigned before it already set on the
   * activity.
   */
  public UserHomePinActivity_ViewBinding(final UserHomePinActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found as a plain View, cast for the activity field, stored
    // in a listener field and given a listener.
    View view;
    // findRequiredViewAsType does lookup and cast in one step; the quoted text only appears in the
    // exception message when the id is missing or the view has another type.
    target.tvBannerTitle = Utils.findRequiredViewAsType(source, R.id.tv_act_home_banner_title, "field 'tvBannerTitle'", TextView.class);
    // The description names both the field and the handler, so a failure message says which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.iv_act_home_indicator_001, "field 'ivBIn001' and method 'doClickBannerImg01'");
    target.ivBIn001 = Utils.castView(view, R.id.iv_act_home_indicator_001, "field 'ivBIn001'", ImageView.class);
    viewIvActHomeIndicator001 = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks on any such
    // listener until a task it posts re-enables them, so rapid taps do not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickBannerImg01(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_act_home_indicator_002, "field 'ivBIn002' and method 'doClickBannerImg02'");
    target.ivBIn002 = Utils.castView(view, R.id.iv_act_home_indicator_002, "field 'ivBIn002'", ImageView.class);
    viewIvActHomeIndicator002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickBannerImg02(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_act_home_indicator_003, "field 'ivBIn003' and method 'doClickBannerImg03'");
    target.ivBIn003 = Utils.castView(view, R.id.iv_act_home_indicator_003, "field 'ivBIn003'", ImageView.class);
    viewIvActHomeIndicator003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickBannerImg03(p0);
      }
    });
    // The foreground overlays share handlers with the indicator images: a tap on either view of a
    // pair calls the same method, so iv_act_home_indicator_001 and view_indicator_001_foreground
    // both call doClickBannerImg01.
    view = Utils.findRequiredView(source, R.id.view_indicator_001_foreground, "field 'viewBIn001fg' and method 'doClickBannerImg01'");
    target.viewBIn001fg = Utils.castView(view, R.id.view_indicator_001_foreground, "field 'viewBIn001fg'", View.class);
    viewIndicator001Foreground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickBannerImg01(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_indicator_002_foreground, "field 'viewBIn002fg' and method 'doClickBannerImg02'");
    target.viewBIn002fg = Utils.castView(view, R.id.view_indicator_002_foreground, "field 'viewBIn002fg'", View.class);
    viewIndicator002Foreground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickBannerImg02(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_indicator_003_foreground, "field 'viewBIn003fg' and method 'doClickBannerImg03'");
    target.viewBIn003fg = Utils.castView(view, R.id.view_indicator_003_foreground, "field 'viewBIn003fg'", View.class);
    viewIndicator003Foreground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickBannerImg03(p0);
      }
    });
    target.tvCircleIndicator = Utils.findRequiredViewAsType(source, R.id.tv_act_home_banner_indicator_circle, "field 'tvCircleIndicator'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestscrollview_act_user_home_pin, "field 'nestedScrollView'", NestedScrollView.class);
    target.ctlBannerContainer = Utils.findRequiredViewAsType(source, R.id.ctl_act_home_banner_container, "field 'ctlBannerContainer'", ConstraintLayout.class);
    target.ctlBottomContainer = Utils.findRequiredViewAsType(source, R.id.ctl_act_user_home_chat_container, "field 'ctlBottomContainer'", ConstraintLayout.class);
    // The chat button is both stored in flBottomChatBtn and wired to doChatPrivateHer.
    view = Utils.findRequiredView(source, R.id.fl_act_home_pin_bottom_chat_btn, "field 'flBottomChatBtn' and method 'doChatPrivateHer'");
    target.flBottomChatBtn = Utils.castView(view, R.id.fl_act_home_pin_bottom_chat_btn, "field 'flBottomChatBtn'", FrameLayout.class);
    viewFlActHomePinBottomChatBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doChatPrivateHer(p0);
      }
    });
    // Looked up as type View, so any view class with this id is accepted.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.view_header_comment_root, "field 'headerView'", View.class);
    target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.ll_act_home_header_container, "field 'llHeaderContainer'", FrameLayout.class);
    target.llPerSigRoot = Utils.findRequiredViewAsType(source, R.id.ll_home_header_per_sig_root, "field 'llPerSigRoot'", LinearLayout.class);
    target.llPerSigProxyRoot = Utils.findRequiredViewAsType(source, R.id.ll_personal_sig_proxy_root, "field 'llPerSigProxyRoot'", LinearLayout.class);
    target.ivHeaderLeftIcon = Utils.findRequiredViewAsType(source, R.id.iv_headerview_left_logo, "field 'ivHeaderLeftIcon'", ImageView.class);
    target.ivHeaderRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_headerview_right_logo, "field 'ivHeaderRightIcon'", ImageView.class);
    // Accepted as a plain View, the same as headerView.
    target.flHeaderRightContainer = Utils.findRequiredViewAsType(source, R.id.fl_headerview_right_logo_container, "field 'flHeaderRightContainer'", View.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerview_center_txt, "field 'tvHeaderTitle'", TextView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_act_home_images, "field 'mBanner'", BGABanner.class);
    target.expandPerSigProxy = Utils.findRequiredViewAsType(source, R.id.expand_personal_sig_proxy, "field 'expandPerSigProxy'", ExpandableTextView.class);
    target.tvPersonalLabelNone = Utils.findRequiredViewAsType(source, R.id.tv_home_header_pin_personal_label_none, "field 'tvPersonalLabelNone'", TextView.class);
    target.flowPersonalLabels = Utils.findRequiredViewAsType(source, R.id.flow_home_header_pin_personal_label, "field 'flowPersonalLabels'", CustomTagFlowLayout.class);
    target.expandTvFriends = Utils.findRequiredViewAsType(source, R.id.expand_home_header_pin_friends, "field 'expandTvFriends'", ExpandableTextView.class);
    target.tvRecyclerTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_header_pin_recycler_title, "field 'tvRecyclerTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_act_home_nick, "field 'tvUserName'", TextView.class);
    target.tvPersonalLabelTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_header_pin_personal_label_title, "field 'tvPersonalLabelTitle'", TextView.class);
    target.tvDataTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_header_pin_data_title, "field 'tvDataTitle'", TextView.class);
    target.flowLayoutData = Utils.findRequiredViewAsType(source, R.id.flow_home_header_pin_data, "field 'flowLayoutData'", CustomTagFlowLayout.class);
    // The top background and the avatar both call doViewLargeImg; the handler receives the clicked
    // view as p0.
    view = Utils.findRequiredView(source, R.id.iv_act_home_top_bg, "field 'ivTopBg' and method 'doViewLargeImg'");
    target.ivTopBg = Utils.castView(view, R.id.iv_act_home_top_bg, "field 'ivTopBg'", ImageView.class);
    viewIvActHomeTopBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doViewLargeImg(p0);
      }
    });
    // Wired to doDianZan; the count next to it, tvLikeNum, is bound without a listener.
    view = Utils.findRequiredView(source, R.id.iv_act_home_like_heart, "field 'ivLikeHeart' and method 'doDianZan'");
    target.ivLikeHeart = Utils.castView(view, R.id.iv_act_home_like_heart, "field 'ivLikeHeart'", ImageView.class);
    viewIvActHomeLikeHeart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doDianZan(p0);
      }
    });
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_act_home_like_num, "field 'tvLikeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.civ_act_home_avatar, "field 'civAvatar' and method 'doViewLargeImg'");
    target.civAvatar = Utils.castView(view, R.id.civ_act_home_avatar, "field 'civAvatar'", CircleImageView.class);
    viewCivActHomeAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doViewLargeImg(p0);
      }
    });
    // Both avatar layer views are bound for display only, with no listener.
    target.civAvatarLayer = Utils.findRequiredViewAsType(source, R.id.civ_act_home_avatar_layer, "field 'civAvatarLayer'", CircleImageView.class);
    target.tvAvatarLayer = Utils.findRequiredViewAsType(source, R.id.tv_act_home_avatar_layer, "field 'tvAvatarLayer'", TextView.class);
    // Only the "more" text gets a listener; the gift title and list below are bound without one.
    view = Utils.findRequiredView(source, R.id.tv_home_header_gift_more, "field 'tvGiftMoreBtn' and method 'doSeeMoreGift'");
    target.tvGiftMoreBtn = Utils.castView(view, R.id.tv_home_header_gift_more, "field 'tvGiftMoreBtn'", TextView.class);
    viewTvHomeHeaderGiftMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSeeMoreGift(p0);
      }
    });
    target.tvGiftTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_header_gift_title, "field 'tvGiftTitle'", TextView.class);
    target.rlvGifts = Utils.findRequiredViewAsType(source, R.id.rlv_act_home_header_gift, "field 'rlvGifts'", RecyclerView.class);
    target.ivVipSign = Utils.findRequiredViewAsType(source, R.id.iv_act_home_vip_sign, "field 'ivVipSign'", ImageView.class);
    target.ivTyrantSign = Utils.findRequiredViewAsType(source, R.id.iv_act_home_tyrant_sign, "field 'ivTyrantSign'", ImageView.class);
    target.ivVerifySign = Utils.findRequiredViewAsType(source, R.id.iv_act_home_video_sign, "field 'ivVerifySign'", ImageView.class);
    // The container itself, not its children, takes the click for doViewHerVMsg.
    view = Utils.findRequiredView(source, R.id.ctl_home_header_pin_vmsg, "field 'ctlVMsgContainer' and method 'doViewHerVMsg'");
    target.ctlVMsgContainer = Utils.castView(view, R.id.ctl_home_header_pin_vmsg, "field 'ctlVMsgContainer'", ConstraintLayout.class);
    viewCtlHomeHeaderPinVmsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doViewHerVMsg(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_act_user_home_pin_content, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_fg_user_home_above, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // Listener only: the description names no field, so the view is not stored in the activity and
    // is held only in viewFlActUserHomeScaleArea for unbind.
    view = Utils.findRequiredView(source, R.id.fl_act_user_home_scale_area, "method 'doClickScaleArea'");
    viewFlActUserHomeScaleArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickScaleArea(p0);
      }
    });
    // Also listener only; setting a click listener makes the view clickable, so it consumes taps
    // through doEmptyClick instead of letting them reach views behind it.
    view = Utils.findRequiredView(source, R.id.view_user_home_touch_intercept, "method 'doEmptyClick'");
    viewUserHomeTouchIntercept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doEmptyClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because the first call nulls target. The
   * listener fields are never null here, because the constructor either set all of them or threw.
   */
  @Override
  public void unbind() {
    UserHomePinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything else, so a repeat call fails at the check above even if a later step
    // throws.
    this.target = null;

    // Clearing the fields lets the views be collected while the activity object lives on, and
    // makes any later use of a field hit null instead of a stale view.
    target.tvBannerTitle = null;
    target.ivBIn001 = null;
    target.ivBIn002 = null;
    target.ivBIn003 = null;
    target.viewBIn001fg = null;
    target.viewBIn002fg = null;
    target.viewBIn003fg = null;
    target.tvCircleIndicator = null;
    target.nestedScrollView = null;
    target.ctlBannerContainer = null;
    target.ctlBottomContainer = null;
    target.flBottomChatBtn = null;
    target.headerView = null;
    target.llHeaderContainer = null;
    target.llPerSigRoot = null;
    target.llPerSigProxyRoot = null;
    target.ivHeaderLeftIcon = null;
    target.ivHeaderRightIcon = null;
    target.flHeaderRightContainer = null;
    target.tvHeaderTitle = null;
    target.mBanner = null;
    target.expandPerSigProxy = null;
    target.tvPersonalLabelNone = null;
    target.flowPersonalLabels = null;
    target.expandTvFriends = null;
    target.tvRecyclerTitle = null;
    target.tvUserName = null;
    target.tvPersonalLabelTitle = null;
    target.tvDataTitle = null;
    target.flowLayoutData = null;
    target.ivTopBg = null;
    target.ivLikeHeart = null;
    target.tvLikeNum = null;
    target.civAvatar = null;
    target.civAvatarLayer = null;
    target.tvAvatarLayer = null;
    target.tvGiftMoreBtn = null;
    target.tvGiftTitle = null;
    target.rlvGifts = null;
    target.ivVipSign = null;
    target.ivTyrantSign = null;
    target.ivVerifySign = null;
    target.ctlVMsgContainer = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;

    // Removing each listener drops the anonymous class that captures target, so a view still
    // referenced elsewhere no longer holds the activity; the field is then cleared as well.
    viewIvActHomeIndicator001.setOnClickListener(null);
    viewIvActHomeIndicator001 = null;
    viewIvActHomeIndicator002.setOnClickListener(null);
    viewIvActHomeIndicator002 = null;
    viewIvActHomeIndicator003.setOnClickListener(null);
    viewIvActHomeIndicator003 = null;
    viewIndicator001Foreground.setOnClickListener(null);
    viewIndicator001Foreground = null;
    viewIndicator002Foreground.setOnClickListener(null);
    viewIndicator002Foreground = null;
    viewIndicator003Foreground.setOnClickListener(null);
    viewIndicator003Foreground = null;
    viewFlActHomePinBottomChatBtn.setOnClickListener(null);
    viewFlActHomePinBottomChatBtn = null;
    viewIvActHomeTopBg.setOnClickListener(null);
    viewIvActHomeTopBg = null;
    viewIvActHomeLikeHeart.setOnClickListener(null);
    viewIvActHomeLikeHeart = null;
    viewCivActHomeAvatar.setOnClickListener(null);
    viewCivActHomeAvatar = null;
    viewTvHomeHeaderGiftMore.setOnClickListener(null);
    viewTvHomeHeaderGiftMore = null;
    viewCtlHomeHeaderPinVmsg.setOnClickListener(null);
    viewCtlHomeHeaderPinVmsg = null;
    viewFlActUserHomeScaleArea.setOnClickListener(null);
    viewFlActUserHomeScaleArea = null;
    viewUserHomeTouchIntercept.setOnClickListener(null);
    viewUserHomeTouchIntercept = null;
  }
}
