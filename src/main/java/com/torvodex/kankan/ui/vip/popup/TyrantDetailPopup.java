/*
 * Popup explaining tyrant privileges. It fills the shared description layout with the tyrant title
 * and content strings and closes when its button is tapped.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torvodex.kankan.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 土豪特权说明。
 */
public class TyrantDetailPopup extends BasePopupWindow {

    public TyrantDetailPopup(Activity context) {
        super(context);
        ((TextView) findViewById(R.id.tv_pop_tyrant_desc_title)).setText(R.string.tyrant_detail_title);
        ((TextView) findViewById(R.id.tv_pop_tyrant_desc_content)).setText(R.string.tyrant_detail_content);
        // The button only dismisses the popup and has no other effect.
        findViewById(R.id.tv_pop_tyrant_desc_btn).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_tyrant_desc_layout);
    }
}
