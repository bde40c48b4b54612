/*
 * toJson ignores send and always writes the local path, whereas the SDK leaves a file's local path
 * out of the JSON it sends.
 */
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the NetEase IM SDK's ImageAttachment: a picture file sent as a message. */
public class ImageAttachment implements MsgAttachment {
    private final String path;
    private final String displayName;

    public ImageAttachment(String path, String displayName) {
        this.path = path;
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("path", path);
        json.put("name", displayName);
        return json.toJSONString();
    }
}
