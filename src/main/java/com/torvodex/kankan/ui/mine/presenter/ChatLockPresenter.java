/*
 * Runs the two chat-lock requests for the view: loading the medals that can be locked and saving
 * the chosen ones. Both run on the IO scheduler, report on the main thread and add their
 * disposable to mDisposable in onSubscribe. unSubscribe clears it and so cancels any request still
 * pending.
 */
package com.torvodex.kankan.ui.mine.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.ChatLockBean;
import com.torvodex.kankan.ui.mine.contract.ChatLockContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天锁：可选勋章列表（/medal/lock/list），保存锁定的勋章（/user/lock/upsert）
 */
public class ChatLockPresenter implements ChatLockContract.Presenter {

    private ChatLockContract.View mView;
    /**
     * Collects every request's disposable so unSubscribe can cancel them together.
     */
    private CompositeDisposable mDisposable;

    public ChatLockPresenter(ChatLockContract.View view) {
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
    public void getChatLockMedals(String userID) {
        ApiModel.getInstance().getChatLockMedalsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<List<ChatLockBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered on subscribe, so even an unfinished request is cancelled by
                        // unSubscribe.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<List<ChatLockBean>> response) {
                        if (response.code == 100) {
                            // Copies the medals into a MultiItemEntity list for the view; null
                            // data yields an empty list.
                            List<MultiItemEntity> datas = new ArrayList<>();
                            if (response.data != null) {
                                datas.addAll(response.data);
                            }
                            mView.showAllMedals(datas);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
                            // A non-100 code hands null to the view after the error is reported.
                            mView.showAllMedals(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors go to the view, which decides how to report them.
                        mView.failedShowMedals(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * @param medalIds 要锁定的勋章id，逗号分隔（接口参数 lightMedals）
     */
    @Override
    public void resetLockMedals(String medalIds) {
        ApiModel.getInstance().resetLockMedalsList(medalIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<String> response) {
                        // Closes a loading dialog opened by the caller before the result is shown,
                        // on both success and error.
                        DialogLoadingUtil.closeLoadingDialog();
                        // Passes the code and message through whatever they are; the view judges
                        // success.
                        mView.showResetLockMedalResult(response.code, response.msg);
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
