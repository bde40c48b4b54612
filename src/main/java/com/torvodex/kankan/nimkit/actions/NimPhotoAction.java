/*
 * Chat-panel action that takes a photo with the camera and sends it as an image message. onClick
 * asks for the camera permission and starts the capture activity. onActivityResult reads the
 * returned bitmap, writes it as a JPEG into the cache directory and sends that file.
 */
package com.torvodex.kankan.nimkit.actions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torvodex.kankan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照：用相机拍一张照片，作为图片消息发送
 */
public class NimPhotoAction extends BaseAction {

    /**
     * Local request code; makeRequestCode adapts it before the capture activity is started.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    public NimPhotoAction() {
        super(R.mipmap.ic_nim_action_photo, R.string.nim_action_photo);
    }

    @Override
    public void onClick() {
        new RxPermissions((FragmentActivity) getActivity()).request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                // No output file is given, so the camera returns only a small bitmap in the data
                // extra rather than a full-size file.
                getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), makeRequestCode(REQUEST_TAKE_PHOTO));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other requests, cancelled captures and results without data.
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap photo = data.getParcelableExtra("data");
        if (photo == null) {
            return;
        }
        // A millisecond timestamp in the name keeps each photo from overwriting the previous one.
        File file = new File(getActivity().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // If writing the file fails, nothing is sent.
            return;
        }
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }
}
