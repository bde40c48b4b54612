package com.torvodex.kankan.nimkit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 微信转账消息: a money transfer ("red packet") sent in a chat. The chat only tells it apart by its class and answers
 * it with a local WalletTipsAttachment, so it carries no fields of its own.
 */
public class WalletAttachment extends CustomAttachment {

    public WalletAttachment() {
        super(CustomAttachmentType.Wallet);
    }

    @Override
    protected void parseData(JSONObject data) {
    }

    @Override
    protected JSONObject convertToJsonObject() {
        return new JSONObject();
    }
}
