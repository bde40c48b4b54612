package com.huawei.hms.support.common;

import android.app.Application;

/** Stand-in for Huawei HMS ActivityMgr: push is not available here, so init only keeps the application. */
public enum ActivityMgr {
    INST;

    private Application mApplication;

    public void init(Application application) {
        mApplication = application;
    }
}
