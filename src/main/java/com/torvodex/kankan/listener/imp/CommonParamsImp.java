/*
 * Supplies the shared parameters for every request: the stored login account ID and session ID,
 * added only as a pair.
 */
package com.torvodex.kankan.listener.imp;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.widget.library.http.LibraryListenerProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个请求的公共参数：登录后带上账号和 sessionId（与 MyApplication.isUserLoggedin 读同样的键）
 */
public class CommonParamsImp implements LibraryListenerProvider.OnParamsListener {

    @Override
    public Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        String accountId = SPUtils.getInstance().getString("key_login_accountId");
        String sessionId = SPUtils.getInstance().getString("key_login_sessionId");
        // Both values must be non-empty; with either one missing, the map comes back empty rather
        // than null, so the request carries no login parameters.
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(sessionId)) {
            params.put("accountId", accountId);
            params.put("sessionId", sessionId);
        }
        return params;
    }
}
