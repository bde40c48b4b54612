/*
 * Serializable holder for a coin-spend prompt: the consume type, the coin amount and the coins
 * left.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class CoinPopBean implements Serializable {

    private String consumeType;
    private String coinAmount;
    /**
     * Left coins is a string, and comparing "50" with "100" as text sorts 50 after 100, so parse
     * it before checking a balance.
     */
    private String leftCoins;

    public String getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
    }

    public String getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(String coinAmount) {
        this.coinAmount = coinAmount;
    }

    public String getLeftCoins() {
        return leftCoins;
    }

    public void setLeftCoins(String leftCoins) {
        this.leftCoins = leftCoins;
    }
}
