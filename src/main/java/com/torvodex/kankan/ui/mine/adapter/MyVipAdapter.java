/*
 * Fills each item_vip_layout row with a benefit's name and explanation, and uses Glide to load its
 * logo into a circular image, showing the same default image while loading and on failure.
 */
package com.torvodex.kankan.ui.mine.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.AuthorityBean;
import com.torvodex.kankan.widget.library.base.adapter.MyBaseQuickAdapter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 我已有的权益
 */
public class MyVipAdapter extends MyBaseQuickAdapter<AuthorityBean, BaseViewHolder> {

    /**
     * The list is untyped, but convert reads each item as an AuthorityBean.
     */
    public MyVipAdapter(List data) {
        super(R.layout.item_vip_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthorityBean item) {
        helper.setText(R.id.tv_item_vip_name, item.getName());
        helper.setText(R.id.tv_item_vip_content, item.getExplainText());

        CircleImageView imageView = helper.getView(R.id.civ_item_vip_image);
        GlideApp.with(mContext)
                .load(item.getLogo())
                .placeholder(R.mipmap.ic_image_failed_default)
                .error(R.mipmap.ic_image_failed_default)
                .into(imageView);
    }
}
