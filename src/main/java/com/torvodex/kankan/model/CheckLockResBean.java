/*
 * Serializable result holding one lock-status string from a lock check.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class CheckLockResBean implements Serializable {

    private String lockStatus;

    public String getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }
}
