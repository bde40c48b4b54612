/*
 * Fetches the list of received gifts using the caller's query map unchanged and hands the server
 * reply to the view. The request runs on the io scheduler and is observed on the main thread. Its
 * Disposable joins mDisposable, so unSubscribe can cancel it while pending.
 */
package com.torvodex.kankan.ui.mine.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.GiftReceivedBean;
import com.torvodex.kankan.ui.mine.contract.UserGiftContact;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 收到的礼物：/gift/received（map 中带 targetAccountId 时查看他人的礼物）
 */
public class MyGiftPresenter implements UserGiftContact.Presenter {

    private UserGiftContact.View mView;
    private CompositeDisposable mDisposable;

    public MyGiftPresenter(UserGiftContact.View view) {
        this.mView = view;
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Disposes the pending gift request so its callbacks stop reaching the view. The container
        // stays reusable for later calls.
        mDisposable.clear();
    }

    @Override
    public void retrieveReceivedGifts(Map<String, String> map) {
        ApiModel.getInstance().getReceivedGifts(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<List<GiftReceivedBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<List<GiftReceivedBean>> response) {
                        // Code, message and data are forwarded with no check of the code here. The
                        // view decides what to show for a code other than 100.
                        mView.showReceivedGifts(response.code, response.msg, response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are first converted by ExceptionUtils.handleException, and only
                        // that converted result goes to failedConnectServer.
                        mView.failedConnectServer(ExceptionUtils.handleException(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
