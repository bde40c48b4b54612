/*
 * Binds the layout of MineFragment to that fragment's fields and click handlers, and later undoes
 * the binding. The constructor looks up each view in the given root and casts it to the field's
 * type, then stores it on the target fragment. For clickable views it also attaches a debouncing
 * listener that forwards the click to a named method on the fragment, and keeps each clickable
 * view in a private field here so unbind can detach its listener. unbind may run only once.
 * Afterwards the fragment holds none of this layout's views, and no bound view holds a listener
 * that refers to the fragment.
 */
package com.torvodex.kankan.ui.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * As an Unbinder, this class reverses everything its constructor set up in a single unbind call.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets it to null and uses that null to reject
   * any later call.
   */
  private MineFragment target;

  /**
   * Each view field below holds one clicked view from the layout and is used only so unbind can
   * remove that view's listener. Three of them have no matching fragment field, so the field here
   * is the only one that holds those views.
   */
  private View view7f0902bb;

  private View view7f090681;

  private View view7f0900fb;

  private View view7f0902b4;

  private View view7f09067b;

  private View view7f090682;

  private View view7f090394;

  private View view7f090396;

  private View view7f09038e;

  private View view7f090392;

  private View view7f090393;

  private View view7f09014c;

  private View view7f09038d;

  private View view7f090397;

  private View view7f09038f;

  private View view7f090391;

  private View view7f09067c;

  private View view7f090395;

  private View view7f090390;

  /**
   * Requires that source contains every listed ID. Each lookup throws an IllegalStateException
   * naming the field or method if its view is missing, and each cast throws the same way if the
   * view has the wrong type. A layout change that drops or retypes one of these views therefore
   * stops binding at once.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. It holds the found view while the view is cast into the
    // fragment field, saved for unbind and given its listener.
    View view;
    // Views without a click handler are found and cast in one call and are not kept here, because
    // unbind only needs to null the fragment field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_fg_mine_parent, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The description string only feeds the error message. For clickable views it names both the
    // field and the handler method.
    view = Utils.findRequiredView(source, R.id.iv_fg_mine_top_bg, "field 'ivTopBg' and method 'doViewBigImage'");
    target.ivTopBg = Utils.castView(view, R.id.iv_fg_mine_top_bg, "field 'ivTopBg'", ImageView.class);
    view7f0902bb = view;
    // target is the final constructor parameter, so each anonymous listener holds the fragment,
    // and unbind removes these listeners to drop that hold. The debouncing base class ignores a
    // click that arrives before the main thread re-enables clicks after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, so a handler shared by several views can tell which one
        // fired.
        target.doViewBigImage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fg_mine_pre_main, "field 'tvPreMainBtn' and method 'preViewHomePage'");
    target.tvPreMainBtn = Utils.castView(view, R.id.tv_fg_mine_pre_main, "field 'tvPreMainBtn'", TextView.class);
    view7f090681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preViewHomePage(v);
      }
    });
    // Shares doViewBigImage with ivTopBg. Here the handler receives civPhoto as its argument, and
    // ivTopBg when that view is clicked.
    view = Utils.findRequiredView(source, R.id.civ_fg_mine_photo, "field 'civPhoto' and method 'doViewBigImage'");
    target.civPhoto = Utils.castView(view, R.id.civ_fg_mine_photo, "field 'civPhoto'", CircleImageView.class);
    view7f0900fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doViewBigImage(v);
      }
    });
    // These eight views are display fields with no click handling here.
    target.ivVipWidget = Utils.findRequiredViewAsType(source, R.id.iv_fg_mine_vip_layer, "field 'ivVipWidget'", ImageView.class);
    target.civPhotoLayer = Utils.findRequiredViewAsType(source, R.id.civ_fg_mine_photo_layer, "field 'civPhotoLayer'", CircleImageView.class);
    target.tvPhotoLayer = Utils.findRequiredViewAsType(source, R.id.tv_fg_mine_photo_layer, "field 'tvPhotoLayer'", TextView.class);
    target.ivSexSign = Utils.findRequiredViewAsType(source, R.id.iv_fg_mine_sex_sign, "field 'ivSexSign'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_fg_mine_name, "field 'tvName'", TextView.class);
    target.ivTyrantSign = Utils.findRequiredViewAsType(source, R.id.iv_fg_mine_tyrant_sign, "field 'ivTyrantSign'", ImageView.class);
    target.ivVideoVerifySign = Utils.findRequiredViewAsType(source, R.id.iv_fg_mine_video_sign, "field 'ivVideoVerifySign'", ImageView.class);
    target.ivVipSign = Utils.findRequiredViewAsType(source, R.id.iv_fg_mine_vip_sign, "field 'ivVipSign'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_fg_mime_banner_img, "field 'ivBannerIcon' and method 'doViewBannerInfo'");
    target.ivBannerIcon = Utils.castView(view, R.id.iv_fg_mime_banner_img, "field 'ivBannerIcon'", ImageView.class);
    view7f0902b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doViewBannerInfo(v);
      }
    });
    target.tvVerifyStatus = Utils.findRequiredViewAsType(source, R.id.tv_fg_mine_verify_status, "field 'tvVerifyStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fg_mine_edit_data, "field 'tvEditData' and method 'editMyInfo'");
    target.tvEditData = Utils.castView(view, R.id.tv_fg_mine_edit_data, "field 'tvEditData'", TextView.class);
    view7f09067b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editMyInfo(v);
      }
    });
    // The quick-recommend card, image and texts are plain lookups. Only the button below carries a
    // handler, doQuickRecm.
    target.cdvQuickRecm = Utils.findRequiredViewAsType(source, R.id.card_fg_mine_quick_recm, "field 'cdvQuickRecm'", CardView.class);
    target.ivQuickRecmAnim = Utils.findRequiredViewAsType(source, R.id.iv_fg_mine_quick_anim_img, "field 'ivQuickRecmAnim'", ImageView.class);
    target.tvQuickRecmPercent = Utils.findRequiredViewAsType(source, R.id.tv_fg_mine_quick_percent, "field 'tvQuickRecmPercent'", TextView.class);
    target.tvQuickRecmDoing = Utils.findRequiredViewAsType(source, R.id.tv_fg_mine_quick_doing, "field 'tvQuickRecmDoing'", TextView.class);
    target.tvQuickRecmDesc = Utils.findRequiredViewAsType(source, R.id.tv_fg_mine_quick_desc, "field 'tvQuickRecmDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fg_mine_quick_btn, "field 'tvQuickRecmBtn' and method 'doQuickRecm'");
    target.tvQuickRecmBtn = Utils.castView(view, R.id.tv_fg_mine_quick_btn, "field 'tvQuickRecmBtn'", TextView.class);
    view7f090682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doQuickRecm(v);
      }
    });
    // Container fields take the found View as it is, with no castView call, so no type check runs
    // for them and the field's declared type must accept a plain View.
    view = Utils.findRequiredView(source, R.id.ll_fg_mine_vip_container, "field 'llVipContainer' and method 'doCheckMyVip'");
    target.llVipContainer = view;
    view7f090394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doCheckMyVip(v);
      }
    });
    target.tvVipDate = Utils.findRequiredViewAsType(source, R.id.tv_fg_mine_vip_date, "field 'tvVipDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fg_mine_wallet_container, "field 'llWalletContainer' and method 'doViewWallet'");
    target.llWalletContainer = view;
    view7f090396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doViewWallet(v);
      }
    });
    target.tvWalletDesc = Utils.findRequiredViewAsType(source, R.id.tv_fg_mine_wallet_desc, "field 'tvWalletDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fg_mine_gift_container, "field 'viewGiftContainer' and method 'doViewReceivedGift'");
    target.viewGiftContainer = view;
    view7f09038e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doViewReceivedGift(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fg_mine_tyrant_container, "field 'viewTyrantContainer' and method 'doViewTyrantVerify'");
    target.viewTyrantContainer = view;
    view7f090392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doViewTyrantVerify(v);
      }
    });
    target.tvTyrantDesc = Utils.findRequiredViewAsType(source, R.id.tv_fg_mine_tyrant_desc, "field 'tvTyrantDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fg_mine_verify_container, "field 'llVerifyContainer' and method 'doVerifyId'");
    target.llVerifyContainer = view;
    view7f090393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doVerifyId(v);
      }
    });
    // tvMedalStatus is bound before its container. The order of lookups does not matter, because
    // each one searches the whole source tree on its own.
    target.tvMedalStatus = Utils.findRequiredViewAsType(source, R.id.tv_fg_mine_medal_state, "field 'tvMedalStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ctl_fg_mine_medal_container, "field 'llMedalContainer' and method 'doViewMyMedals'");
    target.llMedalContainer = view;
    view7f09014c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doViewMyMedals(v);
      }
    });
    target.tvMedalDesc = Utils.findRequiredViewAsType(source, R.id.tv_fg_mine_medal_desc, "field 'tvMedalDesc'", TextView.class);
    // The medal RecyclerView is only looked up here; no adapter or layout manager is set on it.
    target.rlvMedalContent = Utils.findRequiredViewAsType(source, R.id.rlv_fg_mine_medal_list, "field 'rlvMedalContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_fg_mine_chat_container, "field 'llChatContainer' and method 'doSetChat'");
    target.llChatContainer = view;
    view7f09038d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSetChat(v);
      }
    });
    target.tvChatHint = Utils.findRequiredViewAsType(source, R.id.tv_fg_mine_chat_hint, "field 'tvChatHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fg_mine_weixin_container, "field 'viewWeixinContainer' and method 'doViewWeixinNum'");
    target.viewWeixinContainer = view;
    view7f090397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doViewWeixinNum(v);
      }
    });
    target.tvWeixinDesc = Utils.findRequiredViewAsType(source, R.id.tv_fg_mine_weixin_desc, "field 'tvWeixinDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fg_mine_recom_container, "field 'llRecommendContainer' and method 'doRecommendFriend'");
    target.llRecommendContainer = view;
    view7f09038f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doRecommendFriend(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fg_mine_settings_container, "field 'llSettingsContainer' and method 'doViewSettings'");
    target.llSettingsContainer = view;
    view7f090391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doViewSettings(v);
      }
    });
    // The last three clickable views bind only a method and go into no fragment field. unbind
    // therefore only clears their listeners and the fields here.
    view = Utils.findRequiredView(source, R.id.tv_fg_mine_fg_modify, "method 'doModifyBgImg'");
    view7f09067c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doModifyBgImg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fg_mine_voice_container, "method 'doViewMyVoiceSign'");
    view7f090395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doViewMyVoiceSign(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fg_mine_service_container, "method 'doContactCustomService'");
    view7f090390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doContactCustomService(v);
      }
    });
  }

  /**
   * Releases the bindings. A second call throws IllegalStateException because target is already
   * null.
   */
  @Override
  public void unbind() {
    // A local copy lets this.target be cleared first while the fragment's fields are still reached
    // through the copy.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 39 fragment fields set in the constructor are cleared, so the fragment keeps no
    // reference to this layout's views once unbind returns.
    target.refreshLayout = null;
    target.ivTopBg = null;
    target.tvPreMainBtn = null;
    target.civPhoto = null;
    target.ivVipWidget = null;
    target.civPhotoLayer = null;
    target.tvPhotoLayer = null;
    target.ivSexSign = null;
    target.tvName = null;
    target.ivTyrantSign = null;
    target.ivVideoVerifySign = null;
    target.ivVipSign = null;
    target.ivBannerIcon = null;
    target.tvVerifyStatus = null;
    target.tvEditData = null;
    target.cdvQuickRecm = null;
    target.ivQuickRecmAnim = null;
    target.tvQuickRecmPercent = null;
    target.tvQuickRecmDoing = null;
    target.tvQuickRecmDesc = null;
    target.tvQuickRecmBtn = null;
    target.llVipContainer = null;
    target.tvVipDate = null;
    target.llWalletContainer = null;
    target.tvWalletDesc = null;
    target.viewGiftContainer = null;
    target.viewTyrantContainer = null;
    target.tvTyrantDesc = null;
    target.llVerifyContainer = null;
    target.tvMedalStatus = null;
    target.llMedalContainer = null;
    target.tvMedalDesc = null;
    target.rlvMedalContent = null;
    target.llChatContainer = null;
    target.tvChatHint = null;
    target.viewWeixinContainer = null;
    target.tvWeixinDesc = null;
    target.llRecommendContainer = null;
    target.llSettingsContainer = null;

    // Each of the 19 clicked views has its listener removed before its reference is dropped. This
    // ends the listener's hold on the fragment even if the view itself lives on after this call.
    view7f0902bb.setOnClickListener(null);
    view7f0902bb = null;
    view7f090681.setOnClickListener(null);
    view7f090681 = null;
    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;
    view7f0902b4.setOnClickListener(null);
    view7f0902b4 = null;
    view7f09067b.setOnClickListener(null);
    view7f09067b = null;
    view7f090682.setOnClickListener(null);
    view7f090682 = null;
    view7f090394.setOnClickListener(null);
    view7f090394 = null;
    view7f090396.setOnClickListener(null);
    view7f090396 = null;
    view7f09038e.setOnClickListener(null);
    view7f09038e = null;
    view7f090392.setOnClickListener(null);
    view7f090392 = null;
    view7f090393.setOnClickListener(null);
    view7f090393 = null;
    view7f09014c.setOnClickListener(null);
    view7f09014c = null;
    view7f09038d.setOnClickListener(null);
    view7f09038d = null;
    view7f090397.setOnClickListener(null);
    view7f090397 = null;
    view7f09038f.setOnClickListener(null);
    view7f09038f = null;
    view7f090391.setOnClickListener(null);
    view7f090391 = null;
    view7f09067c.setOnClickListener(null);
    view7f09067c = null;
    view7f090395.setOnClickListener(null);
    view7f090395 = null;
    view7f090390.setOnClickListener(null);
    view7f090390 = null;
  }
}
