/*
 * Groups a coin balance, two text values and four lists of GiftVoBean items, all stored and
 * returned as given, with no checks or copies. Each getter hands back the same List object its
 * setter received, so edits made through it change this bean too.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class GiftPopBean implements Serializable {

    /**
     * The balance is kept as text, so a caller doing arithmetic must parse it and handle null
     * first.
     */
    private String leftCoins;
    private String send;
    private String text;
    private String textImg;
    /**
     * All four lists share the GiftVoBean element type, which is Serializable, so the bean
     * serializes as long as the list objects themselves are serializable.
     */
    private List<GiftVoBean> products;
    private List<GiftVoBean> noSendProducts;
    private List<GiftVoBean> quickGiftProducts;
    private List<GiftVoBean> noSendQuickGiftProducts;

    public String getLeftCoins() {
        return leftCoins;
    }

    public void setLeftCoins(String leftCoins) {
        this.leftCoins = leftCoins;
    }

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextImg() {
        return textImg;
    }

    public void setTextImg(String textImg) {
        this.textImg = textImg;
    }

    public List<GiftVoBean> getProducts() {
        return products;
    }

    public void setProducts(List<GiftVoBean> products) {
        this.products = products;
    }

    public List<GiftVoBean> getNoSendProducts() {
        return noSendProducts;
    }

    public void setNoSendProducts(List<GiftVoBean> noSendProducts) {
        this.noSendProducts = noSendProducts;
    }

    public List<GiftVoBean> getQuickGiftProducts() {
        return quickGiftProducts;
    }

    public void setQuickGiftProducts(List<GiftVoBean> quickGiftProducts) {
        this.quickGiftProducts = quickGiftProducts;
    }

    public List<GiftVoBean> getNoSendQuickGiftProducts() {
        return noSendQuickGiftProducts;
    }

    public void setNoSendQuickGiftProducts(List<GiftVoBean> noSendQuickGiftProducts) {
        this.noSendQuickGiftProducts = noSendQuickGiftProducts;
    }
}
