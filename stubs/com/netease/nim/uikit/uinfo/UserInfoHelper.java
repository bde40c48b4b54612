package com.netease.nim.uikit.uinfo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/** Stand-in for the (app-extended) NetEase IM UIKit's UserInfoHelper: names and profile fields for the chat screens. */
public class UserInfoHelper {

    /** The account's nickname, or the account itself when the IM server has no name for it. */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        NimUserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        return info == null || TextUtils.isEmpty(info.getName()) ? account : info.getName();
    }

    /** "wexinStatus" of the account's extension JSON (whether its WeChat number may be exchanged), or null. */
    public static String getUserExtensionWeChatNumStatus(String account) {
        NimUserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        if (info == null || TextUtils.isEmpty(info.getExtension())) {
            return null;
        }
        try {
            JSONObject extension = JSON.parseObject(info.getExtension());
            return extension == null ? null : extension.getString("wexinStatus");
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void registerObserver(UserInfoObserver observer) {
        NimUIKit.getUserInfoObservable().registerObserver(observer, true);
    }

    public static void unregisterObserver(UserInfoObserver observer) {
        NimUIKit.getUserInfoObservable().registerObserver(observer, false);
    }
}
