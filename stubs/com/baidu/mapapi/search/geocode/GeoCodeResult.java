package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for Baidu search SDK GeoCodeResult: named by the listener; the stand-in makes none (no forward geocoding). */
public class GeoCodeResult extends SearchResult {
}
