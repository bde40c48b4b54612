/*
 * Serializable holder for one feed post. It carries the topic and author IDs, the author's
 * nickname, avatar GIF, VIP flag and medal, the post content, an image list, the creation time, a
 * like count and a userLiked flag.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class DynamicBean implements Serializable {

    private String topicId;
    private String accountId;
    private String nickName;
    private String avatarGif;
    /**
     * VIP status is a primitive boolean, so an unset value reads as false.
     */
    private boolean vipStatus;
    private String medalName;
    private String content;
    /**
     * The image list may be null until set, so check it before counting or iterating.
     */
    private List<String> imgURLList;
    /**
     * Creation time is text and must be parsed before any date arithmetic.
     */
    private String createTime;
    /**
     * likeNum and userLiked are separate fields, so a local like toggle must update both together,
     * e.g. 5 and false become 6 and true.
     */
    private int likeNum;
    private boolean userLiked;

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

    public boolean isVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(boolean vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgURLList() {
        return imgURLList;
    }

    public void setImgURLList(List<String> imgURLList) {
        this.imgURLList = imgURLList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isUserLiked() {
        return userLiked;
    }

    public void setUserLiked(boolean userLiked) {
        this.userLiked = userLiked;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
