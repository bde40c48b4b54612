/*
 * Reports a user, or one of their topics when a topic id is passed, with a chosen reason, free
 * text and up to four screenshots. The image grid holds the local paths plus a trailing TAG_EMPTY
 * add cell while under the limit. Submitting queues the local paths and uploads them one at a
 * time: each upload result reaches showImageUrls, which collects the URLs and starts the next
 * upload. An empty queue triggers commitReport, which sends the account or topic report through
 * ReportPresenter.
 */
package com.torvodex.kankan.ui.chats.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.constant.GlideEngine;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.ui.chats.adapter.ReportImageAdapter;
import com.torvodex.kankan.ui.chats.contract.ReportContract;
import com.torvodex.kankan.ui.chats.presenter.ReportPresenter;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 举报用户或动态：选择原因、填写描述、上传截图（逐张上传后再提交举报）
 */
public class ReportActivity extends BaseCustomActivity implements ReportContract.View {

    private static final String TAG_ACCOUNT_ID = "ReportActivity.account.id";
    private static final String TAG_TOPIC_ID = "ReportActivity.topic.id";
    private static final int REQUEST_PICK_IMAGES = 111;
    /**
     * Caps the picker selection and sets the grid column count, so all four images fit in one row.
     */
    private static final int MAX_IMAGES = 4;

    public static void launcherReport(Activity activity, String accountId) {
        launcherReport(activity, accountId, null);
    }

    /**
     * @param topicId 不为空时举报该动态
     */
    public static void launcherReport(Activity activity, String accountId, String topicId) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra(TAG_ACCOUNT_ID, accountId);
        intent.putExtra(TAG_TOPIC_ID, topicId);
        activity.startActivity(intent);
    }

    private final ReportPresenter presenter = new ReportPresenter(this);
    private String mAccountId;
    private String mTopicId;
    private TextView tvUser;
    private RadioGroup rgReasons;
    private EditText etDesc;
    private ReportImageAdapter adapterImage;
    /**
     * Paths still to upload in doSubmit's chain; one entry is removed from the front per upload.
     */
    private final List<String> mUploadQueue = new ArrayList<>();
    /**
     * URLs returned by finished uploads, joined with commas into impeachImgs.
     */
    private final List<String> mImageUrls = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_report;
    }

    @Override
    public void initView() {
        mAccountId = getIntent().getStringExtra(TAG_ACCOUNT_ID);
        mTopicId = getIntent().getStringExtra(TAG_TOPIC_ID);
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, view -> finish());
        setHeaderTitle(R.string.report_title);
        tvUser = findViewById(R.id.tv_act_report_user);
        rgReasons = findViewById(R.id.rg_act_report_reasons);
        etDesc = findViewById(R.id.et_act_report_desc);
        // RadioGroup gives each added button that lacks an id a generated one, which lets
        // getCheckedRadioButtonId and the findViewById in commitReport resolve it.
        for (String reason : getResources().getStringArray(R.array.report_reasons)) {
            RadioButton button = new RadioButton(this);
            button.setText(reason);
            rgReasons.addView(button);
        }
        RecyclerView rlvImages = findViewById(R.id.rlv_act_report_images);
        rlvImages.setLayoutManager(new GridLayoutManager(this, MAX_IMAGES));
        List<String> images = new ArrayList<>();
        // Starts with only the add cell, so the grid shows one tappable slot.
        images.add(ReportImageAdapter.TAG_EMPTY);
        adapterImage = new ReportImageAdapter(this, images);
        rlvImages.setAdapter(adapterImage);
    }

    @Override
    public void initListener() {
        adapterImage.setOnItemClickListener((adapter, view, position) -> {
            // Only the add cell opens the picker, and the limit is what is left: with one image
            // chosen, up to three more can be picked.
            if (TextUtils.equals(adapterImage.getItem(position), ReportImageAdapter.TAG_EMPTY)) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(MAX_IMAGES - getLocalImages().size())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .forResult(REQUEST_PICK_IMAGES);
            }
        });
        findViewById(R.id.tv_act_report_submit).setOnClickListener(view -> doSubmit());
    }

    @Override
    public void initData() {
        presenter.getOtherAccountInfo(mAccountId);
    }

    /**
     * Copies the adapter data and removes the add cell, leaving just the picked file paths.
     */
    private List<String> getLocalImages() {
        List<String> paths = new ArrayList<>(adapterImage.getData());
        paths.remove(ReportImageAdapter.TAG_EMPTY);
        return paths;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGES && resultCode == RESULT_OK) {
            List<String> paths = getLocalImages();
            for (LocalMedia localMedia : PictureSelector.obtainMultipleResult(data)) {
                // On Android Q and later, the picker's AndroidQ path is used instead of the plain
                // path.
                paths.add(SdkVersionUtils.checkedAndroid_Q() ? localMedia.getAndroidQToPath() : localMedia.getPath());
            }
            // 不足上限时保留末尾的添加格
            if (paths.size() < MAX_IMAGES) {
                paths.add(ReportImageAdapter.TAG_EMPTY);
            }
            adapterImage.setNewData(paths);
        }
    }

    private void doSubmit() {
        int checkedId = rgReasons.getCheckedRadioButtonId();
        // -1 means no reason is selected; the description and images are optional.
        if (checkedId == -1) {
            ToastUtils.showRoundRectToast(getString(R.string.report_reason_needed));
            return;
        }
        // Both lists are cleared, so a second submit starts over with all current images.
        mImageUrls.clear();
        mUploadQueue.clear();
        mUploadQueue.addAll(getLocalImages());
        uploadNextImage();
    }

    private void uploadNextImage() {
        DialogLoadingUtil.showLoadingDialog(this);
        // The loading dialog is shown on every step; once no images are left, or there were none,
        // the report goes out, with impeachImgs as an empty string in the no-image case.
        if (mUploadQueue.isEmpty()) {
            commitReport();
            return;
        }
        // Takes the first queued path and sends it as a single multipart form part named
        // imageFile; the chain continues when showImageUrls receives the result.
        File file = new File(mUploadQueue.remove(0));
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("imageFile", file.getName(), body)
                .build();
        presenter.uploadImage(multipartBody.parts());
    }

    private void commitReport() {
        RadioButton checked = findViewById(rgReasons.getCheckedRadioButtonId());
        Map<String, String> params = new HashMap<>();
        params.put("impeachReason", checked.getText().toString());
        params.put("impeachContent", etDesc.getText().toString());
        // Example: two uploads returning one URL each give impeachImgs as the two URLs joined by a
        // comma.
        params.put("impeachImgs", TextUtils.join(",", mImageUrls));
        if (TextUtils.isEmpty(mTopicId)) {
            params.put("impeachAccountId", mAccountId);
            presenter.impeachAccount(params);
        } else {
            params.put("topicId", mTopicId);
            presenter.impeachTopic(params);
        }
    }

    @Override
    public void showImageUrls(List<String> imageUrls) {
        // 上传失败（null）时停止提交
        if (imageUrls != null) {
            mImageUrls.addAll(imageUrls);
            uploadNextImage();
        }
    }

    @Override
    public void failedGetImageUrls(Throwable throwable) {
    }

    @Override
    public void showReportResult(String result) {
        ToastUtils.showRoundRectToast(getString(R.string.report_success));
        finish();
    }

    @Override
    public void showImpeachAccountInfo(UserInfoBean userInfo) {
        // Fills in the reported user's nickname once the getOtherAccountInfo call from initData
        // answers.
        tvUser.setText(getString(R.string.report_user_x, userInfo.getNickName()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
    }
}
