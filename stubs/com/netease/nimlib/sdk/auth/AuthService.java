package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;

/**
 * Stand-in for the NetEase IM SDK's AuthService: holds the logged-in IM account. The stand-in server accepts any
 * non-empty account and token. getLoginInfo() is the stand-in's own reader of that login.
 */
public class AuthService {
    private LoginInfo loginInfo;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return InvocationFuture.failed(ResponseCode.RES_UNLOGIN);
        }
        loginInfo = info;
        return InvocationFuture.success(info);
    }

    public void logout() {
        loginInfo = null;
    }

    /** The current login, or null when logged out. */
    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public String getAccount() {
        return loginInfo == null ? null : loginInfo.getAccount();
    }
}
