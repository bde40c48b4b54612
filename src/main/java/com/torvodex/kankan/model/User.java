package com.torvodex.kankan.model;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * showLayer and the check fields below are Strings rather than booleans, so any test against
     * them happens in callers and must allow for null.
     */
    private String showLayer;
    private String checkClubMember;
    private String accountId;
    private String sessionId;
    private String checkVisited;
    private String sex;
    private LayerBean layer;
    private String nickName;
    /**
     * As a primitive boolean it defaults to false, so a freshly built User reads as not finished
     * even when no value was supplied, unlike the String flags, which read null.
     */
    private boolean finished;
    private FlashConfigBean config;
    private String checkVip;
    private String videoAuthStatus;
    /**
     * A Java serialization write of User includes videoChat, layer and config, so each non-null
     * nested bean must itself be Serializable.
     */
    private VideoDisplayConfigBean videoChat;


    public String getCheckVip() {
        return checkVip;
    }

    public void setCheckVip(String checkVip) {
        this.checkVip = checkVip;
    }

    public String getVideoAuthStatus() {
        return videoAuthStatus;
    }

    public void setVideoAuthStatus(String videoAuthStatus) {
        this.videoAuthStatus = videoAuthStatus;
    }

    public FlashConfigBean getConfig() {
        return config;
    }

    public void setConfig(FlashConfigBean config) {
        this.config = config;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCheckClubMember() {
        return checkClubMember;
    }

    public void setCheckClubMember(String checkClubMember) {
        this.checkClubMember = checkClubMember;
    }

    public LayerBean getLayer() {
        return layer;
    }

    public void setLayer(LayerBean layer) {
        this.layer = layer;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShowLayer() {
        return showLayer;
    }

    public void setShowLayer(String showLayer) {
        this.showLayer = showLayer;
    }

    public VideoDisplayConfigBean getVideoChat() {
        return videoChat;
    }

    public void setVideoChat(VideoDisplayConfigBean videoChat) {
        this.videoChat = videoChat;
    }

    public String getCheckVisited() {
        return checkVisited;
    }

    public void setCheckVisited(String checkVisited) {
        this.checkVisited = checkVisited;
    }
}
