/*
 * Fetches the message-page statistics from the server and hands them to the view.
 * getMessageStatisticsInfo runs the request on an IO thread and delivers on the main thread. It
 * records each subscription in mDisposable so unSubscribe can cancel requests still in flight.
 * Only code 100 reaches the view; other codes and network errors go to ExceptionUtils with false
 * as the second argument.
 */
package com.torvodex.kankan.ui.chats.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.MsgStatisticsBean;
import com.torvodex.kankan.ui.chats.contract.StatisticsContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 消息页顶部统计（看过我的人数、会员状态、访客提示文字、顶部提示图）
 */
public class ChatsPresenter implements StatisticsContract.Presenter {

    private StatisticsContract.View mView;
    /**
     * Holds every request's Disposable; clear() in unSubscribe disposes them but leaves the
     * container usable for later requests.
     */
    private CompositeDisposable mDisposable;

    public ChatsPresenter(StatisticsContract.View view) {
        this.mView = view;
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        mDisposable.clear();
    }

    @Override
    public void getMessageStatisticsInfo() {
        // Each call starts a new request; calling again before the last one finishes leaves both
        // running, and both may update the view.
        ApiModel.getInstance().getMsgStatisticsFromServer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<MsgStatisticsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<MsgStatisticsBean> response) {
                        // 每次进入消息页都会刷新，失败时不提示
                        if (response.code == 100) {
                            mView.showMessageStatisticsInfo(response.data);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionUtils.handleException(e, false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
