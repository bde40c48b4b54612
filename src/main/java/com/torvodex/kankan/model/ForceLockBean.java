/*
 * Serializable holder for a force-unlock package: its ID, count, total price, per-unlock price and
 * discount text.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class ForceLockBean implements Serializable {

    private String id;
    /**
     * The count and both prices are strings, so any arithmetic on them must parse first and handle
     * null or empty values.
     */
    private String forceCount;
    private String price;
    private String eachPrice;
    private String discountDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getForceCount() {
        return forceCount;
    }

    public void setForceCount(String forceCount) {
        this.forceCount = forceCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEachPrice() {
        return eachPrice;
    }

    public void setEachPrice(String eachPrice) {
        this.eachPrice = eachPrice;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }
}
