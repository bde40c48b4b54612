/*
 * Runs a video-operation request and reports its outcome to the page. Every response, whatever its
 * code, goes straight to the view together with the caller's type, so the view decides what each
 * code means. Subscriptions are kept in mDisposable so unSubscribe can cancel them.
 */
package com.torvodex.kankan.ui.chats.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.ui.chats.contract.FlashChatContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 闪聊视频操作：把请求类型、响应码和结果（是否有视频聊天权限）交给页面
 */
public class FlashChatPresenter implements FlashChatContract.Presenter {

    private FlashChatContract.ContractView mView;
    private CompositeDisposable mDisposable;

    public FlashChatPresenter(FlashChatContract.ContractView view) {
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
    public void getVideoOperateRes(int type, Map<String, String> params) {
        ApiModel.getInstance().getVideoOperateRes(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<Boolean> response) {
                        mView.showVideoOperateResult(type, response.code, response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors never reach the view; only ExceptionUtils sees them, and
                        // no loading dialog is closed here.
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
