/*
 * Lays out the adapter's tags in a flow, each wrapped in a checkable TagView, and tracks the
 * checked positions in a set. setAdapter clears the set and calls changeAdapter, which also runs
 * on every notifyDataChanged: it removes all children and builds one TagView per item, re-checking
 * positions still in the set or marked by the adapter. A tag click goes through doSelect, which
 * applies the limit, and then to the listener. Every check change passes through setChildChecked,
 * which keeps the set, the TagView and the adapter callbacks in step.
 */
package com.torvodex.kankan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.HashSet;
import java.util.Set;

/**
 * 可选中的标签流布局：每个标签包在一个 TagView 里，点击切换选中（最多 setMaxSelectCount 个，为 1 时点击新标签替换旧的），
 * 长按交给 OnTagClickListener
 */
public class CustomTagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        /**
         * The layout ignores the returned value.
         */
        boolean onTagClick(View view, int position, FlowLayout parent);

        void onTagLongClick(View view, int position, FlowLayout parent);
    }

    private CustomTagAdapter mTagAdapter;
    /**
     * Any value of 0 or below means no limit. A value of 1 makes doSelect swap the old check for
     * the new one.
     */
    private int mSelectedMax = -1;
    /**
     * Stores positions rather than views so checks survive a rebuild. Because they are plain
     * indices, after the data changes they may land on different items.
     */
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnTagClickListener mOnTagClickListener;

    public CustomTagFlowLayout(Context context) {
        super(context);
    }

    public CustomTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * @param count 小于等于 0 时不限
     */
    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public void setAdapter(CustomTagAdapter adapter) {
        mTagAdapter = adapter;
        // Cleared before the rebuild so checks from a previous adapter are not carried over.
        mSelectedView.clear();
        adapter.setOnDataChangedListener(this::changeAdapter);
        adapter.attachToFlowLayout(this);
        changeAdapter();
    }

    public TagView getItemView(int position) {
        // Children are added in adapter order, so child index equals position. getChildAt returns
        // null past the last child.
        return (TagView) getChildAt(position);
    }

    public void setTagChecked(int position, boolean checked) {
        TagView tagView = getItemView(position);
        // A position with no child is ignored.
        if (tagView != null) {
            setChildChecked(position, tagView, checked);
        }
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            // The loop index is copied into a final variable so the lambdas below can capture it.
            final int position = i;
            View view = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            final TagView tagView = new TagView(getContext());
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Reuses the layout params of the adapter's view so its size and margins apply inside
            // the flow. If it has none, default params are used.
            tagView.setLayoutParams(params != null ? params : generateDefaultLayoutParams());
            tagView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            addView(tagView);
            // Re-applying a check also calls onSelected again, because setChildChecked always
            // notifies the adapter.
            if (mSelectedView.contains(i) || mTagAdapter.setSelected(i, mTagAdapter.getItem(i))) {
                setChildChecked(i, tagView, true);
            }
            // The selection changes before the listener runs, so the listener already sees the new
            // state.
            tagView.setOnClickListener(v -> {
                if (mTagAdapter.isClickAble()) {
                    doSelect(tagView, position);
                }
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(tagView, position, this);
                }
            });
            tagView.setOnLongClickListener(v -> {
                // Without a listener, the long press is not consumed.
                if (mOnTagClickListener == null) return false;
                mOnTagClickListener.onTagLongClick(tagView, position, this);
                return true;
            });
        }
    }

    private void doSelect(TagView tagView, int position) {
        // Clicking a checked tag always unchecks it, whatever the limit.
        if (tagView.isChecked()) {
            setChildChecked(position, tagView, false);
            return;
        }
        // With a limit of 1, the old check is replaced. For example, if {2} is checked and tag 5
        // is clicked, 2 is unchecked and then 5 is checked.
        if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            int previous = mSelectedView.iterator().next();
            setChildChecked(previous, getItemView(previous), false);
        } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
            // For example, with a limit of 3 and three tags already checked, a click on a fourth
            // tag changes nothing.
            return;
        }
        setChildChecked(position, tagView, true);
    }

    private void setChildChecked(int position, TagView tagView, boolean checked) {
        tagView.setChecked(checked);
        if (checked) {
            mSelectedView.add(position);
            // getTagView is the adapter's own view inside the wrapper, which is why callbacks
            // receive the view getView returned.
            mTagAdapter.onSelected(position, tagView.getTagView());
        } else {
            mSelectedView.remove(position);
            mTagAdapter.unSelected(position, tagView.getTagView());
        }
    }
}
