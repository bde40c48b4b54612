/*
 * Holds the permission arrays for location and map picking, plus builders for SharedPreferences
 * keys. Three keys append the logged-in account id read from preferences, so each account keeps
 * its own value. The version key appends the app version code, and the per-day key also appends
 * the local date.
 */
package com.torvodex.kankan.widget.library.constant;

import android.Manifest;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公共常量和 SharedPreferences 的键
 */
public final class Constant {

    /**
     * 定位权限
     */
    public static final String[] PERMISSION_LOCATIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 地图选点需要的权限
     */
    public static final String[] PERMISSION_MAP = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private Constant() {
    }

    /**
     * 当前版本是否首次安装的标记（magnify_class 文件），每个版本号一个
     */
    public static String getNewApkFlagKey() {
        return "key_new_apk_flag_" + AppUtils.getAppVersionCode();
    }

    /**
     * 当前登录账号是否俱乐部成员（"true"/"false"）
     */
    public static String getSpClubKey() {
        return "key_club_member_" + getAccountId();
    }

    /**
     * 当前登录账号的VIP弹窗次数
     */
    public static String getSpVipPopAmountKey() {
        return "key_vip_pop_amount_" + getAccountId();
    }

    /**
     * 当前登录账号今天的一次性标记
     */
    public static String getSpPerDayKey() {
        // Locale.US keeps the digits ASCII whatever the device language, and the default time zone
        // makes the key change at local midnight, after which the previous day's flag is no longer
        // looked up.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return "key_per_day_" + getAccountId() + "_" + today;
    }

    private static String getAccountId() {
        return SPUtils.getInstance().getString("key_login_accountId");
    }
}
