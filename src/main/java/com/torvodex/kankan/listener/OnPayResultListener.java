/*
 * Callback contract through which a completed purchase reports its product type string.
 */
package com.torvodex.kankan.listener;

/**
 * 支付成功（type 为商品类型：VIP、CLUBMEMBER、VISITED 等）
 */
public interface OnPayResultListener {

    void onPaySucceed(String type);
}
