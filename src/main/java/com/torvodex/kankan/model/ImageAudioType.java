package com.torvodex.kankan.model;

import java.io.Serializable;

/**
 * One photo slot of the profile photo wall: its url and audit status.
 */
public class ImageAudioType implements Serializable {

    private String url;
    private int auditStatus;

    public ImageAudioType(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }
}
