/*
 * Carries a guide message as a custom attachment of type Dialog_Guide, holding a display text and
 * a target URL. parseData reads the JSON keys "text" and "gotoUrl", and convertToJsonObject writes
 * the same two keys. A serialize-then-parse round trip therefore restores both fields, and a key
 * missing from the JSON leaves its field null.
 */
package com.torvodex.kankan.nimkit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 引导对话框消息
 */
public class DialogGuideAttachment extends CustomAttachment {

    private final String Content = "text";
    private final String LinkedUrl = "gotoUrl";

    private String text;
    private String gotoUrl;

    public DialogGuideAttachment() {
        super(CustomAttachmentType.Dialog_Guide);
    }


    @Override
    protected void parseData(JSONObject data) {
        text = data.getString(Content);
        gotoUrl = data.getString(LinkedUrl);
    }

    @Override
    protected JSONObject convertToJsonObject() {
        JSONObject data = new JSONObject();
        data.put(Content, text);
        data.put(LinkedUrl, gotoUrl);

        return data;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }
}
