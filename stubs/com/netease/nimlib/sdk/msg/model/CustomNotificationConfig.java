package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Stand-in for the NetEase IM SDK's CustomNotificationConfig. */
public class CustomNotificationConfig implements Serializable {
    public boolean enableUnreadCount = false;
    public boolean enablePush = true;
    public boolean enablePushNick = false;
}
