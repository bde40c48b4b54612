/*
 * Serializable holder for one chat-list user: identity, profile details, active time and auth
 * status, a medal list, message time and ID, and visit counts. Every field except the medal list
 * is a string. Numeric values such as age, distance, message time and counts must therefore be
 * parsed by whoever uses them.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class ChatsBean implements Serializable {

    private String accountId;
    private String nickName;
    private String headImg;
    private String sex;
    /**
     * Age is kept as text, so an empty or missing value reads as null, not 0.
     */
    private String age;
    private String city;
    private String distance;
    private String income;
    private String profession;
    private String activeTime;
    /**
     * Auth status is a string value and must be matched as text.
     */
    private String realPersonAuthStatus;
    /**
     * The medal list stays null until set, so iterate it only after a null check.
     */
    private List<MedalBean> lightMedalDtoList;
    /**
     * Message time is held as text and must be parsed to a long before comparing or formatting
     * times.
     */
    private String msgTimeMillis;
    /**
     * Visit count and max count are strings; compare them only after parsing, since text ordering
     * puts "10" before "9".
     */
    private String visitCount;
    private String maxCount;
    private String msgId;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public String getRealPersonAuthStatus() {
        return realPersonAuthStatus;
    }

    public void setRealPersonAuthStatus(String realPersonAuthStatus) {
        this.realPersonAuthStatus = realPersonAuthStatus;
    }

    public List<MedalBean> getLightMedalDtoList() {
        return lightMedalDtoList;
    }

    public void setLightMedalDtoList(List<MedalBean> lightMedalDtoList) {
        this.lightMedalDtoList = lightMedalDtoList;
    }

    public String getMsgTimeMillis() {
        return msgTimeMillis;
    }

    public void setMsgTimeMillis(String msgTimeMillis) {
        this.msgTimeMillis = msgTimeMillis;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public String getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(String maxCount) {
        this.maxCount = maxCount;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
