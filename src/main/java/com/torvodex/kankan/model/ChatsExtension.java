/*
 * Serializable holder for three status strings attached to a chat: real-person auth, VIP, and the
 * field named wexinStatus.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class ChatsExtension implements Serializable {

    private String realPersonAuthStatus;
    /**
     * VIP status is a string here, unlike the boolean in DynamicBean, so the two cannot be
     * compared directly.
     */
    private String vipStatus;
    private String wexinStatus;

    public String getRealPersonAuthStatus() {
        return realPersonAuthStatus;
    }

    public void setRealPersonAuthStatus(String realPersonAuthStatus) {
        this.realPersonAuthStatus = realPersonAuthStatus;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getWexinStatus() {
        return wexinStatus;
    }

    public void setWexinStatus(String wexinStatus) {
        this.wexinStatus = wexinStatus;
    }
}
