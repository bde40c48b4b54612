package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.DevicePosition;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Baidu search SDK GeoCoder (reverse geocoding only). The address and the POIs are
 * computed from the point (see DevicePosition): eight places spread at growing distances within
 * the radius, on bearings that depend on the point, each named by its kind and its own address.
 * A point that is no fix (0,0, Double.MIN_VALUE, out of range) gives RESULT_NOT_FOUND. Results
 * arrive on the main thread.
 */
public class GeoCoder {

    private static final String[] KINDS = {"便利店", "咖啡馆", "公园", "地铁站", "超市", "餐厅", "酒店", "书店"};
    private static final int POI_COUNT = 8;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /** Starts a search; false when this coder is destroyed or the option has no point. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mDestroyed || option == null || option.location == null) {
            return false;
        }
        final LatLng point = option.location;
        final int radius = option.radius <= 0 || option.radius > 1000 ? 1000 : option.radius;
        mHandler.post(() -> {
            if (mDestroyed || mListener == null) {
                return;
            }
            ReverseGeoCodeResult result;
            if (DevicePosition.isValid(point)) {
                result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point,
                        DevicePosition.addressOf(point), poisAround(point, radius));
            } else {
                result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, point, null, null);
            }
            mListener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private static List<PoiInfo> poisAround(LatLng point, int radius) {
        int base = (int) ((Math.abs(point.latitude) + Math.abs(point.longitude)) * 1000) % 360;
        List<PoiInfo> pois = new ArrayList<>();
        for (int i = 0; i < POI_COUNT; i++) {
            double metres = radius * (i + 1.0) / POI_COUNT;
            LatLng at = DevicePosition.offset(point, (base + i * 135) % 360, metres);
            PoiInfo poi = new PoiInfo();
            poi.setUid(String.format(Locale.ROOT, "%.5f,%.5f", at.latitude, at.longitude));
            poi.setAddress(DevicePosition.addressOf(at));
            poi.setName(KINDS[(base + i) % KINDS.length] + "(" + poi.getAddress() + ")");
            poi.setCity(DevicePosition.cityOf(at));
            poi.setLocation(at);
            poi.setDistance((int) Math.round(DevicePosition.distance(point, at)));
            pois.add(poi);
        }
        return pois;
    }
}
