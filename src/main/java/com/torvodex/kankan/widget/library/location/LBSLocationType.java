/*
 * Shared singleton storing the last usable location and an optional POI list, with a validity
 * check that BaseApplication uses before it writes coordinates. Both coordinates start at
 * Double.MIN_VALUE, so the instance reports no location until a fix is stored.
 */
package com.torvodex.kankan.widget.library.location;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 最近一次定位结果
 */
public class LBSLocationType {

    private static final LBSLocationType INSTANCE = new LBSLocationType();

    /**
     * Double.MIN_VALUE 表示没有定位（百度定位失败时也返回这个值）
     */
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private List<PoiInfo> poiList;

    public static LBSLocationType getInstance() {
        return INSTANCE;
    }

    /**
     * 经纬度可用：不是 Double.MIN_VALUE，不同时为 0，且在取值范围内
     */
    public static boolean isLocationAvailable(double longitude, double latitude) {
        if (longitude == Double.MIN_VALUE || latitude == Double.MIN_VALUE) {
            return false;
        }
        // Both coordinates exactly zero count as no fix.
        if (longitude == 0 && latitude == 0) {
            return false;
        }
        // For example, longitude 116.4 with latitude 39.9 passes, while latitude 95 or longitude
        // -181 fails.
        return Math.abs(longitude) <= 180 && Math.abs(latitude) <= 90;
    }

    public boolean isLocationAvailable() {
        return isLocationAvailable(longitude, latitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPoiList(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }
}
