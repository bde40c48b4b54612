/*
 * Lists the unlock-card purchase options and highlights one row as the selected option. Each row
 * shows a count, a per-item price, a total price and an optional discount badge. selectPosition
 * stores the chosen adapter position and rebinds every row through notifyDataSetChanged. convert
 * then restyles each row by comparing its adapter position with that stored value, and
 * getSelectPosition lets callers read the choice back.
 */
package com.torvodex.kankan.ui.vip.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.ForceLockBean;

import java.util.List;

/**
 * @Description: 购买 解锁卡 分类
 */
public class LockKindAdapter extends BaseQuickAdapter<ForceLockBean, BaseViewHolder> {
    /**
     * Adapter position of the selected row; it starts at 0, so the first row is highlighted until
     * selectPosition is called.
     */
    private int selectPos;

    public LockKindAdapter(List<ForceLockBean> data) {
        super(R.layout.item_pop_buy_lock, data);
    }

    public void selectPosition(int pos) {
        this.selectPos = pos;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return this.selectPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, ForceLockBean item) {
        TextView tvDiscount = helper.getView(R.id.tv_lock_purchase_discount);
        View llContent = helper.getView(R.id.ll_lock_purchase_content);
        TextView tvCount = helper.getView(R.id.tv_lock_purchase_months);
        TextView tvEachPrice = helper.getView(R.id.tv_lock_purchase_avg);
        TextView tvPrice = helper.getView(R.id.tv_vip_purchase_price);

        tvDiscount.setText(item.getDiscountDesc());
        tvCount.setText(item.getForceCount() + "个");
        // The per-item price goes through Html.fromHtml, so markup in the buy_lock_avg_x string
        // resource is rendered rather than shown as text.
        tvEachPrice.setText(Html.fromHtml(mContext.getString(R.string.buy_lock_avg_x, item.getEachPrice())));
        tvPrice.setText(mContext.getString(R.string.str_buy_vip_price, item.getPrice()));

        // The selection branch below overrides this visibility. It shows the badge only on the
        // selected row, and only when a discount description exists.
        helper.setVisible(R.id.tv_lock_purchase_discount, !TextUtils.isEmpty(item.getDiscountDesc()));


        // The background and the three text colours are set in both branches on every bind, so a
        // recycled row never keeps the styling of its previous position.
        if (selectPos == helper.getAdapterPosition()) {
            llContent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vip_corner_full_solid_shape));
            int white = ContextCompat.getColor(mContext, R.color.vip_orgin_color);
            tvCount.setTextColor(white);
            tvEachPrice.setTextColor(white);
            tvPrice.setTextColor(white);
            if (TextUtils.isEmpty(item.getDiscountDesc())) {
                tvDiscount.setVisibility(View.INVISIBLE);
            } else {
                tvDiscount.setVisibility(View.VISIBLE);
            }
        } else {
            // Unselected rows always hide the discount badge with INVISIBLE, which keeps its space
            // in the layout.
            llContent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vip_corner_full_grey_shape));
            int gray20Color = ContextCompat.getColor(mContext, R.color.black20);
            tvCount.setTextColor(gray20Color);
            tvEachPrice.setTextColor(gray20Color);
            tvPrice.setTextColor(gray20Color);
            tvDiscount.setVisibility(View.INVISIBLE);
        }
    }
}
