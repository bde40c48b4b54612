/*
 * Runs the splash screen's two network calls through ApiModel and sends each outcome to the view.
 * Both calls follow one pattern. The request runs on the io scheduler, and its result is observed
 * on the Android main thread. Its Disposable is added to the shared CompositeDisposable. onNext
 * goes to the view's success callback and onError to its failure callback. Nothing runs until the
 * view calls cacheInitialAppData or checkSessionInfo. unSubscribe cancels whatever is still in
 * flight.
 */
package com.torvodex.kankan.ui.splash.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.SplashResult;
import com.torvodex.kankan.model.User;
import com.torvodex.kankan.ui.splash.contract.GuideContract;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 启动页：/api/uc/init 与 /api/uc/login/checkSessionNew
 */
public class GuidePresenter implements GuideContract.Presenter {

    private GuideContract.View mView;
    /**
     * Shared by both requests so that one unSubscribe call cancels either or both of them.
     */
    private CompositeDisposable mDisposable;

    public GuidePresenter(GuideContract.View view) {
        mView = view;
        mDisposable = new CompositeDisposable();
    }

    /**
     * Left empty because neither request starts on its own; the view triggers each one explicitly.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear disposes the pending requests but leaves the container usable, so the same
        // presenter can still start new requests afterwards, unlike dispose.
        mDisposable.clear();
    }

    @Override
    public void cacheInitialAppData() {
        // The network work runs on the io scheduler, and observeOn moves the callbacks to the main
        // thread so the view can touch widgets directly.
        ApiModel.getInstance().getSplashData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<SplashResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered as soon as the subscription starts, so an unSubscribe during
                        // the request stops the view callbacks from firing.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<SplashResult> response) {
                        // The response is passed on unchanged; checking its code is left to the
                        // view.
                        mView.showInitInfo(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.failedShowInitInfo(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void checkSessionInfo() {
        ApiModel.getInstance().checkSessionInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<User> response) {
                        // Every response, whatever its code, goes to showSessionLoseInfo; this
                        // method passes on the data and makes no decision.
                        mView.showSessionLoseInfo(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.failedCheckSession(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
