package com.torvodex.kankan.model;

import java.io.Serializable;

/**
 * Holds two independent status strings, and either may be null. No serialVersionUID is declared,
 * so renaming a field breaks older serialized copies.
 */
public class VMsgConfigBean implements Serializable {

    private String chatPageStatus;
    private String otherPageStatus;

    public String getChatPageStatus() {
        return chatPageStatus;
    }

    public void setChatPageStatus(String chatPageStatus) {
        this.chatPageStatus = chatPageStatus;
    }

    public String getOtherPageStatus() {
        return otherPageStatus;
    }

    public void setOtherPageStatus(String otherPageStatus) {
        this.otherPageStatus = otherPageStatus;
    }
}
