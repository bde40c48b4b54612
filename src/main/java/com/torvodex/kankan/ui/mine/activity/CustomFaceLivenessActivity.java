/*
 * Handles the end of a face-liveness check. On success it uploads the best captured image as a
 * multipart form, then submits the returned upload data as a verification request, and reports the
 * outcome to the caller through the activity result. The upload and submit run as one RxJava
 * chain, subscribed on the io scheduler and observed on the main thread, where the loading dialog
 * opened before the chain is closed. A successful submit saves the second entry of
 * R.array.VideoVerifyStatus under the video-status preference key and returns RESULT_OK; every
 * other path returns RESULT_CANCELED and finishes.
 */
package com.torvodex.kankan.ui.mine.activity;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.blankj.utilcode.util.SPUtils;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 视频认证（人脸活体检测）：检测通过后上传采集到的人脸图片并提交认证，提交成功后本人状态为"认证中"，
 * 以 RESULT_OK 返回；检测失败或提交失败以 RESULT_CANCELED 返回。
 */
public class CustomFaceLivenessActivity extends FaceLivenessActivity {

    @Override
    protected void onLivenessCompletion(FaceStatusEnum status, String message, File bestImage) {
        // A non-OK status or a missing image ends the flow before any network call, and the
        // detector's message is shown as the toast.
        if (status != FaceStatusEnum.OK || bestImage == null) {
            ToastUtils.showRoundRectToast(message);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("type", "1");
        // The file part is named imageFile and the upload carries type 1, while the submit step
        // below sends type 2.
        builder.addFormDataPart("imageFile", bestImage.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), bestImage));
        DialogLoadingUtil.showLoadingDialog(this);
        ApiModel.getInstance().uploadImageInfo(builder.build().parts())
                .flatMap(response -> {
                    // A failed upload is passed downstream unchanged, so onNext sees its code and
                    // message and the submit call is skipped.
                    if (response.code != 100) {
                        return Observable.just(response);
                    }
                    Map<String, String> map = new HashMap<>();
                    // The upload's data string is forwarded as imgUrls to the submit call.
                    map.put("imgUrls", response.data);
                    map.put("type", "2");
                    return ApiModel.getInstance().commitRealHeadsToServer(map);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<String>>() {
                    @Override
                    public void onNext(ResultResponse<String> response) {
                        DialogLoadingUtil.closeLoadingDialog();
                        if (response.code == 100) {
                            // Index 1 is the entry VideoVerifyActivity shows with the in-progress
                            // icon and no verify button, so reopening that screen from preferences
                            // shows the pending state.
                            String verifying = getResources().getStringArray(R.array.VideoVerifyStatus)[1];
                            SPUtils.getInstance().put("key_login_user_video_status", verifying);
                            setResult(RESULT_OK);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
                            setResult(RESULT_CANCELED);
                        }
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        // Network or parsing errors close the dialog and cancel, the same as a
                        // service error does.
                        ExceptionUtils.handleException(e);
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
