/*
 * Reads the device location from the system without starting a new location request. A
 * PermissionUtils check guards the lookup. The newest cached fix across all enabled providers is
 * then returned. A separate method reports whether the system location switch is on.
 */
package com.torvodex.kankan.widget.library.utils;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

/**
 * 系统定位
 */
public class DistanceUtils {

    /**
     * 系统缓存的最近一次位置，没有权限或没有位置时为 null
     */
    public static Location getLastKnownLocation(Context context) {
        // Either fine or coarse permission is enough; the method returns null only when both are
        // missing.
        if (!PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            // Only enabled providers are scanned, and the fix with the larger getTime wins: a fix
            // stamped 2000 replaces one stamped 1000.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Permission can be revoked between the check and this call, so a SecurityException
            // also yields null.
            return null;
        }
        return best;
    }

    /**
     * 系统定位开关是否打开
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }
}
