package com.baidu.location;

/**
 * Stand-in for Baidu location SDK BDLocation: one fix. A failed fix has locType TypeServerError
 * and Double.MIN_VALUE as latitude and longitude; city and address are set only when the option
 * asked for them.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final int locType;
    private final String city;
    private final String addrStr;
    private final String coorType;

    BDLocation(double latitude, double longitude, int locType, String city, String addrStr, String coorType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.city = city;
        this.addrStr = addrStr;
        this.coorType = coorType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCoorType() {
        return coorType;
    }
}
