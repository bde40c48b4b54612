/*
 * Uploads images through ApiModel on the io scheduler and delivers results on the main thread.
 * Each subscription goes into mDisposable, so unSubscribe stops pending uploads from calling back
 * into the view. Code 100 counts as success, and its single URL string reaches the view wrapped in
 * a one-element list. Other codes give the view null and go to ExceptionUtils. Stream errors go to
 * failedGetImageUrls. The loading dialog is closed on every outcome but is never opened here.
 */
package com.torvodex.kankan.basecontract;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * 上传图片，返回图片地址
 */
public class UploadPresenter implements UploadFileContract.Presenter {

    protected UploadFileContract.View mView;
    /**
     * clear() disposes the current uploads but leaves the container usable for later ones.
     */
    protected CompositeDisposable mDisposable;

    public UploadPresenter(UploadFileContract.View view) {
        mView = view;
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
    public void uploadImage(List<MultipartBody.Part> parts) {
        ApiModel.getInstance().uploadImageInfo(parts)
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
                            // The response carries a single URL string, whatever number of parts
                            // was sent.
                            mView.showImageUrls(Collections.singletonList(response.data));
                        } else {
                            // null tells the view the server rejected the upload.
                            mView.showImageUrls(null);
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        mView.failedGetImageUrls(e);
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
