/*
 * Loads the region tree from a JSON file in assets off the main thread, and offers linear lookups
 * by name or by code within one level of that tree. getJson parses on RxJava's IO scheduler and
 * delivers the list to the listener on the Android main thread. The lookup helpers return null or
 * -1 for a null list or when nothing matches.
 */
package com.torvodex.kankan.widget.library.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvodex.kankan.widget.library.type.RegionBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 省市区数据（assets 中的 JSON：[{"label":..,"value":..,"children":[..]}]）
 */
public class AddressUtils {

    /**
     * 在后台读取 assets 中的省市区列表，读完后在主线程回调
     */
    public static void getJson(Context context, String fileName, OnRegionListListener listener) {
        // The background read uses the application context, not the caller's.
        Context appContext = context.getApplicationContext();
        Observable.fromCallable(() -> {
            // try-with-resources closes the asset stream whether parsing succeeds or throws.
            try (Reader reader = new InputStreamReader(appContext.getAssets().open(fileName), StandardCharsets.UTF_8)) {
                List<RegionBean> list = new Gson().fromJson(reader, new TypeToken<List<RegionBean>>() {
                }.getType());
                // If the file holds JSON null, Gson returns null, and RxJava 2's fromCallable then
                // signals an error instead of emitting.
                return list;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onRegionList, Throwable::printStackTrace);
    }

    /**
     * @return 名称相同的区域，找不到为 null
     */
    public static RegionBean getRegionBeanFromLabel(List<RegionBean> list, String label) {
        if (list == null) {
            return null;
        }
        for (RegionBean bean : list) {
            // TextUtils.equals treats two nulls as equal, so a null label matches the first entry
            // that has no label.
            if (TextUtils.equals(bean.getLabel(), label)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * @return 代码相同的区域的下标，找不到为 -1
     */
    public static int getRegionBeanIndexFromCode(List<RegionBean> list, int code) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            // If codes repeat, the first matching index is returned.
            if (list.get(i).getValue() == code) {
                return i;
            }
        }
        return -1;
    }

    public interface OnRegionListListener {
        void onRegionList(List<RegionBean> list);
    }
}
