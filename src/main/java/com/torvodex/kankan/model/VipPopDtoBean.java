/*
 * Groups the data for one popup: type and close flags, a preferential icon, text and remaining
 * seconds, an embedded NotifyMsgBean, and lists of AuthorityBean and VipProductBean. Every field
 * is stored and returned as given, so the nested bean and both lists are shared by reference with
 * whoever set them.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class VipPopDtoBean implements Serializable {

    private String type;
    private String close;
    private String preferentialIcon;
    private String preferentialText;
    /**
     * Seconds kept as text: Long.parseLong("90") gives 90, which is one minute and thirty seconds,
     * and null must be handled before parsing.
     */
    private String preferentialLeftSeconds;
    /**
     * NotifyMsgBean is Serializable, so the embedded message serializes along with this bean.
     */
    private NotifyMsgBean messageDto;
    private List<AuthorityBean> authorities;
    private List<VipProductBean> vipProducts;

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

    public String getPreferentialIcon() {
        return preferentialIcon;
    }

    public void setPreferentialIcon(String preferentialIcon) {
        this.preferentialIcon = preferentialIcon;
    }

    public String getPreferentialText() {
        return preferentialText;
    }

    public void setPreferentialText(String preferentialText) {
        this.preferentialText = preferentialText;
    }

    public String getPreferentialLeftSeconds() {
        return preferentialLeftSeconds;
    }

    public void setPreferentialLeftSeconds(String preferentialLeftSeconds) {
        this.preferentialLeftSeconds = preferentialLeftSeconds;
    }

    public NotifyMsgBean getMessageDto() {
        return messageDto;
    }

    public void setMessageDto(NotifyMsgBean messageDto) {
        this.messageDto = messageDto;
    }

    public List<AuthorityBean> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(List<AuthorityBean> authorities) {
        this.authorities = authorities;
    }

    public List<VipProductBean> getVipProducts() {
        return vipProducts;
    }

    public void setVipProducts(List<VipProductBean> vipProducts) {
        this.vipProducts = vipProducts;
    }
}
