/*
 * Gives each action its list position as its index, which makeRequestCode builds on. It then pages
 * the actions into the ViewPager, building every page in code, and shows the dot indicator only
 * when there is more than one page, darkening the dot of the selected page.
 */
package com.netease.nim.uikit.session.module.input;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.common.util.sys.ViewIds;
import com.netease.nim.uikit.session.actions.BaseAction;

import java.util.List;

/**
 * Stand-in for the NetEase IM UIKit's ActionsPanel: shows the "+" actions in the app's ViewPager "viewPager",
 * 8 a page (2 rows of 4, icon over title), with one dot a page in the LinearLayout "actions_page_indicator".
 */
public class ActionsPanel {
    private static final int PER_PAGE = 8;
    private static final int COLUMNS = 4;

    public static void init(View view, List<BaseAction> actions) {
        ViewPager viewPager = ViewIds.find(view, "viewPager");
        LinearLayout indicator = ViewIds.find(view, "actions_page_indicator");
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setIndex(i);
        }
        // Rounds up: 10 actions give (10 + 7) / 8 = 2 pages, the second holding actions 8 and 9.
        int pages = (actions.size() + PER_PAGE - 1) / PER_PAGE;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(@NonNull View v, @NonNull Object object) {
                return v == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = createPage(container, actions, position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        if (pages > 1) {
            for (int i = 0; i < pages; i++) {
                View dot = new View(view.getContext());
                int size = ViewIds.dp(view, 6);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(size / 2, 0, size / 2, 0);
                indicator.addView(dot, params);
            }
            markPage(indicator, 0);
        }
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markPage(indicator, position);
            }
        });
    }

    private static View createPage(ViewGroup container, List<BaseAction> actions, int page) {
        LinearLayout pageView = new LinearLayout(container.getContext());
        pageView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        int end = Math.min(actions.size(), (page + 1) * PER_PAGE);
        for (int i = page * PER_PAGE; i < end; i++) {
            // Starts a new weighted row at each fourth item of the page, so the first 4 and the
            // next 4 share their row's width equally.
            if ((i - page * PER_PAGE) % COLUMNS == 0) {
                row = new LinearLayout(container.getContext());
                row.setWeightSum(COLUMNS);
                pageView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(createItem(container, actions.get(i)), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return pageView;
    }

    private static View createItem(View parent, BaseAction action) {
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = ViewIds.dp(parent, 8);
        item.setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(parent.getContext());
        icon.setImageResource(action.getIconResId());
        int size = ViewIds.dp(parent, 56);
        item.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(parent.getContext());
        title.setText(action.getTitleId());
        title.setTextColor(Color.DKGRAY);
        item.addView(title);
        item.setOnClickListener(v -> action.onClick());
        return item;
    }

    private static void markPage(LinearLayout indicator, int page) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == page ? Color.DKGRAY : Color.LTGRAY);
            indicator.getChildAt(i).setBackground(dot);
        }
    }
}
