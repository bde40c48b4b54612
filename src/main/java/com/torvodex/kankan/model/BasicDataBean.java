/*
 * Serializable holder for two basic profile values, the avatar GIF and the user audit status, both
 * kept as strings.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class BasicDataBean implements Serializable {

    private String avatarGif;
    /**
     * Audit status is text, and null means it is unset.
     */
    private String userAuditStatus;

    public String getAvatarGif() {
        return avatarGif;
    }

    public void setAvatarGif(String avatarGif) {
        this.avatarGif = avatarGif;
    }

    public String getUserAuditStatus() {
        return userAuditStatus;
    }

    public void setUserAuditStatus(String userAuditStatus) {
        this.userAuditStatus = userAuditStatus;
    }
}
