/*
 * Connects the quick-select popup's layout to its fields and click handlers. The constructor looks
 * up each required view in the inflated root and stores it on the popup. It wires the ten reason
 * tiles to doSelectRecReason and the button to doQuickRecommend. Each clickable view is also kept
 * in a field of this binder so that unbind can later detach its listener. Once unbind has run, the
 * popup's view fields are null and the tiles no longer call back into it; a second call throws.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;

public class QuickSelectPopup_ViewBinding implements Unbinder {
    private QuickSelectPopup target;

    /**
     * The clickable views, kept so that unbind can remove their listeners; the title and ctlWords
     * get no listener and are not kept here.
     */
    private View view7f090784;
    private View view7f09077c;
    private View view7f09077d;
    private View view7f09077e;
    private View view7f09077f;
    private View view7f090780;
    private View view7f090781;
    private View view7f090782;
    private View view7f090783;
    private View view7f09077b;
    private View view7f090744;

    /**
     * A view that is missing from the layout, or that has the wrong type, makes the lookup throw
     * with the field name in the message, so a layout change that drops or retypes an id fails
     * when the popup is created rather than at first use.
     */
    public QuickSelectPopup_ViewBinding(final QuickSelectPopup target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_pop_quick_select_title, "field 'tvTitle'", TextView.class);
        target.ctlWords = Utils.findRequiredViewAsType(source, R.id.ctl_pop_quick_select_words, "field 'ctlWords'", ConstraintLayout.class);
        // One local variable is reused for each lookup, cast and listener, and is then saved in
        // its matching field.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_rec_reason_center, "field 'tvReasonCenter' and method 'doSelectRecReason'");
        target.tvReasonCenter = Utils.castView(view, R.id.tv_rec_reason_center, "field 'tvReasonCenter'", TextView.class);
        view7f090784 = view;
        // The debouncing listener ignores further clicks until the main thread has run the
        // re-enable it posts after a click, so near-simultaneous taps are not handled twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view itself on, since doSelectRecReason reads the word from
                // its tag.
                target.doSelectRecReason(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rec_reason_002, "field 'tvReason002' and method 'doSelectRecReason'");
        target.tvReason002 = Utils.castView(view, R.id.tv_rec_reason_002, "field 'tvReason002'", TextView.class);
        view7f09077c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSelectRecReason(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rec_reason_003, "field 'tvReason003' and method 'doSelectRecReason'");
        target.tvReason003 = Utils.castView(view, R.id.tv_rec_reason_003, "field 'tvReason003'", TextView.class);
        view7f09077d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSelectRecReason(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rec_reason_004, "field 'tvReason004' and method 'doSelectRecReason'");
        target.tvReason004 = Utils.castView(view, R.id.tv_rec_reason_004, "field 'tvReason004'", TextView.class);
        view7f09077e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSelectRecReason(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rec_reason_005, "field 'tvReason005' and method 'doSelectRecReason'");
        target.tvReason005 = Utils.castView(view, R.id.tv_rec_reason_005, "field 'tvReason005'", TextView.class);
        view7f09077f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSelectRecReason(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rec_reason_006, "field 'tvReason006' and method 'doSelectRecReason'");
        target.tvReason006 = Utils.castView(view, R.id.tv_rec_reason_006, "field 'tvReason006'", TextView.class);
        view7f090780 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSelectRecReason(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rec_reason_007, "field 'tvReason007' and method 'doSelectRecReason'");
        target.tvReason007 = Utils.castView(view, R.id.tv_rec_reason_007, "field 'tvReason007'", TextView.class);
        view7f090781 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSelectRecReason(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rec_reason_008, "field 'tvReason008' and method 'doSelectRecReason'");
        target.tvReason008 = Utils.castView(view, R.id.tv_rec_reason_008, "field 'tvReason008'", TextView.class);
        view7f090782 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSelectRecReason(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rec_reason_009, "field 'tvReason009' and method 'doSelectRecReason'");
        target.tvReason009 = Utils.castView(view, R.id.tv_rec_reason_009, "field 'tvReason009'", TextView.class);
        view7f090783 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSelectRecReason(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rec_reason_0010, "field 'tvReason0010' and method 'doSelectRecReason'");
        target.tvReason0010 = Utils.castView(view, R.id.tv_rec_reason_0010, "field 'tvReason0010'", TextView.class);
        view7f09077b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSelectRecReason(v);
            }
        });
        // The button is bound the same way but routes its clicks to doQuickRecommend.
        view = Utils.findRequiredView(source, R.id.tv_pop_quick_select_btn, "field 'tvBtn' and method 'doQuickRecommend'");
        target.tvBtn = Utils.castView(view, R.id.tv_pop_quick_select_btn, "field 'tvBtn'", TextView.class);
        view7f090744 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doQuickRecommend(v);
            }
        });
    }

    /**
     * The target is checked and cleared before any field is touched, so a second call throws
     * instead of clearing anything twice.
     */
    @Override
    public void unbind() {
        QuickSelectPopup target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the popup's view fields are null, and any popup code that reads them would
        // see null.
        target.tvTitle = null;
        target.ctlWords = null;
        target.tvReasonCenter = target.tvReason002 = target.tvReason003 = target.tvReason004 = target.tvReason005 = target.tvReason006 = target.tvReason007 = target.tvReason008 = target.tvReason009 = target.tvReason0010 = target.tvBtn = null;

        // Each kept view loses its listener, so it no longer refers to this binder or to the
        // popup.
        view7f090784.setOnClickListener(null);
        view7f090784 = null;
        view7f09077c.setOnClickListener(null);
        view7f09077c = null;
        view7f09077d.setOnClickListener(null);
        view7f09077d = null;
        view7f09077e.setOnClickListener(null);
        view7f09077e = null;
        view7f09077f.setOnClickListener(null);
        view7f09077f = null;
        view7f090780.setOnClickListener(null);
        view7f090780 = null;
        view7f090781.setOnClickListener(null);
        view7f090781 = null;
        view7f090782.setOnClickListener(null);
        view7f090782 = null;
        view7f090783.setOnClickListener(null);
        view7f090783 = null;
        view7f09077b.setOnClickListener(null);
        view7f09077b = null;
        view7f090744.setOnClickListener(null);
        view7f090744 = null;
    }
}
