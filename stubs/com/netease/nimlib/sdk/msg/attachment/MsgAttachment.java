package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Stand-in for the NetEase IM SDK's MsgAttachment: the body of a non-text message, as JSON on the wire. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
