/*
 * Holds a single count as text, null until setLeftNum stores a value.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class OtherViewDtoBean implements Serializable {

    private String leftNum;

    public String getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(String leftNum) {
        this.leftNum = leftNum;
    }
}
