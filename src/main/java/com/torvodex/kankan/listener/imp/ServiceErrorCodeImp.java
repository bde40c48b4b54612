/*
 * Reacts to server error codes by logging the user out when the code is 101: it blanks the two
 * stored login keys and relaunches the app's launcher activity in a fresh task.
 */
package com.torvodex.kankan.listener.imp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.torvodex.kankan.widget.library.http.LibraryListenerProvider;

/**
 * 服务端错误码处理：登录失效（101）时退出登录（与 MyApplication.setLoginOutStatus 清同样的键），
 * 清空页面栈重新打开启动页，启动页校验不到登录信息后进入登录
 */
public class ServiceErrorCodeImp implements LibraryListenerProvider.OnServiceResponseErrorCodeListener {

    /**
     * 登录已失效
     */
    private static final int CODE_SESSION_LOST = 101;

    @Override
    public void onServiceResponseErrorCode(int code, String msg) {
        if (code != CODE_SESSION_LOST) {
            return;
        }
        SPUtils spUtils = SPUtils.getInstance();
        // With no stored login there is nothing to clear, so further 101 responses after the first
        // logout return here and do not relaunch the app again.
        if (TextUtils.isEmpty(spUtils.getString("key_login_accountId"))
                || TextUtils.isEmpty(spUtils.getString("key_login_sessionId"))) {
            return;
        }
        spUtils.put("key_login_accountId", "");
        spUtils.put("key_login_sessionId", "");
        Context context = Utils.getApp();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // CLEAR_TASK together with NEW_TASK drops every existing activity; NEW_TASK is also
            // required because the start comes from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
