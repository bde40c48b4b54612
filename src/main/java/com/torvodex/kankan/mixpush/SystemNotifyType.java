/*
 * Holds the data for the system-notification row in a list: its newest stored notification and how
 * many are unread.
 */
package com.torvodex.kankan.mixpush;

import com.torvodex.kankan.generator.NotificationBean;

/**
 * 系统通知行：最新的一条通知及未读数
 */
public class SystemNotifyType {

    private NotificationBean notificationBean;
    /**
     * Starts at 0 until it is set.
     */
    private int unreadCount;

    public NotificationBean getNotificationBean() {
        return notificationBean;
    }

    public void setNotificationBean(NotificationBean notificationBean) {
        this.notificationBean = notificationBean;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
