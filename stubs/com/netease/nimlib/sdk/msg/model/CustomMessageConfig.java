package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Stand-in for the NetEase IM SDK's CustomMessageConfig: whether a message adds to the unread count. */
public class CustomMessageConfig implements Serializable {
    public boolean enableUnreadCount = true;
}
