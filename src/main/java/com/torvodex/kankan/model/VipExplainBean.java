package com.torvodex.kankan.model;

import java.io.Serializable;

/**
 * Pairs a type string with its explain text. No check ties the two together, and either may be
 * null.
 */
public class VipExplainBean implements Serializable {
    private String authorityType;
    private String explainText;

    public String getAuthorityType() {
        return authorityType;
    }

    public void setAuthorityType(String authorityType) {
        this.authorityType = authorityType;
    }

    public String getExplainText() {
        return explainText;
    }

    public void setExplainText(String explainText) {
        this.explainText = explainText;
    }
}
