/*
 * A medal filter sheet whose tags come from FilterPresenter, which calls back into
 * showMedalListInfo. Two sets hold its state: mAppliedMedalIds is the filter in use, and
 * mEditingMedalIds is a draft changed by taps and reset. Opening copies applied into draft; only
 * the confirm button copies the draft back and hands getSelectedCondition to the listener, so any
 * other close discards the draft. Adding a medal requires mVipStatus to parse as true. Each tag
 * view's tag holds its medal id, which links views to the sets.
 */
package com.torvodex.kankan.widget.popup;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torvodex.kankan.R;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.ui.home.contract.FilterContract;
import com.torvodex.kankan.ui.home.presenter.FilterPresenter;
import com.torvodex.kankan.ui.vip.popup.BuyVipPopupWindow;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import razerdp.basepopup.BasePopupWindow;

/**
 * 首页推荐筛选：按勋章筛选（会员可用），确定后把条件交给监听者重新加载
 */
public class FilterPopup extends BasePopupWindow implements FilterContract.View, View.OnClickListener {

    private FragmentActivity mActivity;
    private FilterContract.Presenter presenter = new FilterPresenter(this);
    private FlowLayout flMedals;
    private OnFinishFilterPopupListener listener;
    private String mVipStatus;
    /**
     * 已生效的勋章条件和正在编辑的勋章条件
     */
    private final Set<String> mAppliedMedalIds = new LinkedHashSet<>();
    private final Set<String> mEditingMedalIds = new LinkedHashSet<>();

    public FilterPopup(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
        flMedals = findViewById(R.id.fl_pop_filter_medals);
        findViewById(R.id.tv_pop_filter_reset).setOnClickListener(this);
        findViewById(R.id.tv_pop_filter_ensure).setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_filter_layout);
    }

    public void setOnFinishFilterPopupListener(OnFinishFilterPopupListener listener) {
        this.listener = listener;
    }

    public void setVipStatus(String vipStatus) {
        mVipStatus = vipStatus;
    }

    /**
     * 推荐接口的筛选参数，每次返回新的 Map，调用方可以继续往里放分页参数
     */
    public Map<String, String> getSelectedCondition() {
        // Example: applied ids 3 and 7 give {medalIds="3,7"}. With none applied, the map is empty
        // and no medal filter is sent.
        Map<String, String> map = new HashMap<>();
        if (!mAppliedMedalIds.isEmpty()) {
            map.put("medalIds", TextUtils.join(",", mAppliedMedalIds));
        }
        return map;
    }

    @Override
    public void showPopupWindow() {
        // Restarting the draft from the applied set hides changes abandoned by closing without
        // confirm.
        mEditingMedalIds.clear();
        mEditingMedalIds.addAll(mAppliedMedalIds);
        // Medals are requested only while the flow layout is empty. Existing tags are reused and
        // just re-marked from the draft.
        if (flMedals.getChildCount() == 0) {
            presenter.getMedalListData("false");
        } else {
            refreshMedalTags();
        }
        super.showPopupWindow();
    }

    @Override
    public void showMedalListInfo(List<MedalBean> medalList) {
        flMedals.removeAllViews();
        // A null list leaves the layout empty, so the next showPopupWindow asks the presenter
        // again.
        if (medalList == null) return;
        int margin = mActivity.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        for (MedalBean medal : medalList) {
            TextView tag = (TextView) mActivity.getLayoutInflater()
                    .inflate(R.layout.item_pop_filter_tag, flMedals, false);
            tag.setText(medal.getMedalName());
            // The medal id stored as the view's tag is what onMedalTagClick and refreshMedalTags
            // compare against the sets.
            tag.setTag(medal.getId());
            tag.setOnClickListener(view -> onMedalTagClick(tag));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tag.getLayoutParams();
            params.setMargins(margin, margin, margin, margin);
            flMedals.addView(tag, params);
        }
        // Rebuilt tags start unselected, so the draft is applied to them again.
        refreshMedalTags();
    }

    private void onMedalTagClick(TextView tag) {
        String medalId = (String) tag.getTag();
        // Removing a medal is always allowed and only adding needs VIP, so a non-VIP user can
        // still clear a medal applied earlier.
        if (mEditingMedalIds.remove(medalId)) {
            tag.setSelected(false);
        } else if (NumberUtils.parseBoolean(mVipStatus, false)) {
            mEditingMedalIds.add(medalId);
            tag.setSelected(true);
        } else {
            // 按勋章筛选是会员特权
            String vipType = mActivity.getResources().getStringArray(R.array.CoinUseType)[4];
            new BuyVipPopupWindow(mActivity, vipType).showPopupWindow();
        }
    }

    private void refreshMedalTags() {
        for (int i = 0; i < flMedals.getChildCount(); i++) {
            View tag = flMedals.getChildAt(i);
            tag.setSelected(mEditingMedalIds.contains(tag.getTag()));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_pop_filter_reset) {
            mEditingMedalIds.clear();
            refreshMedalTags();
        } else if (view.getId() == R.id.tv_pop_filter_ensure) {
            // Confirm is the only place the applied set changes.
            mAppliedMedalIds.clear();
            mAppliedMedalIds.addAll(mEditingMedalIds);
            dismiss();
            if (listener != null) {
                listener.finishFilter(getSelectedCondition());
            }
        }
    }

    @Override
    public void dismiss(boolean animateDismiss) {
        super.dismiss(animateDismiss);
        // The presenter is told to unsubscribe on every dismiss, whichever way the popup closes.
        presenter.unSubscribe();
    }

    public interface OnFinishFilterPopupListener {
        void finishFilter(Map<String, String> map);
    }
}
