package com.netease.nimlib.sdk.msg.attachment;

/** Stand-in for the NetEase IM SDK's MsgAttachmentParser: turns a custom message's JSON back into an attachment. */
public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
