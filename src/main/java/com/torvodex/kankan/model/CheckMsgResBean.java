/*
 * Serializable result of a message check: text to show and a gotoUrl string, either of which may
 * be null.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class CheckMsgResBean implements Serializable {

    private String text;
    private String gotoUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }
}
