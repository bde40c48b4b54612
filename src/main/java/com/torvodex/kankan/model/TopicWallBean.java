package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this bean also writes every DynamicBean in topics, so that type must stay
 * Serializable.
 */
public class TopicWallBean implements Serializable {

    private String gotoUrl;
    private String text;
    /**
     * The getter returns the stored list itself, which is null until set.
     */
    private List<DynamicBean> topics;

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<DynamicBean> getTopics() {
        return topics;
    }

    public void setTopics(List<DynamicBean> topics) {
        this.topics = topics;
    }
}
