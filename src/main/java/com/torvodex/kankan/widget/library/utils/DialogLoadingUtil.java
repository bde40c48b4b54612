/*
 * Keeps at most one loading dialog at a time for the whole app, built in code as a dark rounded
 * panel with a spinner and an optional message. Every show first closes the previous dialog, then
 * shows the new one only on a non-finishing Activity and records it, with that Activity as owner,
 * in static fields. Close clears those fields before dismissing, so repeated or late close calls
 * do nothing.
 */
package com.torvodex.kankan.widget.library.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 全局唯一的加载中对话框
 */
public final class DialogLoadingUtil {

    private static Dialog sDialog;
    /**
     * Activity that owns sDialog; the two are always set and cleared together.
     */
    private static Activity sOwner;

    private DialogLoadingUtil() {
    }

    public static void showLoadingDialog(Context context) {
        showLoadingDialog(context, true, null);
    }

    public static void showLoadingDialog(Context context, boolean cancelable) {
        showLoadingDialog(context, cancelable, null);
    }

    public static void showLoadingDialog(Context context, String message) {
        showLoadingDialog(context, true, message);
    }

    private static void showLoadingDialog(Context context, boolean cancelable, String message) {
        closeLoadingDialog();
        // A Dialog needs an Activity window, so non-Activity contexts and finishing activities get
        // no dialog, though the previous one has still been closed.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        int padding = SizeUtil.dipTopx(context, 16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // 0xCC000000 is black at about 80% opacity.
        background.setColor(0xCC000000);
        background.setCornerRadius(SizeUtil.dipTopx(context, 8));
        content.setBackground(background);
        content.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView tvMessage = new TextView(context);
            tvMessage.setTextColor(Color.WHITE);
            tvMessage.setText(message);
            content.addView(tvMessage);
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the rounded panel visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        sDialog = dialog;
        sOwner = (Activity) context;
    }

    public static void closeLoadingDialog() {
        Dialog dialog = sDialog;
        Activity owner = sOwner;
        // The fields are cleared before dismissing, so a second close finds nothing to do.
        sDialog = null;
        sOwner = null;
        // Dismiss is skipped once the owner is destroyed, since its window is gone.
        if (dialog != null && dialog.isShowing() && !owner.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
