package com.umeng.analytics;

/** Stand-in for Umeng MobclickAgent: plain, keeps whether uncaught exceptions are to be caught (nothing is sent). */
public class MobclickAgent {

    private static boolean sCatchUncaughtExceptions;

    public static void setCatchUncaughtExceptions(boolean enabled) {
        sCatchUncaughtExceptions = enabled;
    }
}
