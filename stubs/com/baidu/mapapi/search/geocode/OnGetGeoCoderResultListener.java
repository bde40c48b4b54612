package com.baidu.mapapi.search.geocode;

/** Stand-in for Baidu search SDK OnGetGeoCoderResultListener: receives GeoCoder results. */
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
