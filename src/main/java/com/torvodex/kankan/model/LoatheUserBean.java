/*
 * Holds an account id, nickname and head image as strings; implementing LoatheType lets it share
 * one list with TopicDtoBean.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

/**
 * LoatheType declares no methods, so implementing it adds nothing to write here.
 */
public class LoatheUserBean implements Serializable, LoatheType {

    private String accountId;
    private String nickName;
    private String headImg;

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

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
