/*
 * Creates a new Baidu location client for each request, registers the listener before starting the
 * client, and forwards the single fix it gets to the UIKit callback.
 */
package com.torvodex.kankan.ui.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.netease.nim.uikit.api.model.location.LocationProvider;

/**
 * 云信位置提供者: the position for a location message, from one Baidu location fix with its address. A failed fix
 * (e.g. no location permission) sends nothing.
 */
public class NimDemoLocationProvider implements LocationProvider {

    @Override
    public void requestLocation(Context context, Callback callback) {
        // A new client is built for every request, on the application context rather than the
        // context passed in.
        LocationClient client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                    // The callback gets longitude first, then latitude, then the address string,
                    // which is filled because the option below asks for an address.
                    callback.onSuccess(location.getLongitude(), location.getLatitude(), location.getAddrStr());
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("BD09ll");
        option.setIsNeedAddress(true);
        option.isOnceLocation = true;
        client.setLocOption(option);
        client.start();
    }
}
