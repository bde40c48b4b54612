/*
 * Lenient converters from strings to int, long and boolean, plus UTF-8 URL encoding. Each returns
 * a caller-chosen default instead of throwing when the input is null or malformed.
 */
package com.torvodex.kankan.widget.library.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串转数字/布尔，空值或格式不对时返回默认值
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // The input is trimmed first, so " 42 " gives 42. "4.2", "" or a value past the int
            // range throws NumberFormatException and gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Same rule as parseInt, with the wider long range.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean parseBoolean(String value) {
        return parseBoolean(value, false);
    }

    /**
     * 只认 "true"/"false"（不区分大小写），其它返回默认值
     */
    public static boolean parseBoolean(String value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        // " TRUE " gives true, while "1" or "yes" fall through to the default.
        String trimmed = value.trim();
        if ("true".equalsIgnoreCase(trimmed)) {
            return true;
        } else if ("false".equalsIgnoreCase(trimmed)) {
            return false;
        }
        return defaultValue;
    }

    /**
     * URL编码（UTF-8），null 编码为空串
     */
    public static String getEncodeString(String value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder uses form encoding, so a space becomes "+" rather than %20.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback to the unencoded value is
            // not expected to run.
            return value;
        }
    }
}
