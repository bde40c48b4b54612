/*
 * Serializable response holder combining a type, close and countdown values, a coupon amount and
 * its explanation, a nested message, a notice list and a product list.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class ActivateBean implements Serializable {

    private String type;
    private String close;
    /**
     * Countdown and coupon amount are strings, so timers or sums must parse them and handle null
     * or non-numeric text.
     */
    private String countdown;
    private String couponAmount;
    private String couponExplainText;
    /**
     * The nested message object and both lists stay null until set, so check them before use.
     */
    private NotifyMsgBean messageDto;
    private List<NoticeBean> noticesNew;
    /**
     * Products are kept in server order as given; nothing here sorts or filters them.
     */
    private List<ForceProductBean> products;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponExplainText() {
        return couponExplainText;
    }

    public void setCouponExplainText(String couponExplainText) {
        this.couponExplainText = couponExplainText;
    }

    public NotifyMsgBean getMessageDto() {
        return messageDto;
    }

    public void setMessageDto(NotifyMsgBean messageDto) {
        this.messageDto = messageDto;
    }

    public List<NoticeBean> getNoticesNew() {
        return noticesNew;
    }

    public void setNoticesNew(List<NoticeBean> noticesNew) {
        this.noticesNew = noticesNew;
    }

    public List<ForceProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ForceProductBean> products) {
        this.products = products;
    }
}
