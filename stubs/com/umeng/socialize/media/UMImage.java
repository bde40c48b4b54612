package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng share UMImage: an image given by URL. */
public class UMImage {

    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }
}
