/*
 * Starts the carrier one-click flow for the given activity. Its callback opens LoginActivity for
 * result, passing the token and a jump-to-main flag; when started from the splash screen, the
 * splash activity finishes right after.
 */
package com.torvodex.kankan.ui.account.activity;

import android.app.Activity;
import android.content.Intent;

import com.torvodex.kankan.ui.splash.activity.SplashActivity;

import carrier.OneClickAuth;

/**
 * 一键登录：运营商一键登录取得的 token 交给手机号登录页，由它走 /api/uc/login/oneclick。
 * 没有运营商一键登录可用、选择其他手机号或一键登录失败时，显示手机号登录页（request 104，登录成功返回 RESULT_OK）。
 */
public class OnePassUtil {

    private Activity mActivity;

    public OnePassUtil(Activity activity) {
        mActivity = activity;
    }

    public void onePass() {
        OneClickAuth.login(mActivity, this::openLogin);
    }

    /**
     * @param token 运营商一键登录的 token：登录页用它登录；null 时显示登录页
     */
    private void openLogin(String token) {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        //启动页之后没有可返回的页面，登录成功后进入主页
        boolean isFromSplash = mActivity instanceof SplashActivity;
        // Only the splash screen asks for MainActivity afterwards, because finishing it leaves
        // nothing to return to.
        intent.putExtra(LoginActivity.TAG_JUMP_MAIN, isFromSplash);
        intent.putExtra(LoginActivity.TAG_ONE_PASS_TOKEN, token);
        mActivity.startActivityForResult(intent, 104);
        if (isFromSplash) {
            mActivity.finish();
        }
    }
}
