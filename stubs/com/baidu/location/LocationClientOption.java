package com.baidu.location;

/** Stand-in for Baidu location SDK LocationClientOption: the settings a LocationClient reads. */
public class LocationClientOption {

    /** True: the client stops after its first fix. */
    public boolean isOnceLocation;

    boolean openGps;
    boolean needAddress;
    String coorType = "gcj02";

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** The stand-in's position is taken as given in whatever system is named here. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** True: each fix carries city and address. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
