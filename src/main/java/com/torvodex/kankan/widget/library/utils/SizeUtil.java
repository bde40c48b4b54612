/*
 * Converts dp and sp to pixels using the display metrics of the given context.
 */
package com.torvodex.kankan.widget.library.utils;

import android.content.Context;

/**
 * dp/sp 转 px
 */
public final class SizeUtil {

    private SizeUtil() {
    }

    public static int dipTopx(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // giving 5.
        return (int) (dpValue * density + 0.5f);
    }

    public static int spTopx(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
