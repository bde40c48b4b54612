/*
 * Checks runtime permissions through ContextCompat.
 */
package com.torvodex.kankan.widget.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限检查
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * @return 所有权限都已授予时为 true
     */
    public static boolean isPermissionGranted(Context context, String... permissions) {
        // The loop stops at the first permission not granted. With no permissions passed, the loop
        // is skipped and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
