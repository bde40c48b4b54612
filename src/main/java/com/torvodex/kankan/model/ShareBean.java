/*
 * Holds one shared post's values as plain fields with no logic: text, a list of image strings, a
 * location string with separate longitude and latitude, a count, a date and a medal image
 * reference. Each getter returns exactly what its setter last stored, or null if it was never set.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class ShareBean implements Serializable {

    private String shareContent;
    /**
     * The setter keeps the caller's list object itself rather than a copy, so later changes to
     * that list show through getShareImageList.
     */
    private List<String> shareImageList;

    private String locationStr;
    //动态位置--经度
    private String longitude;
    //动态位置--纬度
    private String latitude;
    /**
     * Like longitude and latitude, zanCount is a String and not a number, so any arithmetic needs
     * the caller to parse it; a null or non-numeric value fails at that parse, not here.
     */
    private String zanCount;
    private String shareDate;
    private String medalImageUrl;

    public String getShareDate() {
        return shareDate;
    }

    public void setShareDate(String shareDate) {
        this.shareDate = shareDate;
    }

    public String getMedalImageUrl() {
        return medalImageUrl;
    }

    public void setMedalImageUrl(String medalImageUrl) {
        this.medalImageUrl = medalImageUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public List<String> getShareImageList() {
        return shareImageList;
    }

    public void setShareImageList(List<String> shareImageList) {
        this.shareImageList = shareImageList;
    }

    public String getLocationStr() {
        return locationStr;
    }

    public void setLocationStr(String locationStr) {
        this.locationStr = locationStr;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getZanCount() {
        return zanCount;
    }

    public void setZanCount(String zanCount) {
        this.zanCount = zanCount;
    }
}
