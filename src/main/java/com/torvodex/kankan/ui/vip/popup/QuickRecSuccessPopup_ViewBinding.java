/*
 * Wires QuickRecSuccessPopup's @BindView fields to views found by ID in the inflated layout, and
 * connects the close icon to closeQuickSuccessPop. Each lookup is required, so a missing view or
 * one of the wrong type makes ButterKnife throw at bind time. unbind clears every field and the
 * click listener, and it can run only once.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.LEDMoveView;

public class QuickRecSuccessPopup_ViewBinding implements Unbinder
{
    private QuickRecSuccessPopup target;

    /**
     * Kept so unbind can detach the click listener from the close icon.
     */
    private View ivCloseView;

    public QuickRecSuccessPopup_ViewBinding(final QuickRecSuccessPopup target, View source)
    {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_pqrs_user_avatar, "field 'ivAvatar'", ImageView.class);
        target.llGalleryContainer = Utils.findRequiredView(source, R.id.ll_pqrs_gallery_count_container, "field 'llGalleryContainer'");
        target.tvGalleryCount = Utils.findRequiredViewAsType(source, R.id.tv_pqrs_gallery_count, "field 'tvGalleryCount'", TextView.class);
        target.tvQuickWords = Utils.findRequiredViewAsType(source, R.id.tv_pqrs_words, "field 'tvQuickWords'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_pqrs_user_name, "field 'tvUserName'", TextView.class);
        target.ivRealAuth = Utils.findRequiredViewAsType(source, R.id.iv_pqrs_video_auth, "field 'ivRealAuth'", ImageView.class);
        target.ivVipAuth = Utils.findRequiredViewAsType(source, R.id.iv_pqrs_vip_auth, "field 'ivVipAuth'", ImageView.class);
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_pqrs_user_sex, "field 'ivSex'", ImageView.class);
        target.tvInfoDesc = Utils.findRequiredViewAsType(source, R.id.tv_pqrs_user_info_desc, "field 'tvInfoDesc'", TextView.class);
        target.ledMoveView = Utils.findRequiredViewAsType(source, R.id.ledview_pop_quick_success, "field 'ledMoveView'", LEDMoveView.class);
        View view;
        // The same close view both fills the ivClose field and carries the click handler.
        view = Utils.findRequiredView(source, R.id.iv_pop_quick_success_close, "field 'ivClose' and method 'closeQuickSuccessPop'");
        target.ivClose = Utils.castView(view, R.id.iv_pop_quick_success_close, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        // ButterKnife's debouncing listener ignores rapid repeated clicks, so one burst of taps
        // closes the popup only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.closeQuickSuccessPop(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        QuickRecSuccessPopup target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.llGalleryContainer = null;
        target.tvGalleryCount = null;
        target.tvQuickWords = null;
        target.tvUserName = null;
        target.ivRealAuth = null;
        target.ivVipAuth = null;
        target.ivSex = null;
        target.tvInfoDesc = null;
        target.ledMoveView = null;
        target.ivClose = null;

        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
