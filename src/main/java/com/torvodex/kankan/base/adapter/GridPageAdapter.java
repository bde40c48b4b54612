/*
 * Splits one flat list into grid pages for a ViewPager2, where each page is a RecyclerView with a
 * GridLayoutManager holding up to rowCount × columnCount items. The adapter keeps its own copy of
 * the data and computes the page count with ceiling division. Binding a page takes that page's
 * slice, builds a fresh inner adapter A from it by reflection, and sends the inner adapter's
 * clicks to onClickItem along with the page number. Any change to the column count, the row count
 * or the data rebinds every page.
 */
package com.torvodex.kankan.base.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页网格（用于 ViewPager2）：每页 rowCount x columnCount 个数据，每页用一个 A（构造参数为 List）显示
 */
public abstract class GridPageAdapter<T, A extends BaseQuickAdapter<T, ?>> extends RecyclerView.Adapter<GridPageAdapter.PageHolder> {

    /**
     * The inner adapter class, instantiated once per page bind; it must have a public constructor
     * taking a single List.
     */
    private final Class<A> mAdapterClass;
    /**
     * Owned copy, so later changes to the caller's list do not reach the pages.
     */
    private final List<T> mData = new ArrayList<>();
    /**
     * With the default 2 rows, each page holds 8 items.
     */
    private int mColumnCount = 4;
    private int mRowCount = 2;

    public GridPageAdapter(Class<A> adapterClass, List<T> data) {
        mAdapterClass = adapterClass;
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * 点击了第 pageIndex 页的第 itemIndex 个数据
     */
    protected abstract void onClickItem(int pageIndex, int itemIndex, T item);

    /**
     * Changes both the grid width and the page size, so the page count and every slice can shift;
     * hence the full refresh.
     */
    public void setColumnCount(int columnCount) {
        mColumnCount = columnCount;
        notifyDataSetChanged();
    }

    public void setRowCount(int rowCount) {
        mRowCount = rowCount;
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents; a null list simply empties the pager.
     */
    public void setNewDataList(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list; changes made through it reach the pages only after a notify
     * call.
     */
    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // Ceiling division, assuming both counts are positive because their product is the
        // divisor: 17 items at 8 per page give (17 + 7) / 8 = 3 pages, and 0 items give 0 pages.
        int pageSize = mColumnCount * mRowCount;
        return (mData.size() + pageSize - 1) / pageSize;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The bare page view fills the pager; its layout manager and adapter are set at bind time.
        RecyclerView page = new RecyclerView(parent.getContext());
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        int pageSize = mColumnCount * mRowCount;
        // Page 2 of 17 items at 8 per page: start is 16 and the end is min(24, 17) = 17, so the
        // page shows one item.
        int start = position * pageSize;
        // Copying detaches the slice from mData, because a subList view fails after mData.clear()
        // in setNewDataList.
        List<T> pageData = new ArrayList<>(mData.subList(start, Math.min(start + pageSize, mData.size())));
        A adapter;
        try {
            // A class without a public (List) constructor turns into an IllegalStateException that
            // carries the class name.
            adapter = mAdapterClass.getConstructor(List.class).newInstance(pageData);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(mAdapterClass.getName() + " needs a public (List) constructor", e);
        }
        // itemIndex is the index within the page, and it is looked up in the captured pageData, so
        // the item matches what the page shows.
        adapter.setOnItemClickListener((pageAdapter, view, itemIndex) ->
                onClickItem(position, itemIndex, pageData.get(itemIndex)));
        RecyclerView page = (RecyclerView) holder.itemView;
        // A new GridLayoutManager on every bind lets a changed column count take effect.
        page.setLayoutManager(new GridLayoutManager(page.getContext(), mColumnCount));
        page.setAdapter(adapter);
    }

    /**
     * A holder whose itemView is always the page RecyclerView created in onCreateViewHolder.
     */
    public static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(@NonNull RecyclerView itemView) {
            super(itemView);
        }
    }
}
