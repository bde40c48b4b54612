/*
 * Feeds a list of tags to CustomTagFlowLayout. The layout calls getCount, getItem and getView to
 * build each tag, setSelected for its initial check, and onSelected/unSelected whenever a check
 * changes. notifyDataChanged runs the listener that setAdapter installs, which rebuilds every tag
 * view.
 */
package com.torvodex.kankan.widget;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

/**
 * CustomTagFlowLayout 的标签适配器：getView 生成每个标签，setSelected 决定标签初始是否选中，
 * onSelected/unSelected 在选中状态改变时调用
 */
public abstract class CustomTagAdapter<T> {

    /**
     * Only the reference is kept, so edits made to the caller's list show up only after
     * notifyDataChanged.
     */
    private List<T> mTagDatas;
    private Runnable mOnDataChangedListener;
    private boolean clickAble = true;

    public CustomTagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    /**
     * Package-private. CustomTagFlowLayout.setAdapter points it at its own changeAdapter.
     */
    void setOnDataChangedListener(Runnable listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * 由 CustomTagFlowLayout.setAdapter 调用
     */
    public void attachToFlowLayout(CustomTagFlowLayout flowLayout) {
    }

    public int getCount() {
        // A null list counts as zero tags. getItem has no such guard.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * Does nothing until the adapter has been given to a layout.
     */
    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.run();
        }
    }

    /**
     * @param clickAble false：点击标签不改变选中状态
     */
    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    /**
     * Read by the layout on every tag click. When it is false, the check state stays the same but
     * OnTagClickListener.onTagClick is still called.
     */
    public boolean isClickAble() {
        return clickAble;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    /**
     * @return 该标签初始是否选中
     */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
