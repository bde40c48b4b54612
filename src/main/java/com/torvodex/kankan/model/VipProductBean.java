/*
 * Describes one purchasable option: id, sale price, two image URLs, a checked flag, an activity
 * text and a list of VipExplainBean items.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class VipProductBean implements Serializable {

    private String id;
    private String salePrice;
    private String normalUrl;
    /**
     * normalUrl and checkUrl are separate images; nothing here picks between them by the checked
     * flag, so that choice is the caller's.
     */
    private String checkUrl;
    /**
     * checked is a string, not a boolean, so "true" and "1" are different values, and null means
     * it was never set.
     */
    private String checked;
    private String activityDesc;
    /**
     * Null until setExplains runs.
     */
    private List<VipExplainBean> explains;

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

    public String getNormalUrl() {
        return normalUrl;
    }

    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public List<VipExplainBean> getExplains() {
        return explains;
    }

    public void setExplains(List<VipExplainBean> explains) {
        this.explains = explains;
    }
}
