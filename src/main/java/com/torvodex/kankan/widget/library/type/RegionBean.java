/*
 * Serializable tree node that Gson fills by field name from the label, value and children keys of
 * the region JSON; children stays null where the JSON omits it.
 */
package com.torvodex.kankan.widget.library.type;

import java.io.Serializable;
import java.util.List;

/**
 * 省市区：名称、行政区划代码、下级区域
 */
public class RegionBean implements Serializable {

    private String label;
    private int value;
    private List<RegionBean> children;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public List<RegionBean> getChildren() {
        return children;
    }

    public void setChildren(List<RegionBean> children) {
        this.children = children;
    }
}
