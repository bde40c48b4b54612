package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class SplashResult implements Serializable {

    private String videoVerifyTimeOutSucceed;
    /**
     * Java serialization of this object also writes the nested beans, so a non-null vmessageConfig
     * or antiSpam must itself be Serializable or writeObject throws NotSerializableException;
     * VMsgConfigBean is.
     */
    private VMsgConfigBean vmessageConfig;
    private String isGirlGiveVip;
    private String key;
    private AntiSpamBean antiSpam;
    private String id;
    private String auditStatus;
    private String videoSwitch;
    private List<String> bottomTabNames;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getVideoVerifyTimeOutSucceed() {
        return videoVerifyTimeOutSucceed;
    }

    public void setVideoVerifyTimeOutSucceed(String videoVerifyTimeOutSucceed) {
        this.videoVerifyTimeOutSucceed = videoVerifyTimeOutSucceed;
    }

    public AntiSpamBean getAntiSpam() {
        return antiSpam;
    }

    public void setAntiSpam(AntiSpamBean antiSpam) {
        this.antiSpam = antiSpam;
    }

    public String getVideoSwitch() {
        return videoSwitch;
    }

    public void setVideoSwitch(String videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public String getIsGirlGiveVip() {
        return isGirlGiveVip;
    }

    public void setIsGirlGiveVip(String isGirlGiveVip) {
        this.isGirlGiveVip = isGirlGiveVip;
    }

    public List<String> getBottomTabNames() {
        return bottomTabNames;
    }

    public void setBottomTabNames(List<String> bottomTabNames) {
        this.bottomTabNames = bottomTabNames;
    }

    public VMsgConfigBean getVmessageConfig() {
        return vmessageConfig;
    }

    public void setVmessageConfig(VMsgConfigBean vmessageConfig) {
        this.vmessageConfig = vmessageConfig;
    }
}
