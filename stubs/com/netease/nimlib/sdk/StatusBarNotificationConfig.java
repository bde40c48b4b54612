package com.netease.nimlib.sdk;

/** Stand-in for the NetEase IM SDK's StatusBarNotificationConfig: how new messages would be notified (kept only). */
public class StatusBarNotificationConfig {
    /** activity a tapped notification opens; null = the launcher activity */
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    public boolean hideContent;
}
