package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

/** Stand-in for the NetEase IM SDK's MixPushMessageHandler: the app's say on a tapped push notification. */
public interface MixPushMessageHandler {
    /**
     * @param payload the push payload (keys as the app's push content provider wrote them)
     * @return true when the app opened its own screen, false for the default entrance
     */
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    /** @return true when the app removed the shown push notifications itself */
    boolean cleanMixPushNotifications(int pushType);
}
