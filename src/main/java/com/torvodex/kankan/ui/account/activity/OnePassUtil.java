package com.torvodex.kankan.ui.account.activity;

import android.app.Activity;
import android.content.Intent;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.User;
import com.torvodex.kankan.ui.splash.activity.SplashActivity;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import carrier.OneClickAuth;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 一键登录：运营商一键登录取得 token 后走 /api/uc/login/oneclick，登录的账号交给手机号登录页保存。
 * 没有运营商一键登录可用、选择其他手机号或一键登录失败时，打开手机号登录页（request 104，登录成功返回 RESULT_OK）。
 */
public class OnePassUtil {

    private Activity mActivity;

    public OnePassUtil(Activity activity) {
        mActivity = activity;
    }

    public void onePass() {
        OneClickAuth.login(mActivity, token -> {
            if (token == null) {
                openLogin(null);
                return;
            }
            DialogLoadingUtil.showLoadingDialog(mActivity);
            ApiModel.getInstance().setonePass(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<ResultResponse<User>>() {
                        @Override
                        public void onNext(ResultResponse<User> response) {
                            DialogLoadingUtil.closeLoadingDialog();
                            if (response.code == 100 && response.data != null) {
                                openLogin(response.data);
                            } else {
                                ExceptionUtils.serviceException(response.code, response.msg);
                                openLogin(null);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogLoadingUtil.closeLoadingDialog();
                            ExceptionUtils.handleException(e);
                            openLogin(null);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });
    }

    /**
     * @param user 一键登录的账号：登录页保存后即关闭；null 时显示登录页
     */
    private void openLogin(User user) {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        //启动页之后没有可返回的页面，登录成功后进入主页
        boolean isFromSplash = mActivity instanceof SplashActivity;
        intent.putExtra(LoginActivity.TAG_JUMP_MAIN, isFromSplash);
        intent.putExtra(LoginActivity.TAG_LOGIN_USER, user);
        mActivity.startActivityForResult(intent, 104);
        if (isFromSplash) {
            mActivity.finish();
        }
    }
}
