/*
 * Describes one entry of a gift list with four text fields, a coin amount as text and a boolean
 * flag, using plain accessors and no validation.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class GiftVoBean implements Serializable {

    private String id;
    private String name;
    private String label;
    private String normalUrl;
    private String coinAmount;
    /**
     * The only primitive field, so it reads false rather than null until setMoreButtonBean(true)
     * runs.
     */
    private boolean moreButtonBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNormalUrl() {
        return normalUrl;
    }

    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }

    public String getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(String coinAmount) {
        this.coinAmount = coinAmount;
    }

    /**
     * Uses the is prefix, the JavaBeans form for boolean properties.
     */
    public boolean isMoreButtonBean() {
        return moreButtonBean;
    }

    public void setMoreButtonBean(boolean moreButtonBean) {
        this.moreButtonBean = moreButtonBean;
    }
}
