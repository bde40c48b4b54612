package com.baidu.location;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * Part of the Baidu location / geocoder stand-in (not an SDK class): the device's position and the
 * place names computed from a point. The position is set by the system properties
 * {@code kankan.location.lat} and {@code kankan.location.lng} (degrees), read at each fix; unset or
 * unparsable values fall back to the centre of Beijing. The city of a point is the nearest of a
 * few city centres within 100 km; its address tells bearing and distance from that centre. A point
 * farther from every centre has no city, and its address is its latitude and longitude.
 */
public final class DevicePosition {

    public static final String PROP_LAT = "kankan.location.lat";
    public static final String PROP_LNG = "kankan.location.lng";
    public static final double DEFAULT_LAT = 39.915;
    public static final double DEFAULT_LNG = 116.404;

    private static final double EARTH_RADIUS = 6371000.0;
    private static final double CITY_RADIUS = 100000.0;

    private static final String[] CITY_NAMES = {"北京市", "上海市", "广州市", "深圳市", "成都市",
            "杭州市", "武汉市", "西安市", "南京市", "重庆市"};
    private static final double[][] CITY_CENTRES = {{39.915, 116.404}, {31.230, 121.474},
            {23.129, 113.264}, {22.543, 114.058}, {30.573, 104.067}, {30.274, 120.155},
            {30.593, 114.306}, {34.342, 108.940}, {32.060, 118.797}, {29.563, 106.552}};
    private static final String[] BEARINGS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private DevicePosition() {
    }

    /** The configured position of this device. */
    public static LatLng current() {
        return new LatLng(read(PROP_LAT, DEFAULT_LAT, 90), read(PROP_LNG, DEFAULT_LNG, 180));
    }

    private static double read(String key, double fallback, double limit) {
        try {
            double value = Double.parseDouble(System.getProperty(key, "").trim());
            return Math.abs(value) <= limit ? value : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** False for NaN, out-of-range points and the "no fix" points 0,0 and Double.MIN_VALUE. */
    public static boolean isValid(LatLng point) {
        return point != null && Math.abs(point.latitude) <= 90 && Math.abs(point.longitude) <= 180
                && (Math.abs(point.latitude) > 1e-6 || Math.abs(point.longitude) > 1e-6);
    }

    /** The city's name, or "" for a point in no city. */
    public static String cityOf(LatLng point) {
        int city = nearestCity(point);
        return city < 0 ? "" : CITY_NAMES[city];
    }

    /** E.g. "北京市中心东北1.2公里", "北京市中心" within 100 m of the centre, or "北纬45.80度东经126.53度" in no city. */
    public static String addressOf(LatLng point) {
        int city = nearestCity(point);
        if (city < 0) {
            return String.format(Locale.ROOT, "%s%.2f度%s%.2f度", point.latitude < 0 ? "南纬" : "北纬",
                    Math.abs(point.latitude), point.longitude < 0 ? "西经" : "东经", Math.abs(point.longitude));
        }
        LatLng centre = new LatLng(CITY_CENTRES[city][0], CITY_CENTRES[city][1]);
        double metres = distance(centre, point);
        String name = CITY_NAMES[city] + "中心";
        if (metres < 100) {
            return name;
        }
        String far = metres < 1000 ? Math.round(metres) + "米"
                : String.format(Locale.ROOT, "%.1f公里", metres / 1000);
        return name + bearingName(bearing(centre, point)) + far;
    }

    /** Compass word (8 sectors) of a bearing in degrees clockwise from north. */
    public static String bearingName(double degrees) {
        int sector = (int) Math.round(((degrees % 360) + 360) % 360 / 45.0) % 8;
        return BEARINGS[sector];
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Initial bearing from a to b, degrees clockwise from north. */
    public static double bearing(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** The point reached from start going the given metres along the given bearing. */
    public static LatLng offset(LatLng start, double bearingDegrees, double metres) {
        double b = Math.toRadians(bearingDegrees);
        double lat = start.latitude + Math.toDegrees(metres * Math.cos(b) / EARTH_RADIUS);
        double lng = start.longitude + Math.toDegrees(metres * Math.sin(b)
                / (EARTH_RADIUS * Math.cos(Math.toRadians(start.latitude))));
        return new LatLng(lat, lng);
    }

    /** The index of the nearest city centre within 100 km, or -1. */
    private static int nearestCity(LatLng point) {
        int best = -1;
        double bestDistance = CITY_RADIUS;
        for (int i = 0; i < CITY_CENTRES.length; i++) {
            double d = distance(point, new LatLng(CITY_CENTRES[i][0], CITY_CENTRES[i][1]));
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }
}
