/*
 * Describes one option with an id, sale price, button label, two image URLs and a checked flag,
 * all strings with plain accessors.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class VisitPBean implements Serializable {

    private String id;
    /**
     * The price stays text, e.g. "6.00" keeps both decimals, so parse it before comparing prices
     * numerically.
     */
    private String salePrice;
    private String buttonName;
    private String normalUrl;
    private String checkUrl;
    /**
     * A flag held as text; compare it with equals, since == compares object identity, not content.
     */
    private String checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getNormalUrl() {
        return normalUrl;
    }

    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }
}
