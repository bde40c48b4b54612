/*
 * Wraps a list of HomeBean records with three text values, storing everything as given and
 * returning the same references.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class HomeDataBean implements Serializable {

    private String flag;
    private String firstCity;
    private String inFlashChatTime;
    /**
     * Null until setHomeDtoList runs; an empty list and a null one stay distinct, so callers must
     * check for both.
     */
    private List<HomeBean> homeDtoList;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFirstCity() {
        return firstCity;
    }

    public void setFirstCity(String firstCity) {
        this.firstCity = firstCity;
    }

    public String getInFlashChatTime() {
        return inFlashChatTime;
    }

    public void setInFlashChatTime(String inFlashChatTime) {
        this.inFlashChatTime = inFlashChatTime;
    }

    public List<HomeBean> getHomeDtoList() {
        return homeDtoList;
    }

    public void setHomeDtoList(List<HomeBean> homeDtoList) {
        this.homeDtoList = homeDtoList;
    }
}
