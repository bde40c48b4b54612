package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper v2's MultiItemEntity (v2 is not served): a list item that
 * tells which item type it is.
 */
public interface MultiItemEntity {
    int getItemType();
}
