package com.netease.nim.uikit.common.util.log;

import android.util.Log;

/** Stand-in for the NetEase IM UIKit's LogUtil: writes to the Android log. */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
