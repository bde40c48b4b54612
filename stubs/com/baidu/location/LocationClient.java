package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu location SDK LocationClient. The device fix is the position of
 * {@link DevicePosition} (system properties kankan.location.lat / kankan.location.lng). Fixes are
 * delivered on the main thread after start() and each requestLocation(); without a granted
 * location permission the fix fails (TypeServerError). A once-location client stops after a fix.
 */
public class LocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private BDLocation mLastLocation;
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option != null ? option : new LocationClientOption();
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(this::deliverFix);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Asks for one more fix: 0 when asked, 1 when the client is not started. */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        mHandler.post(this::deliverFix);
        return 0;
    }

    /** The last successful fix this client delivered, or null. */
    public BDLocation getLastKnownLocation() {
        return mLastLocation;
    }

    private void deliverFix() {
        if (!mStarted) {
            return;
        }
        BDLocation location;
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                || hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LatLng point = DevicePosition.current();
            boolean address = mOption.needAddress;
            location = new BDLocation(point.latitude, point.longitude,
                    mOption.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
                    address ? DevicePosition.cityOf(point) : null,
                    address ? DevicePosition.addressOf(point) : null, mOption.coorType);
            mLastLocation = location;
        } else {
            location = new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE,
                    BDLocation.TypeServerError, null, null, mOption.coorType);
        }
        if (mOption.isOnceLocation) {
            stop();
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private boolean hasPermission(String permission) {
        return mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
