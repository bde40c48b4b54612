package com.torvodex.kankan.listener;

/**
 * 微信支付结果（BaseResp.errCode：0 成功，-1 错误，-2 取消）
 */
public interface OnWxCallBack {

    void onWXAPIPayResponse(int resultCode);
}
