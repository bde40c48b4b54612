package com.netease.nim.uikit.api.model.session;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/** Stand-in for the NetEase IM UIKit's CustomPushContentProvider: the push text and payload of a sent message. */
public interface CustomPushContentProvider {
    /** @return the push text, or null for the default */
    String getPushContent(IMMessage message);

    Map<String, Object> getPushPayload(IMMessage message);
}
