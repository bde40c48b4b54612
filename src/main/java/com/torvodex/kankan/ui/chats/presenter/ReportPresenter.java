/*
 * Submits reports about a user or a post and loads the reported user's profile. It extends
 * ReportContract.Presenter, whose constructor receives the view and which supplies mDisposable.
 * Both report calls share commitReport, which runs the request off the main thread, closes the
 * loading dialog and shows the server's result only on code 100. getOtherAccountInfo fetches
 * profile data without touching the loading dialog and updates the view only when data is present.
 */
package com.torvodex.kankan.ui.chats.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.ui.chats.contract.ReportContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 举报用户（/user/impeach）、举报动态（/topic/impeachTopic）；截图由父类 UploadPresenter 上传
 */
public class ReportPresenter extends ReportContract.Presenter {

    /**
     * The same object that is passed to super; used for the report-specific callbacks below.
     */
    private ReportContract.View mReportView;

    public ReportPresenter(ReportContract.View view) {
        super(view);
        mReportView = view;
    }

    @Override
    public void impeachAccount(Map<String, String> params) {
        commitReport(ApiModel.getInstance().impeachAccount(params));
    }

    @Override
    public void impeachTopic(Map<String, String> params) {
        commitReport(ApiModel.getInstance().impeachTopic(params));
    }

    /**
     * Takes an already built request, so impeachAccount and impeachTopic share one result path and
     * differ only in which ApiModel call produced the observable.
     */
    private void commitReport(Observable<ResultResponse<String>> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<String> response) {
                        // Closed on both the success and the error path before any other handling.
                        DialogLoadingUtil.closeLoadingDialog();
                        if (response.code == 100) {
                            mReportView.showReportResult(response.data);
                        } else {
                            // A non-100 code is not reported to the view; only ExceptionUtils
                            // handles it, so showReportResult is not called.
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
    public void getOtherAccountInfo(String accountId) {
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
                        // Both checks are needed: code 100 with null data, or any other code,
                        // leaves the view unchanged and raises no error.
                        if (response.code == 100 && response.data != null) {
                            mReportView.showImpeachAccountInfo(response.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
