package com.netease.nim.uikit.business.ait;

/** Stand-in for the NetEase IM UIKit's UIKitOptions: the options the app sets when it starts the UIKit. */
public class UIKitOptions {
    /** folder for the UIKit's pictures, audio and logs */
    public String appCacheDir;
}
