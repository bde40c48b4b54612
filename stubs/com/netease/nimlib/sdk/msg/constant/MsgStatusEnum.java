package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NetEase IM SDK's MsgStatusEnum. */
public enum MsgStatusEnum {
    sending, success, fail
}
