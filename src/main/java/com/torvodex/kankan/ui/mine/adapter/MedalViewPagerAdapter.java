/*
 * Shows a user's medals as swipeable pages in a ViewPager2, with up to ten medals per page laid
 * out in a five-column grid inside a nested RecyclerView. One selected medal is shared by all
 * pages, and each page's inner MedalPagerPinAdapter is cached by page position in sparseArray.
 * That cache is filled when a page is set up in initRecyclerView and emptied when the page is
 * detached or the data is replaced, so clearing a neighbour's selection or selecting a medal from
 * code only reaches pages that are currently bound. setSelectedMedal changes page only after
 * bindViewPager2 has been called.
 */
package com.torvodex.kankan.ui.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torvodex.kankan.R;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.ui.medal.adapter.MedalPagerPinAdapter;
import com.torvodex.kankan.widget.MedalItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 勋章分页适配器
 */
public class MedalViewPagerAdapter extends RecyclerView.Adapter<MedalViewPagerAdapter.ViewHolder> {
    /**
     * Each inner list is one page of medals, and the outer index is the ViewPager2 position.
     */
    private List<List<MedalBean>> mData;
    private Context mContext;

    /**
     * Inner adapters keyed by page position. It holds only pages that have been set up and not yet
     * detached, so a lookup for any other page returns null.
     */
    private SparseArray<MedalPagerPinAdapter> sparseArray;

    // 当前选中的勋章
    private MedalBean mSelectedMedal;
    /**
     * Called when a medal is chosen, either by a tap or by setSelectedMedal with isCallBack true.
     */
    private OnMedalSelectListener onMedalSelectListener;
    private ViewPager2 viewPager2;

    /**
     * One decoration instance is shared by every page's grid, so the styling setters below change
     * all pages at once.
     */
    private MedalItemDecoration itemDecoration;
    private Drawable triangleDrawable;
    private Drawable textBgDrawable;
    private int colorTextHint;

    /**
     * A null list becomes an empty list, so getItemCount and the selection search never see null.
     * The triangle, text background and text colour start from app resources and can be replaced
     * through the setters.
     */
    public MedalViewPagerAdapter(Context context, List<List<MedalBean>> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        this.mContext = context;
        this.sparseArray = new SparseArray<>();

        this.triangleDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_triangle_black);
        this.textBgDrawable = ContextCompat.getDrawable(context, R.drawable.black02_corner_shape);
        this.colorTextHint = ContextCompat.getColor(context, R.color.colorWhite);
        this.itemDecoration = new MedalItemDecoration(context, 0);
        this.itemDecoration.setDecorationAlwaysExisted(true);
    }

    /**
     * Without a bound ViewPager2, switchToPosition does nothing, so setSelectedMedal still updates
     * the selection but stays on the current page.
     */
    public void bindViewPager2(ViewPager2 viewPager2) {
        this.viewPager2 = viewPager2;
    }

    /**
     * The new drawable is also pushed into the shared decoration, so every page that is already
     * shown picks it up.
     */
    public void setTriangleDrawable(Drawable triangleDrawable) {
        this.triangleDrawable = triangleDrawable;
        this.itemDecoration.setTriangleDrawable(triangleDrawable);
    }

    public Drawable getTriangleDrawable() {
        return triangleDrawable;
    }

    public Drawable getTextBgDrawable() {
        return textBgDrawable;
    }

    public void setTextBgDrawable(Drawable textBgDrawable) {
        this.textBgDrawable = textBgDrawable;
        this.itemDecoration.setTextBackground(textBgDrawable);
    }

    public int getColorTextHint() {
        return colorTextHint;
    }

    public void setColorTextHint(int colorTextHint) {
        this.colorTextHint = colorTextHint;
        this.itemDecoration.setTextColor(colorTextHint);
    }

    /**
     * The cache is cleared first because its position keys refer to the old pages.
     */
    public void setNewData(List<List<MedalBean>> data) {
        this.sparseArray.clear();
        this.mData = data == null ? new ArrayList<>() : data;
        this.notifyDataSetChanged();
    }

    /**
     * Splits a flat list into pages of ten. With 15 medals, indexes 0 to 9 fill the first page; at
     * index 10 that page is added and a new one starts; at index 14, the last index, the second
     * page of 5 is added. That gives pages of 10 and 5, and 25 medals give 10, 10 and 5. A list of
     * ten or fewer becomes one page as it is.
     */
    public void setNewDataList(List<MedalBean> list) {
        this.sparseArray.clear();
        List<List<MedalBean>> data;
        if (list != null && !list.isEmpty()) {
            data = new ArrayList<>();
            if (list.size() <= 10) {
                data.add(list);
            } else {
                List<MedalBean> medalSubList = null;
                int listSize = list.size();
                for (int i = 0; i < listSize; i++) {
                    // mode is the index within the current page, and 0 marks the start of a new
                    // page.
                    int mode = i % 10;
                    if (mode == 0) {
                        if (medalSubList != null) {
                            data.add(medalSubList);
                        }
                        medalSubList = new ArrayList<>();
                    }
                    MedalBean medalBean = list.get(i);
                    medalSubList.add(medalBean);

                    // 添加最后部分数据 list.size() == 15,
                    if (i == (listSize - 1)) {
                        data.add(medalSubList);
                    }
                }
            }
        } else {
            // A null or empty list gives zero pages.
            data = new ArrayList<>();
        }
        this.mData = data;
        this.notifyDataSetChanged();
    }

    public List<List<MedalBean>> getData() {
        return mData;
    }

    public OnMedalSelectListener getOnMedalSelectListener() {
        return onMedalSelectListener;
    }

    public void setOnMedalSelectListener(OnMedalSelectListener onMedalSelectListener) {
        this.onMedalSelectListener = onMedalSelectListener;
    }

    @NonNull
    @Override
    public MedalViewPagerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewpager_content_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MedalViewPagerAdapter.ViewHolder holder, int position) {
        if (mData.isEmpty()) {
            initRecyclerView(holder.recyclerView, null, position);
        } else {
            List<MedalBean> datas = mData.get(position);
            initRecyclerView(holder.recyclerView, datas, position);
        }
    }

    /**
     * Each call builds a fresh layout manager and a fresh inner adapter. The adapter starts with
     * the current mSelectedMedal, so a page that is rebuilt shows the selection made on any other
     * page.
     */
    private void initRecyclerView(RecyclerView rv, List<MedalBean> datas, int position) {
        rv.setLayoutManager(new GridLayoutManager(mContext, 5));

        // 添加分隔线
        if (rv.getItemDecorationCount() < 1) {
            rv.addItemDecoration(this.itemDecoration);
        }
        rv.setHasFixedSize(true);

        MedalPagerPinAdapter contentAdapter = new MedalPagerPinAdapter(datas, this.mSelectedMedal);
        rv.setAdapter(contentAdapter);
        sparseArray.put(position, contentAdapter);

        // item点击
        contentAdapter.setOnItemClickListener((adapter, view, pos) -> {
            MedalBean bean = contentAdapter.getItem(pos);
            if (bean == null) {
                return;
            }

            // The selection is shared, so a tap here replaces whatever was selected on any page.
            this.mSelectedMedal = bean;
            contentAdapter.setSelectedMedal(bean);
            if (onMedalSelectListener != null) onMedalSelectListener.onSelectedMedal(mSelectedMedal);

            // 清除上一页的选中状态
            int upPage = position - 1;
            if (upPage >= 0) {
                clearNeighborSelect(upPage);
            }

            // 清除下一页的选中状态
            int nextPage = position + 1;
            if (nextPage < getItemCount()) {
                clearNeighborSelect(nextPage);
            }
        });
    }

    /**
     * 设置可见
     *
     * @param holder
     */
    @Override
    public void onViewAttachedToWindow(@NonNull MedalViewPagerAdapter.ViewHolder holder) {
        // onViewDetachedFromWindow sets the inner adapter to null, so a page that comes back is
        // rebuilt here. A page whose adapter is still set and not empty is left as it is.
        super.onViewAttachedToWindow(holder);
        RecyclerView rv = holder.recyclerView;
        int position = holder.getAdapterPosition();
        if (rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) {
            List<MedalBean> datas = mData.get(position);
            initRecyclerView(rv, datas, position);
        }
    }

    /**
     * 回收时移除分隔线
     *
     * @param holder
     */
    @Override
    public void onViewRecycled(@NonNull MedalViewPagerAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
        removeHolderItemDecoration(holder);
    }

    private void removeHolderItemDecoration(@NonNull MedalViewPagerAdapter.ViewHolder holder) {
        // Removes the decoration at index 0, the single one that initRecyclerView adds.
        int count = holder.recyclerView.getItemDecorationCount();
        if (count > 0) {
            holder.recyclerView.removeItemDecorationAt(0);
        }
    }

    /**
     * 设置不可见
     *
     * @param holder
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull MedalViewPagerAdapter.ViewHolder holder) {
        // Removes the decoration, drops the inner adapter and removes the cache entry, so the page
        // is rebuilt when it is next attached.
        super.onViewDetachedFromWindow(holder);
        removeHolderItemDecoration(holder);
        holder.recyclerView.setAdapter(null);
        int adapterPosition = holder.getAdapterPosition();
        sparseArray.remove(adapterPosition);
    }

    /**
     * 清空相邻页的选中状态
     *
     * @param neighborPosition 相邻页位置
     */
    private void clearNeighborSelect(int neighborPosition) {
        // Does nothing when the neighbour page is not cached.
        MedalPagerPinAdapter adapter = getMedalBeanAdapter(neighborPosition);
        if (adapter != null) {
            adapter.setSelectedMedal(null);
        }
    }

    /**
     * 跳至指定位置
     *
     * @param medalBean
     * @param isCallBack 是否回调
     */
    public void setSelectedMedal(MedalBean medalBean, boolean isCallBack) {
        // The passed bean is stored first, then searched for by id across all pages. On a match,
        // the stored selection becomes the list's own instance, the pager jumps without animation,
        // the cached page adapter, if there is one, is marked, and the listener is called when
        // isCallBack is set. With no match, the passed bean stays selected; with null, the
        // selection is cleared without touching any inner adapter.
        this.mSelectedMedal = medalBean;
        if (medalBean != null) {
            out:
            for (int i = 0; i < mData.size(); i++) {
                List<MedalBean> datas = mData.get(i);
                if (datas == null) {
                    continue;
                }
                for (int j = 0; j < datas.size(); j++) {
                    MedalBean bean = datas.get(j);
                    if (!TextUtils.equals(medalBean.getId(), bean.getId())) {
                        continue;
                    }
                    this.mSelectedMedal = bean;
                    switchToPosition(i);
                    MedalPagerPinAdapter itemAdapter = getMedalBeanAdapter(i);
                    if (itemAdapter != null) {
                        itemAdapter.setSelectedMedal(bean);
                    }
                    if (onMedalSelectListener != null && isCallBack) {
                        onMedalSelectListener.onSelectedMedal(bean);
                    }
                    // 找到后跳出循环
                    break out;
                }
            }
        }
    }

    /**
     * 跳至指定位置
     *
     * @param medalBeanId
     */
    public void setSelectedMedal(String medalBeanId, boolean isCallBack) {
        // Same search, keyed only by id. With no match, the previous selection is left unchanged;
        // TextUtils.equals treats two null ids as equal.
        out:
        for (int i = 0; i < mData.size(); i++) {
            List<MedalBean> datas = mData.get(i);
            if (datas == null) {
                continue;
            }
            for (int j = 0; j < datas.size(); j++) {
                MedalBean bean = datas.get(j);
                if (!TextUtils.equals(medalBeanId, bean.getId())) {
                    continue;
                }
                this.mSelectedMedal = bean;
                switchToPosition(i);
                MedalPagerPinAdapter itemAdapter = getMedalBeanAdapter(i);
                if (itemAdapter != null) {
                    itemAdapter.setSelectedMedal(bean);
                }
                if (onMedalSelectListener != null && isCallBack) {
                    onMedalSelectListener.onSelectedMedal(bean);
                }
                // 找到后跳出循环
                break out;
            }
        }
    }

    private void switchToPosition(int position) {
        // Passing false jumps without a smooth scroll, and the call is skipped when the page is
        // already current.
        if (viewPager2 != null && viewPager2.getCurrentItem() != position) {
            viewPager2.setCurrentItem(position, false);
        }
    }

    public MedalBean getSelectedMedal() {
        return mSelectedMedal;
    }

    /**
     * Returns null for any page that is not set up at the moment.
     */
    public MedalPagerPinAdapter getMedalBeanAdapter(int position) {
        return sparseArray.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each page's layout holds the nested grid that initRecyclerView sets up.
            recyclerView = itemView.findViewById(R.id.rlv_viewpager_content);
        }
    }

    public interface OnMedalSelectListener {
        void onSelectedMedal(MedalBean bean);
    }
}
