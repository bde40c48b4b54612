package com.netease.nimlib.sdk.msg;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase IM SDK's MsgService, and for the IM server behind it: every message sent, received or
 * saved locally is stored in its session (in memory), the session's recent contact follows the latest message, and
 * incoming messages add to its unread count unless that session is being chatted in. Events go out through
 * MsgServiceObserve. Messages and notifications from other users enter through {@link com.netease.nimlib.sdk.NIMServerSide}.
 */
public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    private final Map<String, List<IMMessage>> sessions = new HashMap<>();
    private final Map<String, RecentContact> recents = new LinkedHashMap<>();
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;
    private MsgAttachmentParser attachmentParser;

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (TextUtils.isEmpty(NIMClient.getService(AuthService.class).getAccount())) {
            message.setStatus(MsgStatusEnum.fail);
            return InvocationFuture.failed(ResponseCode.RES_UNLOGIN);
        }
        message.setStatus(MsgStatusEnum.success);
        store(message);
        observe().fireMsgStatus(message);
        fireRecent(message.getSessionId(), message.getSessionType());
        return InvocationFuture.success(null);
    }

    /** Stores a message (e.g. a local tip) without sending it; notify = also report it to the receive observers. */
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        store(message);
        if (notify) {
            observe().fireReceiveMessage(Collections.singletonList(message));
        }
        fireRecent(message.getSessionId(), message.getSessionType());
        return InvocationFuture.success(null);
    }

    /**
     * Up to limit messages of the anchor's session older (or newer) than the anchor: a stored message, or an empty
     * message from MessageBuilder.createEmptyMessage whose time bounds the query (0 = now).
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> all = sessions.get(key(anchor.getSessionId(), anchor.getSessionType()));
        List<IMMessage> found = new ArrayList<>();
        if (all != null) {
            int anchorIndex = -1;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).isTheSame(anchor)) {
                    anchorIndex = i;
                }
            }
            long bound = anchor.getTime() == 0 ? Long.MAX_VALUE : anchor.getTime();
            for (int i = 0; i < all.size(); i++) {
                IMMessage m = all.get(i);
                boolean older = anchorIndex >= 0 ? i < anchorIndex : m.getTime() <= bound;
                boolean newer = anchorIndex >= 0 ? i > anchorIndex : m.getTime() >= bound;
                if (direction == QueryDirectionEnum.QUERY_OLD ? older : newer) {
                    found.add(m);
                }
            }
            if (found.size() > limit) {
                found = direction == QueryDirectionEnum.QUERY_OLD
                        ? new ArrayList<>(found.subList(found.size() - limit, found.size()))
                        : new ArrayList<>(found.subList(0, limit));
            }
            if (!asc) {
                Collections.reverse(found);
            }
        }
        return InvocationFuture.success(found);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>();
        for (RecentContact recent : recents.values()) {
            list.add(recent.copy());
        }
        return InvocationFuture.success(list);
    }

    /** Writes the contact's tag back to the store. */
    public void updateRecent(RecentContact recent) {
        RecentContact stored = recents.get(key(recent.getContactId(), recent.getSessionType()));
        if (stored != null) {
            stored.setTag(recent.getTag());
        }
    }

    public void deleteRecentContact(RecentContact recent) {
        RecentContact removed = recents.remove(key(recent.getContactId(), recent.getSessionType()));
        if (removed != null) {
            observe().fireRecentContactDeleted(removed.copy());
        }
    }

    /** Deletes the session's record on the server; the local recent list keeps it until it is deleted too. */
    public InvocationFuture<Void> deleteRoamingRecentContact(String contactId, SessionTypeEnum sessionType) {
        recents.remove(key(contactId, sessionType));
        return InvocationFuture.success(null);
    }

    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        sessions.remove(key(account, sessionType));
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContact recent = recents.get(key(account, sessionType));
        if (recent != null && recent.getUnreadCount() > 0) {
            recent.setUnreadCount(0);
            fireRecent(account, sessionType);
        }
    }

    /** The session on screen (MSG_CHATTING_ACCOUNT_NONE for none): its unread count is cleared and stays 0. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account == null ? MSG_CHATTING_ACCOUNT_NONE : account;
        chattingType = sessionType;
        if (!MSG_CHATTING_ACCOUNT_NONE.equals(chattingAccount)) {
            clearUnreadCount(chattingAccount, sessionType);
        }
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    /**
     * Server side (called by NIMServerSide only): delivers a P2P message from another account. For a custom message
     * the content is the attachment JSON, read back by the registered parser.
     */
    public IMMessage onReceive(String fromAccount, MsgTypeEnum type, String content) {
        IMMessage message = new IMMessage(fromAccount, SessionTypeEnum.P2P, fromAccount, type, System.currentTimeMillis());
        if (type == MsgTypeEnum.custom) {
            message.setAttachment(attachmentParser == null ? null : attachmentParser.parse(content));
        } else {
            message.setContent(content);
        }
        message.setStatus(MsgStatusEnum.success);
        store(message);
        observe().fireReceiveMessage(Collections.singletonList(message));
        fireRecent(fromAccount, SessionTypeEnum.P2P);
        return message;
    }

    /** Server side (called by NIMServerSide only): delivers a custom notification. */
    public void onCustomNotification(CustomNotification notification) {
        observe().fireCustomNotification(notification);
    }

    private void store(IMMessage message) {
        String key = key(message.getSessionId(), message.getSessionType());
        List<IMMessage> list = sessions.get(key);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(key, list);
        }
        for (IMMessage stored : list) {
            if (stored.isTheSame(message)) {
                return;
            }
        }
        list.add(message);
        RecentContact recent = recents.get(key);
        if (recent == null) {
            recent = new RecentContact(message.getSessionId(), message.getSessionType());
            recents.put(key, recent);
        }
        recent.setLastMessage(message);
        String me = NIMClient.getService(AuthService.class).getAccount();
        boolean incoming = !TextUtils.equals(me, message.getFromAccount());
        boolean counts = message.getConfig() == null || message.getConfig().enableUnreadCount;
        boolean chatting = chattingType == message.getSessionType() && TextUtils.equals(chattingAccount, message.getSessionId());
        if (incoming && counts && !chatting) {
            recent.setUnreadCount(recent.getUnreadCount() + 1);
        }
    }

    private void fireRecent(String account, SessionTypeEnum sessionType) {
        RecentContact recent = recents.get(key(account, sessionType));
        if (recent != null) {
            observe().fireRecentContact(Collections.singletonList(recent.copy()));
        }
    }

    private static MsgServiceObserve observe() {
        return NIMClient.getService(MsgServiceObserve.class);
    }

    private static String key(String account, SessionTypeEnum sessionType) {
        return sessionType + "/" + account;
    }
}
