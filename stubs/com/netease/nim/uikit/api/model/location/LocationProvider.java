package com.netease.nim.uikit.api.model.location;

import android.content.Context;

/** Stand-in for the NetEase IM UIKit's LocationProvider: where a location message gets the current position. */
public interface LocationProvider {

    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }

    void requestLocation(Context context, Callback callback);
}
