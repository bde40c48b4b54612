/*
 * Wires ActivatePopup's views from its inflated content view: each required view is looked up by
 * id, cast and stored in the popup's fields, and the button also gets a click listener that calls
 * doNextStep. unbind later nulls those fields and removes the listener.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;

public class ActivatePopup_ViewBinding implements Unbinder {
    private View btnView;
    private ActivatePopup target;

    public ActivatePopup_ViewBinding(final ActivatePopup target2, View source) {
        this.target = target2;
        target2.tvTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_pop_activate_title, "field 'tvTitle'", TextView.class);
        target2.tvHint = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_pop_activate_hint, "field 'tvHint'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_pop_activate_btn, "field 'tvBtn' and method 'doNextStep'");
        target2.tvBtn = (TextView) Utils.castView(view, R.id.tv_pop_activate_btn, "field 'tvBtn'", TextView.class);
        // The button view is kept so unbind can remove its listener.
        this.btnView = view;
        // DebouncingOnClickListener drops clicks that arrive too soon after one it already
        // handled, so a quick double tap opens only one next popup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target2.doNextStep();
            }
        });
        target2.ivImg = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_pop_activate_img, "field 'ivImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        ActivatePopup target2 = this.target;
        // A second unbind finds target null and throws IllegalStateException.
        if (target2 != null) {
            this.target = null;
            target2.tvTitle = null;
            target2.tvHint = null;
            target2.tvBtn = null;
            target2.ivImg = null;
            this.btnView.setOnClickListener(null);
            this.btnView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
