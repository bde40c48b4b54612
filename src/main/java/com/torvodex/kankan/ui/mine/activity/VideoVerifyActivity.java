/*
 * Shows the current user's video verification status and lets them start a face-liveness check.
 * The status comes from the TAG intent extra or, if that is empty, from preferences. It is matched
 * against R.array.VideoVerifyStatus to choose a label from video_verify_status_names, an icon, and
 * whether the verify button is visible. Tapping the button requests camera and storage
 * permissions. When all are granted, CustomFaceLivenessActivity starts for a result, and RESULT_OK
 * switches the displayed status to the second entry without re-reading preferences.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.constant.FaceDetectConfig;
import com.torvodex.kankan.widget.popup.PermissionSetPopup;

/**
 * 视频认证：显示本人认证状态（R.array.VideoVerifyStatus），未认证或认证失败时可进入人脸活体检测
 * （CustomFaceLivenessActivity 上传并提交认证），提交成功后为"认证中"
 */
public class VideoVerifyActivity extends BaseCustomActivity {

    /**
     * 当前的认证状态
     */
    public static final String TAG = "VideoVerifyActivity.Verify.Status";
    /**
     * Request code that onActivityResult checks to recognize the liveness screen's result.
     */
    private static final int REQUEST_FACE_LIVENESS = 106;

    private ImageView ivStatus;
    private TextView tvStatus;
    private TextView tvVerifyBtn;
    /**
     * Raw status string, compared by value with the array entries; it is not an index.
     */
    private String mVerifyStatus;

    @Override
    public int getContentView() {
        return R.layout.activity_video_verify;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        // The extra takes priority. An empty or absent extra falls back to the value saved under
        // key_login_user_video_status.
        mVerifyStatus = getIntent().getStringExtra(TAG);
        if (TextUtils.isEmpty(mVerifyStatus)) {
            mVerifyStatus = SPUtils.getInstance().getString("key_login_user_video_status");
        }
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.video_verify);
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, view -> finish());
        ivStatus = findViewById(R.id.iv_act_video_verify_status);
        tvStatus = findViewById(R.id.tv_act_video_verify_status);
        tvVerifyBtn = findViewById(R.id.tv_act_video_verify_btn);
        showVerifyStatus();
    }

    @Override
    public void initListener() {
        tvVerifyBtn.setOnClickListener(v -> applyCameraPermission());
    }

    @Override
    public void initData() {
        FaceDetectConfig.initFaceSDKConfig(this);
    }

    private void showVerifyStatus() {
        String[] statuses = getResources().getStringArray(R.array.VideoVerifyStatus);
        String[] names = getResources().getStringArray(R.array.video_verify_status_names);
        // An unmatched or null status keeps index 0, so it is shown like the first entry, with the
        // none icon and a visible button. If an entry repeats, the last match wins. For example, a
        // status equal to the third entry gives index 2, which shows the done icon and hides the
        // button.
        int index = 0;
        for (int i = 0; i < statuses.length; i++) {
            if (TextUtils.equals(statuses[i], mVerifyStatus)) {
                index = i;
            }
        }
        // names needs at least as many entries as statuses, because index ranges over the status
        // array.
        tvStatus.setText(names[index]);
        if (index == 1) {
            ivStatus.setImageResource(R.mipmap.ic_video_verify_doing);
        } else if (index == 2) {
            ivStatus.setImageResource(R.mipmap.ic_video_verify_had_done);
        } else {
            ivStatus.setImageResource(R.mipmap.ic_video_verify_none);
        }
        // 未认证、认证失败时可以（重新）认证
        tvVerifyBtn.setVisibility(index == 0 || index == 3 ? View.VISIBLE : View.GONE);
    }

    private void applyCameraPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEachCombined emits one combined result that is granted only when all three
        // permissions are granted.
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
            if (permission.granted) {
                startActivityForResult(new Intent(this, CustomFaceLivenessActivity.class), REQUEST_FACE_LIVENESS);
            } else {
                // Any denial shows a PermissionSetPopup whose text names video verification and
                // the camera permission.
                PermissionSetPopup popup = new PermissionSetPopup(this);
                popup.setContent(getString(R.string.permission_show_desc, getString(R.string.video_verify),
                        getString(R.string.camera_permission)));
                popup.showPopupWindow();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK updates the screen; a cancel leaves the previous status shown.
        if (requestCode == REQUEST_FACE_LIVENESS && resultCode == RESULT_OK) {
            // Index 1 is the value CustomFaceLivenessActivity saves to preferences, so this screen
            // and a later reopening show the same status.
            mVerifyStatus = getResources().getStringArray(R.array.VideoVerifyStatus)[1];
            showVerifyStatus();
        }
    }
}
