package com.umeng.socialize.bean;

/** Stand-in for Umeng share SHARE_MEDIA: the share targets the app offers, with their board labels and apps. */
public enum SHARE_MEDIA {
    WEIXIN("微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("朋友圈", "com.tencent.mm");

    private final String mLabel;
    private final String mPackageName;

    SHARE_MEDIA(String label, String packageName) {
        mLabel = label;
        mPackageName = packageName;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
