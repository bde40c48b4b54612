/*
 * Keeps one shared set of sign-up values in a single eagerly created instance; every caller of
 * getInstance reads and writes the same fields.
 */
package com.torvodex.kankan.model;

/**
 * Registration data collected across the sign-up screens until /api/uc/login/reg sends it.
 */
public class RegisterInfoHolder {

    /**
     * Created once when the class initializes, so getInstance never returns null and never makes a
     * second object.
     */
    private static final RegisterInfoHolder INSTANCE = new RegisterInfoHolder();

    /**
     * Not Serializable, unlike the beans around it, so its values live only in memory.
     */
    private String sex;
    private String nickName;
    private String birthday;
    private String height;
    private String weight;
    private String income;
    /**
     * No method here clears these fields, so values from an earlier sign-up stay until each setter
     * overwrites them.
     */
    private String imgUrl;

    public static RegisterInfoHolder getInstance() {
        return INSTANCE;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
