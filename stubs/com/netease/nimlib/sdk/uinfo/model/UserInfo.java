package com.netease.nimlib.sdk.uinfo.model;

/** Stand-in for the NetEase IM SDK's UserInfo: what a chat shows of an account. */
public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
