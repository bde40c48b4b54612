package com.torvodex.kankan.mixpush;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.api.model.session.CustomPushContentProvider;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义推送文案: the default push text, and a payload naming the chat ("sessionID" = the sender, "sessionType"),
 * the keys SplashActivity reads from a tapped FCM push.
 */
public class DemoPushContentProvider implements CustomPushContentProvider {

    @Override
    public String getPushContent(IMMessage message) {
        return null;
    }

    @Override
    public Map<String, Object> getPushPayload(IMMessage message) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("sessionID", NimUIKit.getAccount());
        payload.put("sessionType", String.valueOf(message.getSessionType()));
        return payload;
    }
}
