package com.torvodex.kankan.mixpush;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.torvodex.kankan.R;

import java.io.IOException;

/**
 * 云信SDK配置: the start options of the IM SDK.
 */
public final class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();

        // 新消息通知提醒配置; a tapped notification opens the launcher activity (no entrance set)
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationSmallIconId = R.mipmap.ic_magnify_glass;
        config.hideContent = false;
        options.statusBarNotificationConfig = config;
        DemoCache.setNotificationConfig(config);

        // 配置保存图片，文件，log等数据的目录
        options.sdkStorageRootPath = getAppCacheDir(context) + "/nim";
        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;
        // 配置附件缩略图的尺寸大小
        options.thumbnailSize = ScreenUtils.getAppScreenWidth() / 2;
        return options;
    }

    /**
     * 获取 Android/data/包名 目录: the external cache folder, or the external storage root plus the package name.
     */
    public static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            if (context.getExternalCacheDir() != null) {
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(storageRootPath)
                ? Environment.getExternalStorageDirectory() + "/" + context.getPackageName()
                : storageRootPath;
    }
}
