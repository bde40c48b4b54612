package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoBean implements Serializable {
    /**
     * vipStatus, vipDeadline and vipLabel also exist on VipPageInfoBean; the two objects share no
     * state, so updating one leaves the other unchanged.
     */
    private String vipStatus;
    private String vipDeadline;
    /**
     * Declared as ArrayList rather than List, and both accessors use that type, so callers must
     * pass an ArrayList; a plain List such as one from Arrays.asList will not compile against
     * setLockMedals.
     */
    private ArrayList<MedalBean> lockMedals;
    private String member;
    private String vipLabel;
    private String personalSound;
    private String accountId;
    /**
     * age is stored separately from birthday; no code here computes one from the other, so they
     * can disagree if only one is updated.
     */
    private String age;
    private String birthday;
    private String constellation;
    private String education;
    private String height;
    private String homeCity;
    private String homeProvince;
    private String income;
    private String integrity;
    /**
     * Unlike lockMedals, this list is typed as plain List, so any List implementation is accepted;
     * for Java serialization the list passed in must itself be Serializable.
     */
    private List<MedalBean> lightMedalDtoList;
    private String nickName;
    private String profession;
    private String realPersonAuthStatus;
    private String sex;
    /**
     * The field is an ArrayList, but getUserPhoto returns it as List while setUserPhoto accepts
     * only ArrayList, so the getter's result cannot be handed back to the setter without a cast or
     * a copy.
     */
    private ArrayList<String> userPhoto;
    private String weight;
    /**
     * educationName through realPersonAuthStatusName mirror education, homeCity, homeProvince,
     * income, sex and realPersonAuthStatus, but each setter writes only its own field. For
     * example, calling setSex with a new value leaves getSexName returning the earlier text.
     */
    private String educationName;
    private String homeCityName;
    private String homeProvinceName;
    private String incomeName;
    private String sexName;
    private String realPersonAuthStatusName;
    /**
     * vmessageStatus and pocketBalance are also fields of UserPocketBean; the two copies are not
     * linked by any code here.
     */
    private String vmessageStatus;
    private String pocketBalance;
    /**
     * Despite its name, this is an ordinary String value; nothing in this class uses it for
     * synchronization.
     */
    private String lock;
    //背景图
    private String backgroundImage;
    /**
     * backgroundStatus, checkBackgroundLike, backgroundLikeNum and backgroundFailText are separate
     * from backgroundImage; setBackgroundImage changes none of them, so after a new image is set
     * they still hold their earlier values.
     */
    private String backgroundStatus;
    private String checkBackgroundLike;
    private String zeroPocketDesc;
    private String userAuditStatus;
    /**
     * userAuditStatus and nickNameStatus are independent of nickName, so setNickName leaves both
     * as they were.
     */
    private String nickNameStatus;
    private String activeType;
    /**
     * banner and accelerateRecommendInfo are nested beans held by reference; the getters return
     * the same instance, so edits made through a getter change this object's state.
     */
    private UserBannerBean banner;
    /**
     * personalLabel and recommendedLabel are separate lists, and no code here merges, filters or
     * deduplicates them.
     */
    private List<String> personalLabel;
    private String personalSignature;
    private List<String> recommendedLabel;

    private String vmessageSubTitle;
    private String backgroundLikeNum;
    private String backgroundFailText;
    private AccelerateRecmBean accelerateRecommendInfo;

    /**
     * Every setter in this class stores its argument, null included, without checks, and every
     * getter returns the stored value unchanged, so null means the value was never set or was
     * explicitly cleared.
     */
    public String getPersonalSound() {
        return personalSound;
    }

    public void setPersonalSound(String personalSound) {
        this.personalSound = personalSound;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getVipDeadline() {
        return vipDeadline;
    }

    public void setVipDeadline(String vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    public void setLockMedals(ArrayList<MedalBean> lockMedals) {
        this.lockMedals = lockMedals;
    }

    public ArrayList<MedalBean> getLockMedals() {
        return lockMedals;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public String getHomeProvince() {
        return homeProvince;
    }

    public void setHomeProvince(String homeProvince) {
        this.homeProvince = homeProvince;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getIntegrity() {
        return integrity;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public List<MedalBean> getLightMedalDtoList() {
        return lightMedalDtoList;
    }

    public void setLightMedalDtoList(List<MedalBean> lightMedalDtoList) {
        this.lightMedalDtoList = lightMedalDtoList;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public List<String> getPersonalLabel() {
        return personalLabel;
    }

    public void setPersonalLabel(List<String> personalLabel) {
        this.personalLabel = personalLabel;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getRealPersonAuthStatus() {
        return realPersonAuthStatus;
    }

    public void setRealPersonAuthStatus(String realPersonAuthStatus) {
        this.realPersonAuthStatus = realPersonAuthStatus;
    }

    public List<String> getRecommendedLabel() {
        return recommendedLabel;
    }

    public void setRecommendedLabel(List<String> recommendedLabel) {
        this.recommendedLabel = recommendedLabel;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public List<String> getUserPhoto() {
        return userPhoto;
    }

    /**
     * This stores the given ArrayList itself, so a caller's later add or remove calls on it also
     * change this bean's photo list.
     */
    public void setUserPhoto(ArrayList<String> userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getEducationName() {
        return educationName;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }

    public String getHomeCityName() {
        return homeCityName;
    }

    public void setHomeCityName(String homeCityName) {
        this.homeCityName = homeCityName;
    }

    public String getHomeProvinceName() {
        return homeProvinceName;
    }

    public void setHomeProvinceName(String homeProvinceName) {
        this.homeProvinceName = homeProvinceName;
    }

    public String getIncomeName() {
        return incomeName;
    }

    public void setIncomeName(String incomeName) {
        this.incomeName = incomeName;
    }

    public String getSexName() {
        return sexName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public String getRealPersonAuthStatusName() {
        return realPersonAuthStatusName;
    }

    public void setRealPersonAuthStatusName(String realPersonAuthStatusName) {
        this.realPersonAuthStatusName = realPersonAuthStatusName;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getUserAuditStatus() {
        return userAuditStatus;
    }

    public void setUserAuditStatus(String userAuditStatus) {
        this.userAuditStatus = userAuditStatus;
    }

    public String getNickNameStatus() {
        return nickNameStatus;
    }

    public void setNickNameStatus(String nickNameStatus) {
        this.nickNameStatus = nickNameStatus;
    }

    public String getActiveType() {
        return activeType;
    }

    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }

    public UserBannerBean getBanner() {
        return banner;
    }

    public void setBanner(UserBannerBean banner) {
        this.banner = banner;
    }

    /**
     * zeroPocketDesc is a separate text, and nothing here ties it to the value of pocketBalance.
     */
    public String getZeroPocketDesc() {
        return zeroPocketDesc;
    }

    public void setZeroPocketDesc(String zeroPocketDesc) {
        this.zeroPocketDesc = zeroPocketDesc;
    }

    /**
     * The balance is a String, so a value like "12.50" must be parsed by the caller;
     * Double.parseDouble, for example, throws NullPointerException if the field was never set.
     */
    public String getPocketBalance() {
        return pocketBalance;
    }

    public void setPocketBalance(String pocketBalance) {
        this.pocketBalance = pocketBalance;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getVmessageStatus() {
        return vmessageStatus;
    }

    public void setVmessageStatus(String vmessageStatus) {
        this.vmessageStatus = vmessageStatus;
    }

    public String getVmessageSubTitle() {
        return vmessageSubTitle;
    }

    public void setVmessageSubTitle(String vmessageSubTitle) {
        this.vmessageSubTitle = vmessageSubTitle;
    }

    public String getVipLabel() {
        return vipLabel;
    }

    public void setVipLabel(String vipLabel) {
        this.vipLabel = vipLabel;
    }

    public String getBackgroundFailText() {
        return backgroundFailText;
    }

    public void setBackgroundFailText(String backgroundFailText) {
        this.backgroundFailText = backgroundFailText;
    }

    public String getBackgroundLikeNum() {
        return backgroundLikeNum;
    }

    public void setBackgroundLikeNum(String backgroundLikeNum) {
        this.backgroundLikeNum = backgroundLikeNum;
    }

    public String getBackgroundStatus() {
        return backgroundStatus;
    }

    public void setBackgroundStatus(String backgroundStatus) {
        this.backgroundStatus = backgroundStatus;
    }

    public String getCheckBackgroundLike() {
        return checkBackgroundLike;
    }

    public void setCheckBackgroundLike(String checkBackgroundLike) {
        this.checkBackgroundLike = checkBackgroundLike;
    }

    public AccelerateRecmBean getAccelerateRecommendInfo() {
        return accelerateRecommendInfo;
    }

    public void setAccelerateRecommendInfo(AccelerateRecmBean accelerateRecommendInfo) {
        this.accelerateRecommendInfo = accelerateRecommendInfo;
    }
}
