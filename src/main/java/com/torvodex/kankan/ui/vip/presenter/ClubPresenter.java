/*
 * Requests the forced-activation info for a club view: getForcedActivate calls ApiModel on the io
 * scheduler and handles the ResultResponse on the main thread. A code of 100 passes the data to
 * showForcedActivateInfo. Any other code passes null there and reports the code and message to
 * ExceptionUtils, while a thrown error goes to failedShowActivateInfo. Requests are tracked in a
 * CompositeDisposable that unSubscribe clears.
 */
package com.torvodex.kankan.ui.vip.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.ActivateBean;
import com.torvodex.kankan.ui.vip.contract.ClubContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ClubPresenter implements ClubContract.Presenter {

    private CompositeDisposable mDisposable;
    private ClubContract.View mView;

    public ClubPresenter(ClubContract.View clubView) {
        this.mView = clubView;
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Clearing disposes pending requests, so a view that has unsubscribed gets no later
        // showForcedActivateInfo or failedShowActivateInfo call.
        mDisposable.clear();
    }

    @Override
    public void getForcedActivate() {
        ApiModel.getInstance().getForcedActivateFromServer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<ActivateBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<ActivateBean> activateBeanResultResponse) {
                        // The loading dialog is closed first on both the onNext and onError paths,
                        // so it is dismissed whatever the outcome; onComplete does not touch it.
                        DialogLoadingUtil.closeLoadingDialog();
                        if (activateBeanResultResponse.code == 100) {
                            mView.showForcedActivateInfo(activateBeanResultResponse.data);
                        } else {
                            mView.showForcedActivateInfo(null);
                            // This presenter uses the ExceptionUtils overloads that take a
                            // trailing false, here and in onError, where the other presenters use
                            // the two-argument forms.
                            ExceptionUtils.serviceException(activateBeanResultResponse.code, activateBeanResultResponse.msg, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        mView.failedShowActivateInfo(e);
                        ExceptionUtils.handleException(e, false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
