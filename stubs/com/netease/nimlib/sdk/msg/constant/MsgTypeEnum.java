package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NetEase IM SDK's MsgTypeEnum: the message kinds the app builds. */
public enum MsgTypeEnum {
    text, image, location, tip, custom
}
