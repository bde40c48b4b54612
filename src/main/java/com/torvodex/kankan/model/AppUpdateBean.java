/*
 * Serializable holder describing an available app update: version code and name, description,
 * download URL and a force-update flag.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class AppUpdateBean implements Serializable {

    /**
     * The version code is text, so comparing it with the installed code needs parsing first.
     */
    private String versionCode;
    private String versionName;
    private String updateDesc;
    private String downloadUrl;
    /**
     * The force-update flag is also a string rather than a boolean, so callers must compare it
     * against an exact text value.
     */
    private String forceUpdate;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
