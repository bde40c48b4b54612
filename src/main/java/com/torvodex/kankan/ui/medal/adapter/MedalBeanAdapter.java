/*
 * Binds each MedalBean to a row layout. The row is sized from two adjustable fields, and its image
 * is loaded with Glide, with a default medal picture as fallback.
 */
package com.torvodex.kankan.ui.medal.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;

import java.util.List;

/**
 * 勋章列表：勋章图片和名称，条目宽高可由外部指定
 */
public class MedalBeanAdapter extends BaseQuickAdapter<MedalBean, BaseViewHolder> {

    /**
     * Both sizes default to WRAP_CONTENT; the setters only affect rows bound afterwards, so call
     * them before data is shown or notify the adapter.
     */
    private int mItemViewWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mItemViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public MedalBeanAdapter(List<MedalBean> data) {
        super(R.layout.item_medal_bean_layout, data);
    }

    public void setItemViewWidth(int itemViewWidth) {
        mItemViewWidth = itemViewWidth;
    }

    public void setItemViewHeight(int itemViewHeight) {
        mItemViewHeight = itemViewHeight;
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalBean item) {
        // Layout params are overwritten on every bind, so recycled rows always take the current
        // size.
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        params.width = mItemViewWidth;
        params.height = mItemViewHeight;
        helper.itemView.setLayoutParams(params);

        // 用户自己上传的勋章图优先
        String imgUrl = TextUtils.isEmpty(item.getUserImgUrl()) ? item.getImgUrl() : item.getUserImgUrl();
        ImageView ivMedal = helper.getView(R.id.iv_item_medal_bean_img);
        // The same default picture shows while the image loads and when loading fails.
        GlideApp.with(mContext)
                .load(imgUrl)
                .placeholder(R.mipmap.ic_medal_default_failed)
                .error(R.mipmap.ic_medal_default_failed)
                .centerCrop()
                .into(ivMedal);
        helper.setText(R.id.tv_item_medal_bean_name, item.getMedalName());
    }
}
