/*
 * Binds GiftVoBean items into gift-picker cells, all with one item layout. A bean flagged as the
 * "more" button shows a fixed gift-box icon and the more label. Every other bean shows its name,
 * its coin amount and an image loaded through Glide. The isHadSend flag is only stored and read
 * through its getter and setter; convert does not consult it.
 */
package com.torvodex.kankan.nimkit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.GiftVoBean;
import com.torvodex.kankan.widget.library.base.adapter.MyBaseQuickAdapter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;

import java.util.List;

public class GiftSendAdapter extends MyBaseQuickAdapter<GiftVoBean, BaseViewHolder> {

    /**
     * 是否已经有赠送礼物
     */
    private boolean isHadSend = false;
    public GiftSendAdapter(List<GiftVoBean> data) {
        super(R.layout.item_gift_send_layout, data);
    }

    public boolean isHadSend() {
        return isHadSend;
    }

    public void setHadSend(boolean hadSend) {
        isHadSend = hadSend;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftVoBean item) {

        ImageView ivGiftImg = helper.getView(R.id.iv_item_gift_send_img);
        TextView tvGiftName = helper.getView(R.id.tv_item_gift_send_name);
        TextView tvGiftValue = helper.getView(R.id.tv_item_gift_send_value);
        TextView tvGiftMore = helper.getView(R.id.tv_item_gift_send_more);

        // Both branches set all three label visibilities, because a recycled cell may arrive
        // having last been drawn by the other branch.
        if(item.isMoreButtonBean()){
            tvGiftName.setVisibility(View.INVISIBLE);
            tvGiftValue.setVisibility(View.INVISIBLE);
            tvGiftMore.setVisibility(View.VISIBLE);
            ivGiftImg.setImageResource(R.mipmap.ic_gift_box);
        }else{
            tvGiftName.setVisibility(View.VISIBLE);
            tvGiftValue.setVisibility(View.VISIBLE);
            tvGiftMore.setVisibility(View.INVISIBLE);
            GlideApp.with(mContext)
                    .load(item.getNormalUrl())
                    .placeholder(R.mipmap.ic_medal_default_failed)
                    .error(R.mipmap.ic_medal_default_failed)
                    .into(ivGiftImg);
        }
        // Name and value are written for the more button too, but they stay INVISIBLE, which keeps
        // their space. The value is the amount followed by 金币, so 20 becomes "20金币".
        tvGiftName.setText(item.getName());
        tvGiftValue.setText(item.getCoinAmount()+"金币");
    }
}
