package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the NetEase IM SDK's MixPushService, FCM part. An FCM notification tap starts the launcher with the
 * message's data as intent extras plus "google.message_id"; its payload is those data extras as a JSON object.
 */
public class MixPushService {
    private static final String FCM_MESSAGE_ID = "google.message_id";

    public boolean isFCMIntent(Intent intent) {
        return intent != null && intent.hasExtra(FCM_MESSAGE_ID);
    }

    public String parseFCMPayload(Intent intent) {
        JSONObject payload = new JSONObject();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (!key.startsWith("google.")) {
                    payload.put(key, String.valueOf(extras.get(key)));
                }
            }
        }
        return payload.toJSONString();
    }
}
