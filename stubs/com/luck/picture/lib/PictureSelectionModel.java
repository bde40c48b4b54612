/**
 * Stand-in for PictureSelector's PictureSelectionModel: the settings chain that ends in forResult, which opens
 * PictureSelectorActivity. The picker honours selection mode, min/max count, single direct return, span count,
 * theme, crop (a centred crop to withAspectRatio) and compress (JPEG at compressQuality above minimumCompressSize KB).
 * It has no camera, preview or interactive crop screen, so isCamera, isUseCustomCamera, previewImage/isPreviewImage,
 * rotateEnabled and showCropGrid change nothing.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

public class PictureSelectionModel {
    static final String EXTRA_CONFIG = "PictureSelectionModel.config";
    /** Held for the picker activity, which cannot receive them in an Intent. */
    static ImageEngine imageEngine;
    static OnResultCallbackListener<LocalMedia> resultListener;

    private final Activity activity;
    private final PictureSelectionConfig config = new PictureSelectionConfig();

    PictureSelectionModel(Activity activity, int chooseMode) {
        this.activity = activity;
        config.chooseMode = chooseMode;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        config.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel isUseCustomCamera(boolean useCustomCamera) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        config.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        config.imageSpanCount = imageSpanCount;
        return this;
    }

    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    /** In SINGLE mode, a tap returns the image at once. */
    public PictureSelectionModel isSingleDirectReturn(boolean singleDirectReturn) {
        config.isSingleDirectReturn = singleDirectReturn;
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        config.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean enableCrop) {
        return enableCrop(enableCrop);
    }

    public PictureSelectionModel compressQuality(int quality) {
        config.compressQuality = quality;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        config.isCompress = compress;
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        return compress(compress);
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        config.minimumCompressSize = kb;
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        config.aspectRatioX = x;
        config.aspectRatioY = y;
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        return this;
    }

    /** Opens the picker; the result reaches onActivityResult(requestCode) with the media in the Intent. */
    public void forResult(int requestCode) {
        resultListener = null;
        activity.startActivityForResult(intent(), requestCode);
    }

    /** Opens the picker; the result reaches the listener instead of onActivityResult. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        resultListener = listener;
        activity.startActivity(intent());
    }

    private Intent intent() {
        return new Intent(activity, PictureSelectorActivity.class).putExtra(EXTRA_CONFIG, config);
    }
}
