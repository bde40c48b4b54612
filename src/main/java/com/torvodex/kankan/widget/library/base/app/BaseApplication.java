/*
 * Application base that initializes the utility library and then asks the Baidu location client
 * for one BD09ll fix during startup. A fix that passes LBSLocationType's validity check is written
 * into that shared singleton, and every callback is then handed to the subclass's
 * updateLocationToService.
 */
package com.torvodex.kankan.widget.library.base.app;

import android.app.Application;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.Utils;
import com.torvodex.kankan.widget.library.location.LBSLocationType;

/**
 * 公共库的Application：初始化工具库，启动时定位一次并交给 {@link #updateLocationToService} 上报
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so the utility library has the application context before the rest of
        // startup.
        Utils.init(this);
        requestOneLocation();
    }

    /**
     * 定位结果在主线程回调，此时子类的 onCreate 已经执行完
     */
    private void requestOneLocation() {
        LocationClient locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null
                        && LBSLocationType.isLocationAvailable(location.getLongitude(), location.getLatitude())) {
                    LBSLocationType.getInstance().setLongitude(location.getLongitude());
                    LBSLocationType.getInstance().setLatitude(location.getLatitude());
                }
                // Called even when location is null or its coordinates fail the check, so
                // implementations must handle both cases.
                updateLocationToService(location);
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("BD09ll");
        // Asks for a single result instead of periodic updates.
        option.isOnceLocation = true;
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 把定位结果上报服务器
     *
     * @param bdLocation 定位结果，定位失败时经纬度为 Double.MIN_VALUE
     */
    protected abstract void updateLocationToService(BDLocation bdLocation);
}
