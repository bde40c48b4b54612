/*
 * Holds a popup flag and two string lists, one of configured entries and one of chosen entries.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class RecReasonBean implements Serializable {

    private String checkPopUp;
    private List<String> configs;
    /**
     * The chosen list is not checked against configs; duplicates, or entries missing from configs,
     * are stored as given.
     */
    private List<String> userChosen;

    public String getCheckPopUp() {
        return checkPopUp;
    }

    public void setCheckPopUp(String checkPopUp) {
        this.checkPopUp = checkPopUp;
    }

    public List<String> getConfigs() {
        return configs;
    }

    public void setConfigs(List<String> configs) {
        this.configs = configs;
    }

    public List<String> getUserChosen() {
        return userChosen;
    }

    public void setUserChosen(List<String> userChosen) {
        this.userChosen = userChosen;
    }
}
