package com.umeng.commonsdk.internal.crash;

import android.content.Context;
import android.util.Log;

/** Stand-in for Umeng UMCrashManager: a reported crash goes to the log instead of Umeng's servers. */
public class UMCrashManager {

    public static void reportCrash(Context context, Throwable throwable) {
        Log.e("UMCrashManager", "reported crash", throwable);
    }
}
