package com.baidu.location;

/** Stand-in for Baidu location SDK BDAbstractLocationListener: receives each fix of a LocationClient. */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
