/*
 * Serializable data holder with string fields for a button label, a description, a link URL and a
 * progress value.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class AccelerateRecmBean implements Serializable {

    private String buttonText;
    private String desc;
    private String linkUrl;
    /**
     * Progress is kept as text, so any numeric use must parse it first and handle null.
     */
    private String progress;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
