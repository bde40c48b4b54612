package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class VideoVoBean implements Serializable {

    private String accountId;
    private String avatarGif;
    private String nickName;
    private String videoUrl;
    private String age;
    /**
     * distance and age are Strings, so any sorting or comparison by them must parse first;
     * compared as text, "10" sorts before "9".
     */
    private String distance;
    private String realPersonAuth;
    /**
     * Despite the name, sexEnum is a String, so whatever text is supplied is stored, not only a
     * fixed set of constants.
     */
    private String sexEnum;
    /**
     * medals is stored and returned as the same reference, so changes the caller makes to the list
     * appear here.
     */
    private List<MedalBean> medals;
    private String wexinStatus;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAvatarGif() {
        return avatarGif;
    }

    public void setAvatarGif(String avatarGif) {
        this.avatarGif = avatarGif;
    }

    public List<MedalBean> getMedals() {
        return medals;
    }

    public void setMedals(List<MedalBean> medals) {
        this.medals = medals;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRealPersonAuth() {
        return realPersonAuth;
    }

    public void setRealPersonAuth(String realPersonAuth) {
        this.realPersonAuth = realPersonAuth;
    }

    public String getSexEnum() {
        return sexEnum;
    }

    public void setSexEnum(String sexEnum) {
        this.sexEnum = sexEnum;
    }

    public String getWexinStatus() {
        return wexinStatus;
    }

    public void setWexinStatus(String wexinStatus) {
        this.wexinStatus = wexinStatus;
    }
}
