/*
 * Holds a type tag, a text and two image references, all as strings set and read without checks.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class NoticeBean implements Serializable {

    private String type;
    private String text;
    private String avatarGif;
    /**
     * Independent of avatarGif; setting one never fills the other, so each may be null on its own.
     */
    private String avatarGifB;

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

    public String getAvatarGif() {
        return avatarGif;
    }

    public void setAvatarGif(String avatarGif) {
        this.avatarGif = avatarGif;
    }

    public String getAvatarGifB() {
        return avatarGifB;
    }

    public void setAvatarGifB(String avatarGifB) {
        this.avatarGifB = avatarGifB;
    }
}
