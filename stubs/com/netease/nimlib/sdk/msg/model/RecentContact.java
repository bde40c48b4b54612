/*
 * Unlike the SDK's RecentContact interface, this class can be built directly and adds copy(),
 * setLastMessage() and setUnreadCount() for MsgService's use. A copy shares the stored attachment
 * object, but its other fields are separate values.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * Stand-in for the NetEase IM SDK's RecentContact: one session in the recent list with its latest message, unread
 * count and tag bits. MsgService hands out copies; updateRecent() writes a changed tag back.
 */
public class RecentContact implements Serializable {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private String fromAccount;
    private String recentMessageId;
    private MsgTypeEnum msgType;
    private MsgStatusEnum msgStatus;
    private String content;
    private MsgAttachment attachment;
    private long time;
    private int unreadCount;
    private long tag;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    public RecentContact copy() {
        RecentContact copy = new RecentContact(contactId, sessionType);
        copy.copyLastMessageOf(this);
        copy.unreadCount = unreadCount;
        copy.tag = tag;
        return copy;
    }

    private void copyLastMessageOf(RecentContact other) {
        fromAccount = other.fromAccount;
        recentMessageId = other.recentMessageId;
        msgType = other.msgType;
        msgStatus = other.msgStatus;
        content = other.content;
        attachment = other.attachment;
        time = other.time;
    }

    /** Makes the message the latest one of this session. */
    public void setLastMessage(IMMessage message) {
        fromAccount = message.getFromAccount();
        recentMessageId = message.getUuid();
        msgType = message.getMsgType();
        msgStatus = message.getStatus();
        content = message.getContent();
        attachment = message.getAttachment();
        time = message.getTime();
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getRecentMessageId() {
        return recentMessageId;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MsgStatusEnum msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }
}
