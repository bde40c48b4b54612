/*
 * Serializable holder for a list of reminder strings; the list may be null until set.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class AntiSpamBean implements Serializable {

    private List<String> remind;

    public List<String> getRemind() {
        return remind;
    }

    public void setRemind(List<String> remind) {
        this.remind = remind;
    }
}
