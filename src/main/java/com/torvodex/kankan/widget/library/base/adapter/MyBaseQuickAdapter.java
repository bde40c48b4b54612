/*
 * Generic base for list adapters built on BaseQuickAdapter; it only forwards the item layout
 * resource and the initial data to the superclass.
 */
package com.torvodex.kankan.widget.library.base.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 项目中列表Adapter的基类
 */
public abstract class MyBaseQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public MyBaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
