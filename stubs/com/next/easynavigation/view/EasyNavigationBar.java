/**
 * Stand-in for EasyNavigationBar: a page area above a bottom bar of tabs (icon, title, hint dot), configured by a
 * builder chain and made by build(). Each tab shows one fragment of fragmentList: a fragment is added to the page
 * area the first time its tab is selected and then switched by show/hide (so hidden fragments hear
 * onHiddenChanged). Pages do not swipe, whatever canScroll says.
 * In mode 2 the view given to addCustomView sits in the middle slot of the bar. Click positions count every slot,
 * the middle one included; a click goes first to OnTabClickListener.onTabClickEvent, and returning true consumes
 * it. Otherwise a tab's click selects its page; the middle slot is a page only with addAsFragment(true).
 * selectTab and setHintPoint take page indexes (the middle slot left out unless it is a page); selectTab does not
 * call the listener.
 */
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.next.easynavigation.constant.Anim;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {
    private static final String TAG_PREFIX = "EasyNavigationBar.page.";

    public interface OnTabClickListener {
        /** position counts every slot of the bar; returning true consumes the click. */
        boolean onTabClickEvent(View view, int position);
    }

    private float navigationHeight = 60;
    private float addLayoutHeight = 60;
    private String[] titleItems = new String[0];
    private int[] normalIconItems = new int[0];
    private int[] selectIconItems = new int[0];
    private float hintPointTop;
    private int normalTextColor = Color.GRAY;
    private int selectTextColor = Color.BLACK;
    private float tabTextSize = 12;
    private List<Fragment> fragmentList = new ArrayList<>();
    private int navigationBackground = Color.WHITE;
    private boolean addAsFragment;
    private int mode;
    private View customView;
    private FragmentManager fragmentManager;
    private OnTabClickListener onTabClickListener;
    private Anim anim;

    private final FrameLayout pageContainer;
    private final LinearLayout bar;
    private final List<ImageView> pageIcons = new ArrayList<>();
    private final List<TextView> pageTitles = new ArrayList<>();
    private final List<View> pageHints = new ArrayList<>();
    private int centrePosition = -1;
    private int currentPage = -1;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClipChildren(false);
        pageContainer = new FrameLayout(context);
        pageContainer.setId(View.generateViewId());
        addView(pageContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setClipChildren(false);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Height of the tab bar, in dp. */
    public EasyNavigationBar navigationHeight(int dp) {
        navigationHeight = dp;
        return this;
    }

    /** Height of the middle slot's custom view, in dp; more than navigationHeight makes it stand out above. */
    public EasyNavigationBar addLayoutHeight(int dp) {
        addLayoutHeight = dp;
        return this;
    }

    public EasyNavigationBar titleItems(String[] titles) {
        titleItems = titles;
        return this;
    }

    /** Offset of the hint dot from the top of the icon, in dp. */
    public EasyNavigationBar hintPointTop(int dp) {
        hintPointTop = dp;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] icons) {
        normalIconItems = icons;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] icons) {
        selectIconItems = icons;
        return this;
    }

    public EasyNavigationBar normalTextColor(int color) {
        normalTextColor = color;
        return this;
    }

    public EasyNavigationBar selectTextColor(int color) {
        selectTextColor = color;
        return this;
    }

    /** Title text size, in sp. */
    public EasyNavigationBar tabTextSize(int sp) {
        tabTextSize = sp;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragments) {
        fragmentList = fragments;
        return this;
    }

    /** Pages here never swipe, so only false is honoured. */
    public EasyNavigationBar canScroll(boolean canScroll) {
        return this;
    }

    public EasyNavigationBar navigationBackground(int color) {
        navigationBackground = color;
        return this;
    }

    /** Whether the middle slot of mode 2 is a page of its own (the next fragment of fragmentList). */
    public EasyNavigationBar addAsFragment(boolean addAsFragment) {
        this.addAsFragment = addAsFragment;
        return this;
    }

    /** 2: the custom view takes the middle slot of the bar. */
    public EasyNavigationBar mode(int mode) {
        this.mode = mode;
        return this;
    }

    public EasyNavigationBar addCustomView(View view) {
        customView = view;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager manager) {
        fragmentManager = manager;
        return this;
    }

    public EasyNavigationBar onTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
        return this;
    }

    public EasyNavigationBar anim(Anim anim) {
        this.anim = anim;
        return this;
    }

    /** Makes the bar from the settings and shows the first page. */
    public void build() {
        bar.removeAllViews();
        pageIcons.clear();
        pageTitles.clear();
        pageHints.clear();
        bar.setBackgroundColor(navigationBackground);
        bar.getLayoutParams().height = dp(navigationHeight);
        int tabs = titleItems.length;
        centrePosition = mode == 2 && customView != null ? tabs / 2 : -1;
        int position = 0;
        for (int i = 0; i < tabs; i++) {
            if (position == centrePosition) {
                addCentreSlot(position++);
            }
            addTab(i, position++);
        }
        // Pages left over from an earlier instance of the activity give way to the list handed in now.
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment.getTag() != null && fragment.getTag().startsWith(TAG_PREFIX)) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitNowAllowingStateLoss();
        }
        currentPage = -1;
        selectTab(0);
    }

    private void addTab(int index, int position) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        FrameLayout iconFrame = new FrameLayout(getContext());
        iconFrame.setClipChildren(false);
        ImageView icon = new ImageView(getContext());
        if (index < normalIconItems.length) {
            icon.setImageResource(normalIconItems[index]);
        }
        iconFrame.addView(icon, new FrameLayout.LayoutParams(dp(22), dp(22)));
        View hint = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        hint.setBackground(dot);
        hint.setVisibility(GONE);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(dp(7), dp(7), Gravity.TOP | Gravity.END);
        hintParams.topMargin = dp(hintPointTop);
        hintParams.rightMargin = -dp(4);
        iconFrame.addView(hint, hintParams);
        tab.addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(getContext());
        title.setText(titleItems[index]);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
        title.setTextColor(normalTextColor);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(v -> onSlotClick(v, position));
        bar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        pageIcons.add(icon);
        pageTitles.add(title);
        pageHints.add(hint);
    }

    private void addCentreSlot(int position) {
        FrameLayout slot = new FrameLayout(getContext());
        slot.setClipChildren(false);
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        slot.addView(customView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(addLayoutHeight),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        customView.setOnClickListener(v -> onSlotClick(v, position));
        bar.addView(slot, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (addAsFragment) {
            pageIcons.add(null);
            pageTitles.add(null);
            pageHints.add(null);
        }
    }

    private void onSlotClick(View view, int position) {
        if (onTabClickListener != null && onTabClickListener.onTabClickEvent(view, position)) {
            return;
        }
        if (position != centrePosition || addAsFragment) {
            selectTab(centrePosition >= 0 && !addAsFragment && position > centrePosition ? position - 1 : position);
        }
    }

    /** Shows page index (its fragment) and marks its tab; the listener is not called. */
    public void selectTab(int index) {
        if (index < 0 || index >= pageIcons.size()) return;
        for (int i = 0; i < pageIcons.size(); i++) {
            ImageView icon = pageIcons.get(i);
            if (icon == null) continue;
            int[] icons = i == index ? selectIconItems : normalIconItems;
            int tabIndex = centrePosition >= 0 && addAsFragment && i > centrePosition ? i - 1 : i;
            if (tabIndex < icons.length) {
                icon.setImageResource(icons[tabIndex]);
            }
            pageTitles.get(i).setTextColor(i == index ? selectTextColor : normalTextColor);
        }
        if (index != currentPage && anim == Anim.ZoomIn && pageIcons.get(index) != null) {
            ImageView icon = pageIcons.get(index);
            icon.setScaleX(1.2f);
            icon.setScaleY(1.2f);
            icon.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
        showPage(index);
        currentPage = index;
    }

    private void showPage(int index) {
        if (fragmentManager == null || index >= fragmentList.size() || index == currentPage) return;
        Fragment fragment = fragmentList.get(index);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentPage >= 0 && currentPage < fragmentList.size()) {
            transaction.hide(fragmentList.get(currentPage));
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(pageContainer.getId(), fragment, TAG_PREFIX + index);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /** Shows or hides the hint dot of page index. */
    public void setHintPoint(int index, boolean visible) {
        if (index < 0 || index >= pageHints.size() || pageHints.get(index) == null) return;
        pageHints.get(index).setVisibility(visible ? VISIBLE : GONE);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
