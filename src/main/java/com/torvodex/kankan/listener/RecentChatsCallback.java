/*
 * Callback set reporting new counts of recent chats, unread messages and unread system
 * notifications.
 */
package com.torvodex.kankan.listener;

/**
 * 最近联系人列表的数量变化
 */
public interface RecentChatsCallback {

    void onRecentContactChange(int chatCount);

    void onUnreadMsgCountChange(int count);

    void onUnreadSystemNotifyCountChange(int count);
}
