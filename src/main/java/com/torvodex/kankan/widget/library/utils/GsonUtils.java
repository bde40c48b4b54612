/*
 * Wraps one shared Gson instance to parse JSON into a given class or into a list of strings. Empty
 * input and parse failures become null instead of exceptions.
 */
package com.torvodex.kankan.widget.library.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 转对象，空串或格式不对时返回 null
 */
public final class GsonUtils {

    /**
     * One Gson is reused by both methods, since Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static <T> T getClassBean(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static List<String> getStringListFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The anonymous TypeToken captures the generic List<String> type, which a plain Class
            // can't express.
            return GSON.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
