/*
 * Serializable holder for one authority entry: its type, name, logo, banner and explanation text.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class AuthorityBean implements Serializable {

    /**
     * The type is a string, so callers must match it as text.
     */
    private String authorityType;
    private String name;
    /**
     * Logo and banner are held as plain strings with no format check, so callers must handle null
     * or empty values.
     */
    private String logo;
    private String banner;
    private String explainText;

    public String getAuthorityType() {
        return authorityType;
    }

    public void setAuthorityType(String authorityType) {
        this.authorityType = authorityType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getExplainText() {
        return explainText;
    }

    public void setExplainText(String explainText) {
        this.explainText = explainText;
    }
}
