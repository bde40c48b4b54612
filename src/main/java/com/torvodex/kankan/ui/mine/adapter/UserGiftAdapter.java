/*
 * Shows a gift grid for one user. A gift with no received count is drawn from its black image with
 * no count; a received gift is drawn from its normal image. The "x" count is shown only while the
 * adapter is in own-gift mode, which setMyGift switches.
 */
package com.torvodex.kankan.ui.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.GiftReceivedBean;
import com.torvodex.kankan.widget.library.base.adapter.MyBaseQuickAdapter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.utils.NumberUtils;

import java.util.List;

public class UserGiftAdapter extends MyBaseQuickAdapter<GiftReceivedBean, BaseViewHolder> {

    // 是否是 自己的礼物
    private boolean isMyGift = true;

    public UserGiftAdapter(List data) {
        super(R.layout.item_my_gift_layout, data);
    }

    public boolean isMyGift() {
        return isMyGift;
    }

    /**
     * Redraws every row only when the mode actually changes, so setting the same value costs
     * nothing.
     */
    public void setMyGift(boolean myGift) {
        if (isMyGift != myGift) {
            isMyGift = myGift;
            this.notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftReceivedBean item) {
        ImageView ivImg = helper.getView(R.id.iv_item_my_gift_img);
        TextView tvCount = helper.getView(R.id.tv_item_my_gift_count);
        TextView tvName = helper.getView(R.id.iv_item_my_gift_name);
        tvName.setText(item.getName());
        // Parsed with 0 as the fallback, so a count that cannot be parsed is treated as not
        // received.
        int received = NumberUtils.parseInt(item.getReceivedCount(), 0);
        // 未获得
        if (received <= 0) {
            tvCount.setText("");
            GlideApp.with(mContext)
                    .load(item.getBlackUrl())
                    .placeholder(R.mipmap.ic_medal_default_failed)
                    .error(R.mipmap.ic_medal_default_failed)
                    .centerCrop()
                    .into(ivImg);
        } else {
            if (isMyGift) {
                // A gift received three times shows "x3".
                tvCount.setText("x" + received);
            } else {
                tvCount.setText("");
            }
            GlideApp.with(mContext)
                    .load(item.getNormalUrl())
                    .placeholder(R.mipmap.ic_medal_default_failed)
                    .error(R.mipmap.ic_medal_default_failed)
                    .centerCrop()
                    .into(ivImg);
        }
    }
}
