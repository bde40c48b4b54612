/*
 * Popup explaining the elite tyrant medal. It uses the same layout and view ids as
 * TyrantDetailPopup and differs only in its two strings. Its button just closes it.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torvodex.kankan.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 精英土豪勋章说明。
 */
public class TyrantEliteDescPop extends BasePopupWindow {

    public TyrantEliteDescPop(Activity context) {
        super(context);
        ((TextView) findViewById(R.id.tv_pop_tyrant_desc_title)).setText(R.string.tyrant_elite_title);
        ((TextView) findViewById(R.id.tv_pop_tyrant_desc_content)).setText(R.string.tyrant_elite_content);
        // Closing is the only action available on this popup.
        findViewById(R.id.tv_pop_tyrant_desc_btn).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_tyrant_desc_layout);
    }
}
