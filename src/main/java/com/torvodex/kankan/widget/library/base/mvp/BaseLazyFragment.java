/*
 * Fragment base that tracks three visibility signals, resumed, not hidden, and the user-visible
 * hint, and calls one dispatcher whenever a signal turns on while the other two already hold. The
 * dispatcher calls onLazyLoad the first time after each view creation and onLazyResume on later
 * calls. onDestroyView resets the flag, so a recreated view loads again. It also offers helpers
 * for starting activities, building empty-list views, reading the bottom tab names from
 * preferences and requesting one location fix.
 */
package com.torvodex.kankan.widget.library.base.mvp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.library.utils.GsonUtils;

import java.util.List;

/**
 * 懒加载Fragment：第一次对用户可见时调用 {@link #onLazyLoad()}，之后每次重新可见时调用 {@link #onLazyResume()}。
 * 可见 = 已resume、未隐藏（FragmentTransaction.hide）且 userVisibleHint 为 true（ViewPager 中的当前页）
 */
public abstract class BaseLazyFragment<P extends BasePresenter> extends BaseFragment {

    private FragmentActivity mHostAct;
    /**
     * True once onLazyLoad has run for the current view; cleared in onDestroyView.
     */
    private boolean isLazyLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // a FragmentActivity.
        mHostAct = (FragmentActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each of the three entry points checks the other two conditions, so whichever signal
        // changes last triggers the dispatch.
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed() && !isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this reset, a newly created view, for example when the fragment comes back from
        // the back stack, goes through onLazyLoad again.
        isLazyLoaded = false;
    }

    private void dispatchVisible() {
        if (isLazyLoaded) {
            onLazyResume();
        } else {
            isLazyLoaded = true;
            onLazyLoad();
        }
    }

    /**
     * 第一次对用户可见
     */
    public abstract void onLazyLoad();

    /**
     * 再次对用户可见
     */
    public void onLazyResume() {
    }

    public void startActivity(Class<?> activityClass) {
        startActivity(new Intent(getActivity(), activityClass));
    }

    public FragmentActivity getHostAct() {
        return mHostAct;
    }

    public View getEmptyView(ViewGroup parent) {
        return getEmptyView(parent, false);
    }

    /**
     * 列表的空数据布局（empty_layout：iv_empty_image、tv_empty_dir）
     *
     * @param isShowDefault true：显示默认的“暂无数据”图片和文字；false：由调用者设置
     */
    public View getEmptyView(ViewGroup parent, boolean isShowDefault) {
        // Inflated with the parent for layout params but not attached; the caller adds it to the
        // list.
        View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
        if (isShowDefault) {
            ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty_image);
            TextView tvEmpty = emptyView.findViewById(R.id.tv_empty_dir);
            ivEmpty.setImageResource(R.mipmap.ic_data_nothing);
            tvEmpty.setText(R.string.empty_nothing);
        }
        return emptyView;
    }

    /**
     * 底部导航的名称（启动配置中下发），没有时为 null
     */
    public List<String> getBottomTabNameList() {
        return GsonUtils.getStringListFromJson(SPUtils.getInstance().getString("key_home_act_bottom_tab_name"));
    }

    /**
     * 定位一次，结果在主线程回调给 listener
     */
    public void updateOneLocation(BDAbstractLocationListener listener) {
        // Each call builds a new client on the application context; unlike the startup request in
        // BaseApplication, this one turns on GPS.
        LocationClient locationClient = new LocationClient(mHostAct.getApplicationContext());
        locationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("BD09ll");
        option.isOnceLocation = true;
        locationClient.setLocOption(option);
        locationClient.start();
    }
}
