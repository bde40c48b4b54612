/*
 * Holds one posted item: ids, author name, medal name, content, an image list, a creation time, a
 * like count and a liked flag, all strings except the list. Implementing LoatheType lets it share
 * a list with LoatheUserBean.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class TopicDtoBean implements Serializable, LoatheType {

    private String topicId;
    private String accountId;
    private String nickName;
    private String medalName;
    private String content;
    /**
     * Kept by reference, so a list changed after setImgList also changes what getImgList returns.
     */
    private List<String> imgList;
    /**
     * Time kept as text: Long.parseLong("1000") gives 1000, while a null or non-digit value
     * throws.
     */
    private String createTimeMillis;
    /**
     * The like count and liked flag are stored separately; changing one does not update the other,
     * so callers must set both.
     */
    private String likeNum;
    private String userLiked;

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getCreateTimeMillis() {
        return createTimeMillis;
    }

    public void setCreateTimeMillis(String createTimeMillis) {
        this.createTimeMillis = createTimeMillis;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getUserLiked() {
        return userLiked;
    }

    public void setUserLiked(String userLiked) {
        this.userLiked = userLiked;
    }
}
