/*
 * Serializable holder that pairs a target account and a product id with the vmessage value, its
 * amount and its description. Every field is a plain String with a direct getter and setter, so
 * amounts are not parsed or checked here.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class WxInfoBean implements Serializable {

    private String targetAccountId;
    private String productId;
    /**
     * The amount stays text; any arithmetic or formatting is left to the code that reads it.
     */
    private String vmessageAmount;
    private String vmessageDesc;
    private String vmessage;

    public String getTargetAccountId() {
        return targetAccountId;
    }

    public void setTargetAccountId(String targetAccountId) {
        this.targetAccountId = targetAccountId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getVmessageAmount() {
        return vmessageAmount;
    }

    public void setVmessageAmount(String vmessageAmount) {
        this.vmessageAmount = vmessageAmount;
    }

    public String getVmessageDesc() {
        return vmessageDesc;
    }

    public void setVmessageDesc(String vmessageDesc) {
        this.vmessageDesc = vmessageDesc;
    }

    public String getVmessage() {
        return vmessage;
    }

    public void setVmessage(String vmessage) {
        this.vmessage = vmessage;
    }
}
