/*
 * Serializable list item for a medal with an ID, a name and an image, usable in a multi-type
 * adapter.
 */
package com.torvodex.kankan.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 聊天锁可选的勋章（/medal/lock/list）
 */
public class ChatLockBean implements Serializable, MultiItemEntity {

    private String id;
    private String medalName;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Every instance reports item type 0, so an adapter sees a single layout for all of these
     * rows.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
