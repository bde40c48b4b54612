/*
 * Sends a feedback form to the server and reports the outcome to the view as a status code string.
 * The caller's map goes unchanged to ApiModel.commitFeedback. The request runs on the io scheduler
 * and its callbacks arrive on the Android main thread. Each subscription is added to mDisposable,
 * so unSubscribe can dispose every request still pending.
 */
package com.torvodex.kankan.ui.mine.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.ui.mine.contract.FeedBackContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 意见反馈：/common/feedback
 */
public class FeedBackPresenter implements FeedBackContract.Presenter {

    /**
     * Receives the result string. It is set once in the constructor and only called from
     * main-thread callbacks.
     */
    private FeedBackContract.View mView;
    private CompositeDisposable mDisposable;

    public FeedBackPresenter(FeedBackContract.View view) {
        this.mView = view;
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear disposes every request added in onSubscribe and leaves the container usable, so
        // the presenter can send again afterwards.
        mDisposable.clear();
    }

    @Override
    public void commitFeedBackInfo(Map<String, String> map) {
        ApiModel.getInstance().commitFeedback(map)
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
                        // A code other than 100 first goes to ExceptionUtils.serviceException. The
                        // view is still called on the next line in either case.
                        if (response.code != 100) {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                        // The view gets the raw code as text, e.g. 100 becomes "100", and must
                        // tell the outcomes apart itself.
                        mView.showFeedBackResult(String.valueOf(response.code));
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        // Network or parsing failures are converted by
                        // ExceptionUtils.handleException. Only the code of that result reaches the
                        // view, through the same method a server reply uses.
                        mView.showFeedBackResult(String.valueOf(ExceptionUtils.handleException(e).getCode()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
