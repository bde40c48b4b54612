/*
 * Image loader for the picture selector that loads each URL into its ImageView with Glide. It is
 * created lazily and shared through createGlideEngine.
 */
package com.torvodex.kankan.constant;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * 图片选择器用 Glide 加载图片
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to the context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }
}
