/*
 * Gift message attachment holding the image URL, the amount and the texts for the sender's and
 * receiver's sides. parseData reads these four values from the data object and convertToJsonObject
 * writes them back under the same keys.
 */
package com.torvodex.kankan.nimkit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 礼物消息: a gift sent in a chat (picture, amount, and the texts for the sender's and the receiver's side).
 */
public class GiftAttachment extends CustomAttachment {

    /**
     * These keys are used for both reading and writing; renaming one breaks round trips with
     * messages sent before the change.
     */
    private static final String KEY_GIFT_IMG_URL = "giftImgUrl";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_FROM_TEXT = "fromText";
    private static final String KEY_TO_TEXT = "toText";

    private String giftImgUrl;
    private String amount;
    private String fromText;
    private String toText;

    public GiftAttachment() {
        super(CustomAttachmentType.Gift);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing keys come back as null, and the amount is kept as text rather than parsed.
        giftImgUrl = data.getString(KEY_GIFT_IMG_URL);
        amount = data.getString(KEY_AMOUNT);
        fromText = data.getString(KEY_FROM_TEXT);
        toText = data.getString(KEY_TO_TEXT);
    }

    @Override
    protected JSONObject convertToJsonObject() {
        // Writes all four fields, null ones included.
        JSONObject data = new JSONObject();
        data.put(KEY_GIFT_IMG_URL, giftImgUrl);
        data.put(KEY_AMOUNT, amount);
        data.put(KEY_FROM_TEXT, fromText);
        data.put(KEY_TO_TEXT, toText);
        return data;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public String getAmount() {
        return amount;
    }

    public String getFromText() {
        return fromText;
    }

    public String getToText() {
        return toText;
    }
}
