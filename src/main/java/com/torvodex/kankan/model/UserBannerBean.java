/*
 * Pairs an image URL with a link URL, both strings stored and returned unchanged, and null until
 * set.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class UserBannerBean implements Serializable {

    private String imgUrl;
    private String gotoUrl;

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
