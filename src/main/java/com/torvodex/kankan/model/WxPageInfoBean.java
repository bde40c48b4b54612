/*
 * Serializable holder for a vmessage string and its status with direct accessors; the status is
 * kept as text, so comparisons must use strings.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

/**
 * 我的微信号页面（/user/getVMessagePageInfo）：微信号和开放状态（0 未开放，1 已开放）
 */
public class WxPageInfoBean implements Serializable {

    private String vmessage;
    private String vmessageStatus;

    public String getVmessage() {
        return vmessage;
    }

    public void setVmessage(String vmessage) {
        this.vmessage = vmessage;
    }

    public String getVmessageStatus() {
        return vmessageStatus;
    }

    public void setVmessageStatus(String vmessageStatus) {
        this.vmessageStatus = vmessageStatus;
    }
}
