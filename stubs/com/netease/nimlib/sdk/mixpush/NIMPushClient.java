package com.netease.nimlib.sdk.mixpush;

/** Stand-in for the NetEase IM SDK's NIMPushClient: keeps the app's push message handler. */
public class NIMPushClient {
    private static MixPushMessageHandler handler;

    public static void registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
        handler = messageHandler;
    }

    public static MixPushMessageHandler getMixPushMessageHandler() {
        return handler;
    }
}
