/*
 * Drives a user's home page: profile, VIP status, a list of topic dynamics, and liking or deleting
 * a topic. It builds on MyGiftPresenter, which receives the same view, and keeps its own
 * subscription container next to the parent's; unSubscribe clears both. Each request runs on an io
 * thread and reports on the main thread. Server replies for profile, like and delete close the
 * loading dialog first, then accept only code 100 and send other codes to
 * ExceptionUtils.serviceException. The topic list instead hands code, msg and data to the view to
 * judge.
 */
package com.torvodex.kankan.ui.home.presenter;

import android.text.TextUtils;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.ui.home.contract.UserHomeContract;
import com.torvodex.kankan.ui.mine.presenter.MyGiftPresenter;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserHomePresenter extends MyGiftPresenter implements UserHomeContract.Presenter {

    private UserHomeContract.View mView;
    /**
     * This container is separate from the one MyGiftPresenter holds, so both must be cleared;
     * unSubscribe does this.
     */
    private CompositeDisposable mDisposable;

    public UserHomePresenter(UserHomeContract.View view) {
        // The view is handed to MyGiftPresenter as well, so its type must also be accepted by that
        // presenter's constructor.
        super(view);
        this.mView = view;
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Clears the parent's requests first, then this class's own. Dropping the super call would
        // leave the parent's requests alive after the view is gone.
        super.unSubscribe();
        mDisposable.clear();
    }

    @Override
    public void getPersonalUserHomeData(final UserInfoBean userInfo) {
        // A profile already at hand is shown at once, with no request and no dialog handling. Only
        // a null argument triggers a fetch through getUserInfo.
        if (userInfo != null) {
            mView.showUserInfoBean(userInfo);
        } else {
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
                            // Closes the loading dialog before the code check, so it disappears on
                            // both success and service error. onError does the same for failed
                            // calls.
                            DialogLoadingUtil.closeLoadingDialog();
                            // Both conditions must hold. Code 100 with null data is treated like
                            // any other service error and goes to serviceException with code 100
                            // and its msg.
                            if (response.code == 100 && response.data != null) {
                                mView.showUserInfoBean(response.data);
                            } else {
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

    @Override
    public void getUserHomeData(final String accountId) {
        // Same handling as the profile fetch above, but for the account given by accountId instead
        // of a profile passed in.
        ApiModel.getInstance().getUserHomeData(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<UserInfoBean> response) {
                        DialogLoadingUtil.closeLoadingDialog();
                        if (response.code == 100 && response.data != null) {
                            mView.showUserInfoBean(response.data);
                        } else {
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


    @Override
    public void getAccountVipStatus() {
        ApiModel.getInstance().checkVipStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<String> response) {
                        // Only the string data is forwarded, with no code check, and a failed call
                        // leaves the view without any callback.
                        mView.showAccountVipStatus(response.data);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getTopicDynamicData(final String accountId, String lastId) {
        // Builds the query from whichever arguments are present. TextUtils.isEmpty treats null and
        // empty strings alike, so either one leaves its key out. For example, accountId "42" with
        // lastId null sends only viewAccountId=42, while both empty sends an empty map.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(accountId)) {
            params.put("viewAccountId", accountId);
        }
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastId", lastId);
        }
        ApiModel.getInstance().getUserMedalDynamicList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<List<TopicDtoBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<List<TopicDtoBean>> response) {
                        // Code, msg and data go to the view unchecked, so the view decides what a
                        // non-100 code means. Transport failures go to failedShowTopic.
                        mView.showTopicDynamics(response.code, response.msg, response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.failedShowTopic(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void addDianZanTopic(final String topicId) {
        // topicId is captured so the view can tell which topic the result belongs to.
        ApiModel.getInstance().addDynamicLike(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<Boolean> response) {
                        DialogLoadingUtil.closeLoadingDialog();
                        // The Boolean in data is not read. Code 100 alone counts as success, and
                        // the view receives the topicId with that code.
                        if (response.code == 100) {
                            mView.showDianZanTopicRes(topicId, response.code);
                        } else {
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

    @Override
    public void deleteTopicDto(final String topicId) {
        // Mirrors the like call: topicId is echoed to the view on code 100, the string data is
        // ignored, and other codes go to serviceException.
        ApiModel.getInstance().doDeleteTopic(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<String> response) {
                        DialogLoadingUtil.closeLoadingDialog();
                        if (response.code == 100) {
                            mView.showDeleteDynamicRes(topicId, response.code);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closing the dialog here as well keeps it from staying open after a
                        // network or parsing failure.
                        DialogLoadingUtil.closeLoadingDialog();
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
