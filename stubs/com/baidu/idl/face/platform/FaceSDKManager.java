package com.baidu.idl.face.platform;

import android.content.Context;

/**
 * Stand-in for the Baidu face SDK manager: the SDK is set up once per process before a liveness
 * check. There is no licence server here, so initialize only records that it was called.
 */
public final class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private boolean mInitialized;

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }
}
