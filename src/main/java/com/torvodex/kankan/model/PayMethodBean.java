/*
 * Describes one payment option with a type code, description and icon reference, all strings with
 * plain accessors.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class PayMethodBean implements Serializable {

    /**
     * Callers compare this as text, so "1" and "01" are different values here.
     */
    private String payType;
    private String payTypeDesc;
    private String payTypeIcon;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        this.payTypeDesc = payTypeDesc;
    }

    public String getPayTypeIcon() {
        return payTypeIcon;
    }

    public void setPayTypeIcon(String payTypeIcon) {
        this.payTypeIcon = payTypeIcon;
    }
}
