/*
 * Screen with no visible content that performs one action chosen by an intent extra and then
 * finishes. For the front cover type, it gets storage permission and lets the user pick and crop
 * one image at a 3:5 aspect ratio. It uploads the image through VideoVerifyPresenter, then submits
 * the returned URL for review. The presenter calls back into showImageUrls after the upload and
 * into showVideoVerifyResult after the review request. Every path ends in finish.
 */
package com.torvodex.kankan.ui.web;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torvodex.kankan.R;
import com.torvodex.kankan.constant.GlideEngine;
import com.torvodex.kankan.ui.mine.contract.VideoVerifyContract;
import com.torvodex.kankan.ui.mine.presenter.VideoVerifyPresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseActivity;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 链接打开的无界面页面，按 TAG 执行一个操作后关闭：1 更换封面背景（选图裁剪、上传，/user/auth/newAdd type 3 提交审核）
 */
public class EmptyActivity extends BaseActivity implements VideoVerifyContract.View {

    /**
     * Key of the int extra that selects the action.
     */
    public static final String TAG = "EmptyActivity.Tag.Type";
    public static final int TYPE_FRONT_COVER = 1;

    private VideoVerifyPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new VideoVerifyPresenter(this);
        // A missing extra reads as 0, and 0 or any value other than TYPE_FRONT_COVER closes the
        // screen at once.
        if (getIntent().getIntExtra(TAG, 0) == TYPE_FRONT_COVER) {
            applyGalleryPermission();
        } else {
            finish();
        }
    }

    private void applyGalleryPermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        // Skips the request when storage permission is already granted, so no permission dialog
        // flashes up.
        if (rxPermission.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            startGallerySelect();
            return;
        }
        rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                startGallerySelect();
            } else {
                // A refusal shows a toast naming the gallery and the storage permission, then
                // closes the screen, since nothing can be picked.
                ToastUtils.showRoundRectToast(getString(R.string.permission_show_desc, "图库", getString(R.string.sd_permission)));
                finish();
            }
        });
    }

    private void startGallerySelect() {
        // Single selection with isSingleDirectReturn returns as soon as one image is chosen.
        // Cropping is locked to 3:5, and the output is compressed.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_QQ_style)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(3, 5)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Uses the crop output path rather than the original file, so the uploaded
                        // image is the 3:5 crop.
                        File file = new File(result.get(0).getCutPath());
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        // This form field marks the upload with type "1"; the review request later
                        // uses type "3".
                        builder.addFormDataPart("type", "1");
                        builder.addFormDataPart("imageFile", file.getName(),
                                RequestBody.create(MediaType.parse("multipart/form-data"), file));
                        DialogLoadingUtil.showLoadingDialog(EmptyActivity.this);
                        // Sends only the parts of the built body; the result comes back through
                        // showImageUrls or failedGetImageUrls.
                        presenter.uploadImage(builder.build().parts());
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    @Override
    public void showImageUrls(List<String> imageUrls) {
        // A null list, an empty list or an empty first URL ends the flow without sending a review
        // request.
        if (imageUrls == null || imageUrls.isEmpty() || TextUtils.isEmpty(imageUrls.get(0))) {
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("imgUrls", imageUrls.get(0));
        // Only the first returned URL is submitted, matching the single image picked.
        map.put("type", "3");
        DialogLoadingUtil.showLoadingDialog(this);
        presenter.verifyHumanHeads(map);
    }

    @Override
    public void failedGetImageUrls(Throwable throwable) {
        finish();
    }

    @Override
    public void showVideoVerifyResult(int resultCode, String msg) {
        // Code 100 shows the confirmation toast, and any other code goes to the shared service
        // error handling.
        if (resultCode == 100) {
            ToastUtils.showRoundRectToast(getString(R.string.front_cover_committed));
        } else {
            ExceptionUtils.serviceException(resultCode, msg);
        }
        // Finishes on every outcome, so the screen never stays open once the review answer
        // arrives.
        finish();
    }

    @Override
    public void failShowVideoVerify(Throwable t) {
        ExceptionUtils.handleException(t);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending presenter requests before the activity is torn down, so no callback
        // reaches a destroyed activity.
        presenter.unSubscribe();
        super.onDestroy();
    }
}
