package com.netease.nim.uikit.common.util.log;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the NetEase IM UIKit's ToastHelper. */
public class ToastHelper {

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
