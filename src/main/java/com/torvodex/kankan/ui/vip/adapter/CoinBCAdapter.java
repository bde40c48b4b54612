/*
 * Renders coin top-up products as selectable tiles. Each row shows the coin amount and its price.
 * The row whose adapter position equals the stored selection gets the solid background and white
 * text. All other rows get the grey background and blackText.
 */
package com.torvodex.kankan.ui.vip.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.CoinBCBean;

import java.util.List;

/**
 * @Description: 金币充值 商品
 */
public class CoinBCAdapter extends BaseQuickAdapter<CoinBCBean, BaseViewHolder> {

    /**
     * -1 matches no adapter position, because positions start at 0, so every tile draws unselected
     * until a selection is set.
     */
    private int mSelectedPosition = -1;

    public CoinBCAdapter(List<CoinBCBean> data) {
        super(R.layout.item_coin_bc_layout, data);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Rebinds every row, not just the new one, so the previously selected tile is also redrawn
        // as grey.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinBCBean item) {
        View root = helper.getView(R.id.ll_item_coin_bc_root);
        TextView tvAmount = helper.getView(R.id.tv_item_coin_bc_amount);
        TextView tvPrice = helper.getView(R.id.tv_item_coin_bc_price);
        tvAmount.setText(mContext.getString(R.string.coin_amount_x, item.getCoinAmount()));
        tvPrice.setText(mContext.getString(R.string.str_buy_vip_price, item.getRealAmount()));

        // For example, after setSelectedPosition(2) only the row at position 2 gets the solid
        // shape and white text, and rows 0, 1, 3 and onward stay grey with black text.
        boolean selected = helper.getAdapterPosition() == mSelectedPosition;
        root.setBackgroundResource(selected ? R.drawable.vip_corner_full_solid_shape : R.drawable.vip_corner_full_grey_shape);
        int textColor = ContextCompat.getColor(mContext, selected ? R.color.white : R.color.blackText);
        tvAmount.setTextColor(textColor);
        tvPrice.setTextColor(textColor);
    }
}
