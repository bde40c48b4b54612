/*
 * A horizontal strip of equally wide tabs bound to a ViewPager. setViewPager builds one tab per
 * title and registers this view as the page listener, so tapping a tab moves the pager and each
 * page change restyles the tabs. Every tab is a FrameLayout whose child 0 is the title TextView
 * and child 1 is the hidden red dot; getTitleView, showDot and hideMsg depend on that child order.
 * mCurrentTab holds the selected index, and updateTabSelection repaints all tabs from it.
 */
package com.torvodex.kankan.widget.library.widget.flycotab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torvodex.kankan.widget.library.utils.SizeUtil;

/**
 * 与 ViewPager 联动的标签栏：点击标签切换页面，当前页的标签加粗变色；每个标签右上角可显示小红点
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = 0xFF1A1A1A;
    private static final int COLOR_UNSELECTED = 0xFF999999;

    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private int mCurrentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the full width of this view, so the weighted
        // tabs split that width evenly.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 关联 ViewPager，每个标题一个标签
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        // Unregisters from the previous pager, so rebinding never leaves two pagers driving this
        // strip.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            addTab(i, titles[i]);
        }
        // The pager's current page is read after the tabs exist, so the first highlight is right
        // even when the pager isn't on page 0.
        mCurrentTab = viewPager.getCurrentItem();
        updateTabSelection();
    }

    private void addTab(int position, String title) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setGravity(Gravity.CENTER);
        // The title is added first, making it child 0 of the tab.
        tab.addView(tvTitle, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int dotSize = SizeUtil.dipTopx(context, 6);
        View dot = new View(context);
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(Color.RED);
        dot.setBackground(dotShape);
        dot.setVisibility(GONE);
        // The dot is added second, as child 1. It is a 6 dp square in the top end corner with 6 dp
        // margins, and stays GONE until showDot.
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END);
        dotParams.topMargin = SizeUtil.dipTopx(context, 6);
        dotParams.rightMargin = SizeUtil.dipTopx(context, 6);
        tab.addView(dot, dotParams);

        // The lambda captures position, so each tab's index is fixed when it is built. It uses
        // mViewPager, which setViewPager assigns before adding tabs.
        tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
        // Width 0 with weight 1 gives each tab an equal share: with 4 titles, each tab takes a
        // quarter.
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private void updateTabSelection() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tvTitle = getTitleView(i);
            boolean selected = i == mCurrentTab;
            tvTitle.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
            tvTitle.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    private TextView getTitleView(int position) {
        // The casts assume the child layout that addTab builds.
        return (TextView) ((FrameLayout) mTabsContainer.getChildAt(position)).getChildAt(0);
    }

    public void setTabTitle(int position, String title) {
        // Positions at or past the tab count are ignored, for example before setViewPager has
        // built any tabs.
        if (position < mTabsContainer.getChildCount()) {
            getTitleView(position).setText(title);
        }
    }

    /**
     * 显示第 position 个标签的小红点
     */
    public void showDot(int position) {
        if (position < mTabsContainer.getChildCount()) {
            ((FrameLayout) mTabsContainer.getChildAt(position)).getChildAt(1).setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏第 position 个标签的小红点
     */
    public void hideMsg(int position) {
        if (position < mTabsContainer.getChildCount()) {
            ((FrameLayout) mTabsContainer.getChildAt(position)).getChildAt(1).setVisibility(GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only selection is tracked; the scroll callbacks are intentionally empty.
        mCurrentTab = position;
        updateTabSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
