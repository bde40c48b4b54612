/*
 * Connects ChatsFragment to its layout. The constructor looks up five required views by id into
 * the fragment's fields and wires two click views to the fragment's handlers through
 * DebouncingOnClickListener, which ignores rapid repeat clicks. The description strings name the
 * field or method in the error raised when a required id is absent. unbind may be called only
 * once: it nulls the fragment's view fields and detaches both listeners, and a second call throws
 * IllegalStateException.
 */
package com.torvodex.kankan.ui.chats.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.library.widget.flycotab.SlidingTabLayout;
import com.hjq.bar.TitleBar;

public class ChatsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind, which also marks the bindings as cleared.
     */
    private ChatsFragment target;

    /**
     * Kept only so that unbind can detach their click listeners.
     */
    private View viewCloseNotifyHint;
    private View viewOpenNotifySettings;

    public ChatsFragment_ViewBinding(final ChatsFragment target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.tb_fg_chat_top, "field 'mTitleBar'", TitleBar.class);
        target.llNotifyContainer = Utils.findRequiredView(source, R.id.ll_fg_chats_notify_set_root, "field 'llNotifyContainer'");
        target.tabChats = Utils.findRequiredViewAsType(source, R.id.stl_fg_chats_top, "field 'tabChats'", SlidingTabLayout.class);
        target.tabNumbers = Utils.findRequiredViewAsType(source, R.id.stl_fg_chats_number, "field 'tabNumbers'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_fg_chats_content, "field 'viewPager'", ViewPager.class);

        view = Utils.findRequiredView(source, R.id.iv_fg_home_chats_notify_dismiss, "method 'doCloseNotifyHint'");
        viewCloseNotifyHint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.doCloseNotifyHint(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_fg_chat_notify_set_btn, "method 'doOpenNotifySettings'");
        viewOpenNotifySettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.doOpenNotifySettings(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ChatsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind call throws.
        this.target = null;

        target.mTitleBar = null;
        target.llNotifyContainer = null;
        target.tabChats = null;
        target.tabNumbers = null;
        target.viewPager = null;

        // Detaching the listeners drops their references to the fragment along with the views.
        viewCloseNotifyHint.setOnClickListener(null);
        viewCloseNotifyHint = null;
        viewOpenNotifySettings.setOnClickListener(null);
        viewOpenNotifySettings = null;
    }
}
