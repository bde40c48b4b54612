/*
 * Holds a coin balance, an agreement link and a list of CoinBCBean entries, stored and returned by
 * reference.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class ProductCoinBean implements Serializable {

    private String leftCoins;
    private String agreementUrl;
    /**
     * The returned list is the stored object itself, so adding to it changes this bean; it is null
     * until set.
     */
    private List<CoinBCBean> productCoins;

    public String getLeftCoins() {
        return leftCoins;
    }

    public void setLeftCoins(String leftCoins) {
        this.leftCoins = leftCoins;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public List<CoinBCBean> getProductCoins() {
        return productCoins;
    }

    public void setProductCoins(List<CoinBCBean> productCoins) {
        this.productCoins = productCoins;
    }
}
