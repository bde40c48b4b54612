/*
 * Turns a custom message's JSON body into one of the app's attachment objects. The type code picks
 * the class, and the data object is handed to that attachment's fromJson. Codes without a class
 * here produce null instead of an attachment.
 */
package com.torvodex.kankan.nimkit.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息解析: turns a custom message's {"type", "data"} JSON into its CustomAttachment; a type without a class
 * here gives null.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        // Parses the whole body once; the type and data parts are then read from the same object.
        JSONObject object = JSON.parseObject(json);
        CustomAttachment attachment;
        // getIntValue yields 0 for a missing type, which matches no case unless a type constant is
        // 0.
        switch (object.getIntValue("type")) {
            case CustomAttachmentType.Gift:
                attachment = new GiftAttachment();
                break;
            case CustomAttachmentType.Wallet:
                attachment = new WalletAttachment();
                break;
            case CustomAttachmentType.Wallet_Tips:
                attachment = new WalletTipsAttachment();
                break;
            case CustomAttachmentType.Dialog_Guide:
                attachment = new DialogGuideAttachment();
                break;
            default:
                // Returning null leaves an unrecognised type without an attachment object.
                return null;
        }
        // A missing data object is skipped by fromJson, so the attachment keeps its default field
        // values; a gift with no data has all-null texts.
        attachment.fromJson(object.getJSONObject("data"));
        return attachment;
    }
}
