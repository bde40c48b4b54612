/*
 * Backs the publish-post screen with three server requests: the medal list, a batch photo upload
 * and publishing. Each public method builds its request and passes it to request together with a
 * lambda that picks the view callback. Every call therefore shares one result path, which closes
 * the loading dialog, forwards code 100 to the lambda, and sends other codes and network errors to
 * ExceptionUtils. Subscriptions go into mDisposable so unSubscribe can cancel pending work.
 */
package com.torvodex.kankan.ui.dynamic.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.ui.dynamic.contact.DynamicIssueContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 发布动态：/medal/list、/common/batchUploadFile、/topic/publish
 */
public class DynamicIssuePresenter implements DynamicIssueContract.Presenter {

    private DynamicIssueContract.View mView;
    private CompositeDisposable mDisposable;

    public DynamicIssuePresenter(DynamicIssueContract.View view) {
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
    public void getMedalListData() {
        // The argument to getMedalListData is null here; what that selects is decided inside
        // ApiModel.
        request(ApiModel.getInstance().getMedalListData(null), response -> mView.showMedalListInfo(response.data));
    }

    @Override
    public void uploadPhotoList(List<MultipartBody.Part> parts) {
        // On success the returned list of strings is handed to the view unchanged.
        request(ApiModel.getInstance().uploadImageListInfo(parts), response -> mView.showPhotoUrlInfo(response.data));
    }

    @Override
    public void publishDynamicData(Map<String, String> params) {
        // Publishing ignores response.data; the view only learns that the post succeeded.
        request(ApiModel.getInstance().publishDynamicData(params), response -> mView.showPublishDynamicInfo());
    }

    /**
     * 成功（100）交给 onSucceed，其余的码和网络错误只提示
     */
    private <T> void request(Observable<ResultResponse<T>> observable, OnSucceed<T> onSucceed) {
        // T ties the response payload to the callback, so each caller's lambda gets typed data
        // without casts; the medal call, for example, receives ResultResponse<List<MedalBean>>.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<T>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<T> response) {
                        // Runs first on every response, so a loading dialog opened by the page
                        // closes whether or not the code is 100.
                        DialogLoadingUtil.closeLoadingDialog();
                        if (response.code == 100) {
                            onSucceed.onSucceed(response);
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

    /**
     * Implemented by the lambdas in the three public methods; called only from onNext when the
     * code is 100.
     */
    private interface OnSucceed<T> {
        void onSucceed(ResultResponse<T> response);
    }
}
