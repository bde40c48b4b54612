/*
 * Renders the products offered in the club popup as selectable tiles. Each row shows the medal
 * icon, a sale price and a struck-through original price. The scheme type is shared by all rows
 * and picks which medal icon every row shows. The selected position decides which single row is
 * drawn highlighted. Both setters refresh the whole list, and the caller reads the current choice
 * back through getSelectedPos.
 */
package com.torvodex.kankan.ui.vip.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.ForceProductBean;

import java.util.List;

/**
 * @Description: 俱乐部弹窗 可选商品（方案 3 点亮精英勋章，方案 4 点亮精英土豪勋章）
 */
public class ForceProductAdapter extends BaseQuickAdapter<ForceProductBean, BaseViewHolder> {

    /**
     * An int field defaults to 0, so the first product is drawn selected before any call to
     * setSelectedPos.
     */
    private int mSelectedPos;
    /**
     * Only the string "4" switches to the tyrant icon; any other value, including null before
     * setSchemeType is called, shows the elite icon.
     */
    private String mSchemeType;

    public ForceProductAdapter(List<ForceProductBean> data) {
        super(R.layout.item_force_product_layout, data);
    }

    public void setSchemeType(String schemeType) {
        mSchemeType = schemeType;
        // Refreshes every row because every row's medal icon depends on this value.
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        mSelectedPos = selectedPos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ForceProductBean item) {
        View root = helper.getView(R.id.ll_item_force_product_root);
        ImageView ivMedal = helper.getView(R.id.iv_item_force_product_medal);
        TextView tvSale = helper.getView(R.id.tv_item_force_product_sale);
        TextView tvOrigin = helper.getView(R.id.tv_item_force_product_origin);

        ivMedal.setImageResource("4".equals(mSchemeType) ? R.mipmap.ic_tyrant_small_tin : R.mipmap.ic_elite_small_tin);
        tvSale.setText(mContext.getString(R.string.str_buy_vip_price, item.getSalePrice()));
        tvOrigin.setText(mContext.getString(R.string.str_buy_vip_price, item.getOriginPrice()));
        // The bitwise OR adds the strike-through flag and keeps the flags already set, so binding
        // the same recycled view again changes nothing.
        tvOrigin.setPaintFlags(tvOrigin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Both prices turn white on the selected tile. Unselected tiles keep the red sale price
        // and the grey original price.
        boolean selected = helper.getAdapterPosition() == mSelectedPos;
        root.setBackgroundResource(selected ? R.drawable.vip_corner_full_solid_shape : R.drawable.vip_corner_full_grey_shape);
        tvSale.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.white : R.color.color_f35352));
        tvOrigin.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.white : R.color.color_ff6d7278));
    }
}
