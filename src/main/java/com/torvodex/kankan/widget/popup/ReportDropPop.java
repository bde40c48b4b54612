/*
 * Anchored dropdown with two actions, block and report. Each action closes the menu first, then
 * either hands the stored account id to the registered listener or opens ReportActivity for that
 * id. The id and the listener are set after construction and read only when tapped, so the values
 * set last are the ones used.
 */
package com.torvodex.kankan.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torvodex.kankan.R;
import com.torvodex.kankan.ui.chats.activity.ReportActivity;

/**
 * 他人主页右上角的下拉菜单：拉黑（交给 OnLoatheListener）、举报（ReportActivity）
 */
public class ReportDropPop extends PopupWindow {

    public interface OnLoatheListener {
        void onLoathe(String accountId);
    }

    private String otherAccountId;
    private OnLoatheListener onLoatheListener;

    public ReportDropPop(Activity activity) {
        // Focusable and wrap-content sized; the transparent background together with
        // outside-touchable lets a tap outside the menu close it.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_report_drop_layout, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View root = getContentView();
        root.findViewById(R.id.tv_pop_report_drop_block).setOnClickListener(view -> {
            dismiss();
            // With no listener registered, the block tap only closes the menu.
            if (onLoatheListener != null) {
                onLoatheListener.onLoathe(otherAccountId);
            }
        });
        root.findViewById(R.id.tv_pop_report_drop_report).setOnClickListener(view -> {
            dismiss();
            ReportActivity.launcherReport(activity, otherAccountId);
        });
    }

    public void setOtherAccountId(String otherAccountId) {
        this.otherAccountId = otherAccountId;
    }

    public void setOnLoatheListener(OnLoatheListener onLoatheListener) {
        this.onLoatheListener = onLoatheListener;
    }
}
