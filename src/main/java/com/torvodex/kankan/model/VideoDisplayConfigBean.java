package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class VideoDisplayConfigBean implements Serializable {

    /**
     * The seconds value is held as text. Parse it before use and handle null.
     */
    private String afterPlaySecond;
    private String videoSwitch;
    /**
     * The getter returns the stored list itself, not a copy.
     */
    private List<String> homePopNos;

    public String getAfterPlaySecond() {
        return afterPlaySecond;
    }

    public void setAfterPlaySecond(String afterPlaySecond) {
        this.afterPlaySecond = afterPlaySecond;
    }

    public List<String> getHomePopNos() {
        return homePopNos;
    }

    public void setHomePopNos(List<String> homePopNos) {
        this.homePopNos = homePopNos;
    }

    public String getVideoSwitch() {
        return videoSwitch;
    }

    public void setVideoSwitch(String videoSwitch) {
        this.videoSwitch = videoSwitch;
    }
}
