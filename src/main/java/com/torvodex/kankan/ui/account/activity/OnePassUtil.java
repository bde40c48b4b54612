package com.torvodex.kankan.ui.account.activity;

import android.app.Activity;
import android.content.Intent;

import com.torvodex.kankan.ui.splash.activity.SplashActivity;

/**
 * 一键登录：运营商一键登录取得 token 后走 /api/uc/login/oneclick。
 * 没有运营商一键登录可用时，打开手机号登录页（request 104，登录成功返回 RESULT_OK）。
 */
public class OnePassUtil {

    private Activity mActivity;

    public OnePassUtil(Activity activity) {
        mActivity = activity;
    }

    public void onePass() {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        //启动页之后没有可返回的页面，登录成功后进入主页
        boolean isFromSplash = mActivity instanceof SplashActivity;
        intent.putExtra(LoginActivity.TAG_JUMP_MAIN, isFromSplash);
        mActivity.startActivityForResult(intent, 104);
        if (isFromSplash) {
            mActivity.finish();
        }
    }
}
