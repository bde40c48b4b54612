/*
 * Serializable data holder for a popup's close value, avatar GIF, banner text and link, and a list
 * of VisitPBean products. Every accessor reads or writes its field directly, with no checks or
 * defaults.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class VisitPopBean implements Serializable {

    private String close;
    private String avatarGif;
    private String bannerText;
    private String bannerUrl;
    /**
     * setProducts keeps the caller's list reference, so later changes to that list show through
     * getProducts; a null list stays null.
     */
    private List<VisitPBean> products;

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getAvatarGif() {
        return avatarGif;
    }

    public void setAvatarGif(String avatarGif) {
        this.avatarGif = avatarGif;
    }

    public String getBannerText() {
        return bannerText;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public List<VisitPBean> getProducts() {
        return products;
    }

    public void setProducts(List<VisitPBean> products) {
        this.products = products;
    }
}
