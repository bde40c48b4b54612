/*
 * Initializes the face liveness SDK through FaceSDKManager with this class's fixed license id and
 * license file name.
 */
package com.torvodex.kankan.constant;

import androidx.fragment.app.FragmentActivity;

import com.baidu.idl.face.platform.FaceSDKManager;

/**
 * 百度人脸活体检测配置：在打开活体检测页面（CustomFaceLivenessActivity）之前初始化 SDK
 */
public final class FaceDetectConfig {

    public static final String LICENSE_ID = "kankan-face-android";
    public static final String LICENSE_FILE_NAME = "idl-license.face-android";

    private FaceDetectConfig() {
    }

    public static void initFaceSDKConfig(FragmentActivity activity) {
        FaceSDKManager.getInstance().initialize(activity, LICENSE_ID, LICENSE_FILE_NAME);
    }
}
