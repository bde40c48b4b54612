/*
 * Works out Glide override dimensions from one known side and the original width and height
 * written in an image URL, keeping that aspect ratio.
 */
package com.torvodex.kankan.widget.library.utils;

import com.bumptech.glide.request.target.Target;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片加载尺寸
 */
public class DrawableUtils {

    /**
     * 图片地址里的原图尺寸，如 ".../banner_750x300.png"
     */
    private static final Pattern SIZE_IN_URL = Pattern.compile("(\\d+)[xX](\\d+)(?=\\.\\w+$|$|\\?)");

    /**
     * 按图片地址中的原图宽高比算出加载尺寸
     *
     * @param size    已知的一边（像素）
     * @param isWidth true：size 是宽，按比例算高；false：size 是高，按比例算宽
     * @return {宽, 高}；地址里没有尺寸时两边都是 size；size 不大于0 时用原图尺寸
     */
    public static int[] getOverrideSizeByImgUrl(String url, int size, boolean isWidth) {
        // A non-positive size falls back to loading at the original size.
        if (size <= 0) {
            return new int[]{Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL};
        }
        int imgWidth = 0;
        int imgHeight = 0;
        if (url != null) {
            Matcher matcher = SIZE_IN_URL.matcher(url);
            // The loop keeps the last WxH match in the URL. The lookahead accepts a match only
            // when it sits just before a file extension at the end, at the very end, or before a
            // query.
            while (matcher.find()) {
                imgWidth = NumberUtils.parseInt(matcher.group(1));
                imgHeight = NumberUtils.parseInt(matcher.group(2));
            }
        }
        // With no usable size in the URL, including a parsed 0, the result is a size by size
        // square.
        if (imgWidth <= 0 || imgHeight <= 0) {
            return new int[]{size, size};
        }
        if (isWidth) {
            // Example: size 375 as width with a 750x300 URL gives 375*300/750 = 150, so {375,
            // 150}. Math.max keeps a tiny result at 1 or more.
            return new int[]{size, Math.max(1, Math.round(size * 1f * imgHeight / imgWidth))};
        } else {
            return new int[]{Math.max(1, Math.round(size * 1f * imgWidth / imgHeight)), size};
        }
    }
}
