package com.torvodex.kankan.mixpush;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信缓存: the IM account of the stored login and the status-bar notification settings, as set at start.
 */
public final class DemoCache {

    private static String account;
    private static StatusBarNotificationConfig notificationConfig;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        DemoCache.notificationConfig = notificationConfig;
    }
}
