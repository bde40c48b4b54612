/*
 * Holds two counts, a status, two alternative texts, an image URL and a link, all as strings with
 * plain accessors and null defaults.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class MsgStatisticsBean implements Serializable {

    /**
     * Counts arrive as text: parsing "12" gives 12, but null or empty text would make
     * Integer.parseInt throw, so check first.
     */
    private String allVisitCount;
    private String allVisitedCount;
    private String vipStatus;
    /**
     * Two texts stored side by side; nothing here picks between them, so the caller decides which
     * one to show.
     */
    private String visitedTrueText;
    private String visitedFalseText;
    private String imgUrl;
    /**
     * The link is kept as raw text; no URL format is checked before it is stored.
     */
    private String gotoUrl;

    public String getAllVisitCount() {
        return allVisitCount;
    }

    public void setAllVisitCount(String allVisitCount) {
        this.allVisitCount = allVisitCount;
    }

    public String getAllVisitedCount() {
        return allVisitedCount;
    }

    public void setAllVisitedCount(String allVisitedCount) {
        this.allVisitedCount = allVisitedCount;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getVisitedTrueText() {
        return visitedTrueText;
    }

    public void setVisitedTrueText(String visitedTrueText) {
        this.visitedTrueText = visitedTrueText;
    }

    public String getVisitedFalseText() {
        return visitedFalseText;
    }

    public void setVisitedFalseText(String visitedFalseText) {
        this.visitedFalseText = visitedFalseText;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }
}
