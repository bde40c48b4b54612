/*
 * Holds the fields of one pushed item: a type tag, sender nickname, two image references, a
 * message body and a flag, all strings.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class PushContentBean implements Serializable {

    /**
     * The type is free text; no set of values is enforced here, so callers branching on it with
     * equals should also cover unknown values.
     */
    private String type;
    private String nickName;
    private String avatarGif;
    private String imgUrl;
    private String messageBody;
    /**
     * A flag kept as a string, so "true", "1" or null are all possible, and none is converted.
     */
    private String checkVisited;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getCheckVisited() {
        return checkVisited;
    }

    public void setCheckVisited(String checkVisited) {
        this.checkVisited = checkVisited;
    }
}
