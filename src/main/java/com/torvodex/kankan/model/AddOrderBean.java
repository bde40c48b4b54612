/*
 * Serializable holder for the single extend string returned when an order is added.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class AddOrderBean implements Serializable {

    private String extend;

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
