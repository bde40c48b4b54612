/*
 * Extends the medal list so that each row spans the width of its cell and shows whether it is the
 * selected medal, compared by id.
 */
package com.torvodex.kankan.ui.medal.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.model.MedalBean;

import java.util.List;

/**
 * 勋章分页中的一页：选中的勋章带选中态（MedalItemDecoration 在其下方画出名称）
 */
public class MedalPagerPinAdapter extends MedalBeanAdapter {

    private MedalBean mSelectedMedal;

    public MedalPagerPinAdapter(List<MedalBean> data, MedalBean selectedMedal) {
        super(data);
        this.mSelectedMedal = selectedMedal;
        setItemViewWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setSelectedMedal(MedalBean selectedMedal) {
        this.mSelectedMedal = selectedMedal;
        // Every row is rebound, so the previously selected row also loses its selected state.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalBean item) {
        super.convert(helper, item);
        // A null selection leaves every row unselected.
        helper.itemView.setSelected(mSelectedMedal != null && TextUtils.equals(mSelectedMedal.getId(), item.getId()));
        helper.itemView.setContentDescription(item.getMedalName());
    }
}
