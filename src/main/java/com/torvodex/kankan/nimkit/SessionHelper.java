package com.torvodex.kankan.nimkit;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.torvodex.kankan.nimkit.extension.CustomAttachParser;
import com.torvodex.kankan.nimkit.extension.DialogGuideAttachment;
import com.torvodex.kankan.nimkit.extension.GiftAttachment;
import com.torvodex.kankan.nimkit.extension.MsgViewHolderDialogGuide;
import com.torvodex.kankan.nimkit.extension.MsgViewHolderGift;

/**
 * 会话窗口的定制初始化: teaches the IM SDK the app's custom messages (attachment parser) and the chat list their
 * view holders.
 */
public final class SessionHelper {

    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(DialogGuideAttachment.class, MsgViewHolderDialogGuide.class);
    }
}
