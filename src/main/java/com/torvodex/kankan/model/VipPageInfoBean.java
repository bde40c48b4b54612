package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class VipPageInfoBean implements Serializable {

    private String vipLabel;
    private String vipStatus;
    /**
     * vipDeadline is kept as text, so any date comparison needs the caller to parse it; nothing
     * here checks it against vipStatus.
     */
    private String vipDeadline;
    private String avatarGif;
    private String nickName;
    private String realPersonAuthStatus;
    /**
     * authorities is kept by reference, and the getter hands out the same list, so changes made by
     * callers alter this object.
     */
    private List<AuthorityBean> authorities;

    public List<AuthorityBean> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(List<AuthorityBean> authorities) {
        this.authorities = authorities;
    }

    public String getAvatarGif() {
        return avatarGif;
    }

    public void setAvatarGif(String avatarGif) {
        this.avatarGif = avatarGif;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealPersonAuthStatus() {
        return realPersonAuthStatus;
    }

    public void setRealPersonAuthStatus(String realPersonAuthStatus) {
        this.realPersonAuthStatus = realPersonAuthStatus;
    }

    public String getVipDeadline() {
        return vipDeadline;
    }

    public void setVipDeadline(String vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    public String getVipLabel() {
        return vipLabel;
    }

    public void setVipLabel(String vipLabel) {
        this.vipLabel = vipLabel;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }
}
