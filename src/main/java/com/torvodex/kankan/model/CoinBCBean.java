/*
 * Serializable holder for a coin package: its ID, real amount and coin amount, all kept as
 * strings.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class CoinBCBean implements Serializable {

    private String id;
    /**
     * Both amounts are text, so prices and totals must be parsed before any arithmetic.
     */
    private String realAmount;
    private String coinAmount;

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

    public String getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(String coinAmount) {
        this.coinAmount = coinAmount;
    }
}
