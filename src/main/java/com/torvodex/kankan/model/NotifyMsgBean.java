/*
 * Holds a nickname, image, distance, auth status and text as strings; VipPopDtoBean embeds one as
 * its messageDto.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class NotifyMsgBean implements Serializable {

    private String nickName;
    private String avatarGif;
    /**
     * Distance is text, so units and formatting are whatever was stored; nothing here converts it.
     */
    private String distance;
    /**
     * The status is a string, not a boolean; compare it with equals, not ==, since two equal
     * strings may be different objects.
     */
    private String realPersonAuthStatus;
    private String text;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarGif() {
        return avatarGif;
    }

    public void setAvatarGif(String avatarGif) {
        this.avatarGif = avatarGif;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRealPersonAuthStatus() {
        return realPersonAuthStatus;
    }

    public void setRealPersonAuthStatus(String realPersonAuthStatus) {
        this.realPersonAuthStatus = realPersonAuthStatus;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
