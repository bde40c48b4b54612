package com.baidu.idl.face.platform;

/** Stand-in for the Baidu face SDK status of a liveness check. */
public enum FaceStatusEnum {
    OK,
    Error_NotInitialized,
    Error_Capture
}
