/*
 * Holds a text and a list of image strings; the list is stored and returned as the same object,
 * and is null until set.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class VideoMatchInfoVo implements Serializable {

    private String text;
    private List<String> images;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
