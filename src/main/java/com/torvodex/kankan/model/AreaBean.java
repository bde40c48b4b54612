/*
 * Serializable holder for a named place with its address and coordinates.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class AreaBean implements Serializable {
    private String name;
    private String address;
    /**
     * The coordinates are primitive doubles, so an unset position reads as 0.0 rather than null
     * and cannot be told apart from a real zero.
     */
    private double longitude;
    private double latitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
