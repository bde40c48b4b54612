package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Baidu face SDK liveness screen, a device stand-in: there is no camera or face
 * model here, so once shown the check completes on the main thread with one captured frame, a
 * plain JPEG written to the cache directory, unless FaceSDKManager was not initialized.
 * Subclasses receive the outcome in onLivenessCompletion.
 */
public class FaceLivenessActivity extends Activity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText("请正对屏幕");
        setContentView(hint);
        mHandler.post(this::runCheck);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void runCheck() {
        if (!FaceSDKManager.getInstance().isInitialized()) {
            onLivenessCompletion(FaceStatusEnum.Error_NotInitialized, "人脸识别未初始化", null);
            return;
        }
        File frame = new File(getCacheDir(), "face_liveness_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(frame)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            onLivenessCompletion(FaceStatusEnum.Error_Capture, e.getMessage(), null);
            return;
        } finally {
            bitmap.recycle();
        }
        onLivenessCompletion(FaceStatusEnum.OK, "活体检测成功", frame);
    }

    /** The outcome of the check; bestImage is the captured frame when status is OK, else null. */
    protected void onLivenessCompletion(FaceStatusEnum status, String message, File bestImage) {
    }
}
