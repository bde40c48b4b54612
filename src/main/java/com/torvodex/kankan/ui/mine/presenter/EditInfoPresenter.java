/*
 * Drives the edit-profile screen's network calls: loading user details, uploading a batch of
 * photos and saving changed fields. Each request runs on the IO scheduler, adds its disposable to
 * the inherited mDisposable and reports to the view on the main thread. Each request's result and
 * error handlers close the shared loading dialog. The local paths set before an upload are kept
 * here so the view can pair each returned URL with its file by index.
 */
package com.torvodex.kankan.ui.mine.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.ui.mine.contract.EditInfoContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 编辑资料：获取个人信息、批量上传照片（/common/batchUploadFile）、修改个人信息（/user/updateUserInfo）
 */
public class EditInfoPresenter extends EditInfoContract.Presenter {

    /**
     * Kept as the edit contract's view type so its callbacks can be called directly.
     */
    private EditInfoContract.View mEditView;
    /**
     * 正在上传的本地图片路径，与上传结果的链接按下标对应
     */
    private List<String> mImageLocalPaths;

    public EditInfoPresenter(EditInfoContract.View view) {
        super(view);
        mEditView = view;
    }

    /**
     * Returns the paths set by setImageLocalPaths; null until set.
     */
    public List<String> getImageLocalPaths() {
        return mImageLocalPaths;
    }

    public void setImageLocalPaths(List<String> imageLocalPaths) {
        mImageLocalPaths = imageLocalPaths;
    }

    @Override
    public void getUserDetailInfo() {
        ApiModel.getInstance().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // mDisposable comes from the contract presenter base.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<UserInfoBean> response) {
                        DialogLoadingUtil.closeLoadingDialog();
                        if (response.code == 100) {
                            // Code 100 passes the data as received, which may be null.
                            mEditView.showUserDetailInfo(response.data);
                        } else {
                            // The view gets the server message before the shared error handling
                            // runs.
                            mEditView.failedGetUserDetail(response.msg);
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        // The view gets the display message that handleException derives from the
                        // error.
                        mEditView.failedGetUserDetail(ExceptionUtils.handleException(e).getDisplayMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void updateUserInfo(Map<String, String> map) {
        ApiModel.getInstance().updateUserInfoFromServer(map)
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
                        // Code and message are passed through for the view to judge success.
                        mEditView.showEditUserInfoResult(response.code, response.msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        // The view is told of the failure before the shared error handling runs.
                        mEditView.failedEditUserInfo(e);
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uploads all parts in one request; the returned URLs are expected in the same order as the
     * local paths.
     */
    public void uploadImageList(List<MultipartBody.Part> parts) {
        ApiModel.getInstance().uploadImageListInfo(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<List<String>> response) {
                        DialogLoadingUtil.closeLoadingDialog();
                        if (response.code == 100) {
                            // Code 100 passes the URL list as received.
                            mEditView.showImageUrls(response.data);
                        } else {
                            // Any other code sends null so the view can stop waiting.
                            mEditView.showImageUrls(null);
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        // Transport errors go to the view's failure callback and then to the
                        // shared handling.
                        mEditView.failedGetImageUrls(e);
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
