/*
 * Holds one medal's id, name and two image URLs as text; HomeBean keeps these in its medals and
 * lockMedals lists.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class MedalBean implements Serializable {

    private String id;
    private String medalName;
    private String imgUrl;
    /**
     * A second URL kept apart from imgUrl; the class never falls back from one to the other, so
     * either may be null on its own.
     */
    private String userImgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }
}
