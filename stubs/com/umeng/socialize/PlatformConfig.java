package com.umeng.socialize;

/** Stand-in for Umeng share PlatformConfig: keeps the WeChat app id and secret. */
public class PlatformConfig {

    private static String sWeixinId;
    private static String sWeixinSecret;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinId = appId;
        sWeixinSecret = appSecret;
    }
}
