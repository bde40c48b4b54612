/*
 * Holds a type tag, text, link, two counts as strings and a list of image strings, with plain
 * accessors.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class SemBean implements Serializable {

    private String type;
    private String text;
    private String gotoUrl;
    /**
     * allNum and balanceAmount are text, so parse them before any sum; added as strings, "3" and
     * "4" concatenate to "34".
     */
    private String allNum;
    private String balanceAmount;
    /**
     * Stored by reference and null until set, so callers iterating it must check for null.
     */
    private List<String> images;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getAllNum() {
        return allNum;
    }

    public void setAllNum(String allNum) {
        this.allNum = allNum;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
