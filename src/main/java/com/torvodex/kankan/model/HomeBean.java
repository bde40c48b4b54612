/*
 * Holds one profile record for a list: identity, appearance and activity values as strings, two
 * lists of MedalBean and a list of plain strings. No method computes or checks anything; each
 * getter returns exactly what its setter last stored, and every field is null before that. Lists
 * are kept by reference, so a caller that changes a returned list changes this bean, and a caller
 * that needs a separate copy must build one itself.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {

    private String accountId;
    private String nickName;
    private String headImg;
    private String sex;
    /**
     * Numeric-looking values such as age, distance and income are plain text here; a caller
     * wanting a number must parse it, e.g. Integer.parseInt("25") gives 25, and must first handle
     * null.
     */
    private String age;
    private String city;
    private String distance;
    private String income;
    private String profession;
    private String introduction;
    private String photoNum;
    private String activeTime;
    /**
     * Status-like fields are free text; no allowed set of values is enforced, so any string,
     * including an empty one, is accepted.
     */
    private String activeType;
    private String realPersonAuth;
    private String vipStatus;
    private String vipLabel;
    private String wexinStatus;
    private String lock;
    /**
     * medals and lockMedals share the MedalBean type but are independent lists; setting one leaves
     * the other untouched.
     */
    private List<MedalBean> medals;
    private List<MedalBean> lockMedals;
    /**
     * Plain strings rather than beans, so each element is shown or compared as text.
     */
    private List<String> recReasons;
    /**
     * Stored as text, so sorting by it as a string would put "10" before "9"; parse it before
     * comparing numerically.
     */
    private String score;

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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(String photoNum) {
        this.photoNum = photoNum;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public String getActiveType() {
        return activeType;
    }

    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }

    public String getRealPersonAuth() {
        return realPersonAuth;
    }

    public void setRealPersonAuth(String realPersonAuth) {
        this.realPersonAuth = realPersonAuth;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getVipLabel() {
        return vipLabel;
    }

    public void setVipLabel(String vipLabel) {
        this.vipLabel = vipLabel;
    }

    public String getWexinStatus() {
        return wexinStatus;
    }

    public void setWexinStatus(String wexinStatus) {
        this.wexinStatus = wexinStatus;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    /**
     * Returns the stored list itself, which is null when never set, so callers should test for
     * null before iterating.
     */
    public List<MedalBean> getMedals() {
        return medals;
    }

    public void setMedals(List<MedalBean> medals) {
        this.medals = medals;
    }

    public List<MedalBean> getLockMedals() {
        return lockMedals;
    }

    public void setLockMedals(List<MedalBean> lockMedals) {
        this.lockMedals = lockMedals;
    }

    public List<String> getRecReasons() {
        return recReasons;
    }

    public void setRecReasons(List<String> recReasons) {
        this.recReasons = recReasons;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
