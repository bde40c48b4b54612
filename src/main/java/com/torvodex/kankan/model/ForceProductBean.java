/*
 * Holds an id and two prices, all as text, with plain getters and setters; every field is null
 * until its setter runs.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class ForceProductBean implements Serializable {

    private String id;
    /**
     * Prices stay strings, so comparing salePrice with originPrice needs parsing first.
     */
    private String salePrice;
    private String originPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }
}
