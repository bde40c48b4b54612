/*
 * Loads the current user's profile and fetches the share texts used to recommend the app, passing
 * each result to the view on the main thread. mView and mDisposable are inherited from
 * UserInfoContract.Presenter, which receives the view through super. getUserInfo turns a reply
 * whose code is not 100 into an HttpException, so the view has one failure callback for server and
 * network errors. getThirdPartyShareInfo reports failures only through ExceptionUtils and also
 * closes the loading dialog.
 */
package com.torvodex.kankan.ui.mine.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.ui.mine.contract.UserInfoContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.HttpException;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 我的页面：个人信息（/user/getUserInfo）和推荐给好友的分享文案（/common/activityIniConfigs）
 */
public class UserInfoPresenter extends UserInfoContract.Presenter {

    /**
     * 分享文案的配置键
     */
    private static final String SHARE_KEYS = "sharetitle,sharephrase,shareicon,shareurl";

    public UserInfoPresenter(UserInfoContract.View view) {
        super(view);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Cancels pending profile and share requests in the inherited container.
        mDisposable.clear();
    }

    @Override
    public void getUserInfo() {
        ApiModel.getInstance().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<UserInfoBean> response) {
                        // Code 100 shows the profile. Any other code goes through serviceException
                        // first, then reaches failedLoadUserInfo as a new HttpException built from
                        // the code and msg with null as its first argument. Network errors use
                        // that same callback.
                        if (response.code == 100) {
                            mView.showUserInfo(response.data);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
                            mView.failedLoadUserInfo(new HttpException(null, response.code, response.msg));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures are converted by handleException and
                        // delivered through the same failedLoadUserInfo.
                        mView.failedLoadUserInfo(ExceptionUtils.handleException(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getThirdPartyShareInfo() {
        // SHARE_KEYS goes out as one comma-separated string listing four configuration keys. The
        // reply data is typed Map<String, String>.
        ApiModel.getInstance().getWxShareInfoFromServer(SHARE_KEYS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<Map<String, String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<Map<String, String>> response) {
                        // Closed before the code check, so the dialog ends for every reply,
                        // including rejected ones.
                        DialogLoadingUtil.closeLoadingDialog();
                        if (response.code == 100) {
                            mView.showThirdPartyShareInfo(response.data);
                        } else {
                            // A reply with a code other than 100 is reported only through
                            // serviceException. showThirdPartyShareInfo is not called in that
                            // case.
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
