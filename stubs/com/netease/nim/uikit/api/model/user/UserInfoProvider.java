package com.netease.nim.uikit.api.model.user;

import android.os.Handler;
import android.os.Looper;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/** Stand-in for the NetEase IM UIKit's user info provider: profiles from the IM server (null when unknown). */
public class UserInfoProvider {

    public NimUserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    /** Answers on the main thread: success with the profile, or not (code 404) when the server has none. */
    public void getUserInfoAsync(String account, SimpleCallback<NimUserInfo> callback) {
        NimUserInfo info = getUserInfo(account);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(info != null, info, info != null ? 200 : 404));
    }
}
