/*
 * Promotes match chat over a blurred background. The join button opens BuyVipPopupWindow with the
 * caller's VIP status and then closes this popup; the close icon just closes it. Taps outside are
 * ignored, but the back key still dismisses it.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.torvodex.kankan.R;

import razerdp.basepopup.BasePopupWindow;

public class MatchChatPopup extends BasePopupWindow {

    private Button btnJoin;
    private ImageView ivClose;

    public MatchChatPopup(Activity context, boolean isVip) {
        super(context);
        setOutSideDismiss(false);
        setBackPressEnable(true);
        initView(context, isVip);
        setBlurBackgroundEnable(true, option -> {
            option.setBlurPreScaleRatio(0.68f);
            option.setBlurRadius(5F);
        });
    }

    private void initView(Activity context, boolean isVip) {
        btnJoin = findViewById(R.id.btn_pop_match_chat);
        ivClose = findViewById(R.id.iv_pop_match_chat_close);
        ivClose.setOnClickListener(view -> dismiss());
        btnJoin.setOnClickListener(view -> {
            // The purchase popup gets null as its second argument, and the VIP status is set on it
            // before it is shown.
            BuyVipPopupWindow buyVipPopupWindow = new BuyVipPopupWindow(context, null);
            buyVipPopupWindow.setVipStatus(isVip);
            buyVipPopupWindow.showPopupWindow();
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_match_chat_layout);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getShowAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDismissAnimation();
    }
}
