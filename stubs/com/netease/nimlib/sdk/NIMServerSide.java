package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * Stand-in for the other side of the NetEase IM server: the one entry through which a run or a test makes other
 * users act. Nothing in the app calls it. Each call works on the IM world that NIMClient.init started, and what it
 * delivers reaches the app's observers on the main thread, as from the real server:
 * <ul>
 * <li>{@link #receive}: a P2P message from another account (stored, unread +1 unless that chat is open);</li>
 * <li>{@link #sendCustomNotification}: a command such as "typing" or the app's system notices (JSON content);</li>
 * <li>{@link #setUserInfo}: an account's profile (name, avatar, the app's extension JSON).</li>
 * </ul>
 */
public final class NIMServerSide {

    private NIMServerSide() {
    }

    /**
     * @param type    text (content = the text), tip, or custom (content = the attachment JSON, read by the parser
     *                the app registered with MsgService.registerCustomAttachmentParser)
     * @return the message as stored
     */
    public static IMMessage receive(String fromAccount, MsgTypeEnum type, String content) {
        return NIMClient.getService(MsgService.class).onReceive(fromAccount, type, content);
    }

    public static void sendCustomNotification(String fromAccount, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(fromAccount);
        notification.setFromAccount(fromAccount);
        notification.setContent(content);
        notification.setTime(System.currentTimeMillis());
        NIMClient.getService(MsgService.class).onCustomNotification(notification);
    }

    public static void setUserInfo(String account, String name, String avatar, String extension) {
        NIMClient.getService(UserService.class).onUserInfo(new NimUserInfo(account, name, avatar, extension));
    }
}
