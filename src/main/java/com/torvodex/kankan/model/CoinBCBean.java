package com.torvodex.kankan.model;

import java.io.Serializable;

public class CoinBCBean implements Serializable {

    private String id;
    private String realAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }
}
