package com.torvodex.kankan.nimkit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 微信转账提示: the local tip saved after a transfer message; tipsType 1 = sent by the user, 2 = by the other side.
 */
public class WalletTipsAttachment extends CustomAttachment {

    private static final String KEY_TIPS_TYPE = "tipsType";

    private int tipsType;

    public WalletTipsAttachment() {
        super(CustomAttachmentType.Wallet_Tips);
    }

    @Override
    protected void parseData(JSONObject data) {
        tipsType = data.getIntValue(KEY_TIPS_TYPE);
    }

    @Override
    protected JSONObject convertToJsonObject() {
        JSONObject data = new JSONObject();
        data.put(KEY_TIPS_TYPE, tipsType);
        return data;
    }

    public int getTipsType() {
        return tipsType;
    }

    public void setTipsType(int tipsType) {
        this.tipsType = tipsType;
    }
}
