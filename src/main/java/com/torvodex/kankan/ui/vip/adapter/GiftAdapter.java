/*
 * Binds each gift entry into a row of item_gift_layout: Glide loads the gift image from its normal
 * URL, the optional label and name are shown or hidden depending on whether they have text, and
 * the coin amount is shown with a 金币 suffix.
 */
package com.torvodex.kankan.ui.vip.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.GiftVoBean;
import com.torvodex.kankan.widget.library.base.adapter.MyBaseQuickAdapter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;

import java.util.List;

/**
 * @Description: 详情, 开通VIP页面 赠送礼品
 */
public class GiftAdapter extends MyBaseQuickAdapter<GiftVoBean, BaseViewHolder> {

    public GiftAdapter(List data) {
        super(R.layout.item_gift_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftVoBean item) {
        ImageView ivImage = helper.getView(R.id.iv_item_gift_image);
        TextView tvLabel = helper.getView(R.id.tv_item_gift_label);
        TextView tvName = helper.getView(R.id.tv_item_gift_name);
        TextView tvValue = helper.getView(R.id.tv_item_gift_value);

        // The same medal image is used while loading and when the load fails, so a recycled row
        // does not keep the previous gift's picture while the new one loads.
        GlideApp.with(mContext)
                .load(item.getNormalUrl())
                .placeholder(R.mipmap.ic_medal_default_failed)
                .error(R.mipmap.ic_medal_default_failed)
                .into(ivImage);

        String sLabel = item.getLabel();
        if (TextUtils.isEmpty(sLabel)) {
            tvLabel.setVisibility(View.INVISIBLE); // 不见 但占位
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(sLabel);
        }

        // Unlike the label, an empty name uses GONE, so its space collapses instead of being kept.
        String sName = item.getName();
        if (TextUtils.isEmpty(sName)) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(sName);
        }

        // This is string concatenation, so a coin amount of 30 shows as 30金币.
        tvValue.setText(item.getCoinAmount() + "金币");
    }
}
