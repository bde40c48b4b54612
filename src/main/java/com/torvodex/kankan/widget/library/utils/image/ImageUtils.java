/*
 * Warms the Glide cache by preloading a list of image URLs.
 */
package com.torvodex.kankan.widget.library.utils.image;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * 预先把图片下载到Glide缓存
     */
    public static void preloadImages(Context context, List<String> urls) {
        if (context == null || urls == null) {
            return;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                // preload fetches each image without a display target. Null and empty entries are
                // skipped.
                Glide.with(context).load(url).preload();
            }
        }
    }
}
