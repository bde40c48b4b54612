/*
 * Holds a name, two image URLs and a received count, all as strings that start null and change
 * only through setters.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class GiftReceivedBean implements Serializable {

    private String name;
    private String normalUrl;
    private String blackUrl;
    /**
     * A count in text form, e.g. "3": Integer.parseInt gives 3, while null or non-digit text would
     * throw.
     */
    private String receivedCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNormalUrl() {
        return normalUrl;
    }

    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }

    public String getBlackUrl() {
        return blackUrl;
    }

    public void setBlackUrl(String blackUrl) {
        this.blackUrl = blackUrl;
    }

    public String getReceivedCount() {
        return receivedCount;
    }

    public void setReceivedCount(String receivedCount) {
        this.receivedCount = receivedCount;
    }
}
