/*
 * Lists the payment methods offered when buying VIP. Each row shows a Glide-loaded icon, a
 * description and a check box marking the one selected method. selectPosition stores the chosen
 * adapter position and rebinds all rows, and convert checks only the row whose adapter position
 * matches it.
 */
package com.torvodex.kankan.ui.vip.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.PayMethodBean;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;

import java.util.List;

/**
 * @Description: 购买VIP时, 支付方式
 */
public class PayTypeAdapter extends BaseQuickAdapter<PayMethodBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first method is checked by default until selectPosition is called.
     */
    private int selectPos;

    public PayTypeAdapter(List<PayMethodBean> data) {
        super(R.layout.item_popup_pay_vip, data);
    }

    public void selectPosition(int pos) {
        this.selectPos = pos;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return this.selectPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayMethodBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_vip_pay_icon);
        TextView tvName = helper.getView(R.id.tv_vip_buy_name);
        CheckBox cbxSelect = helper.getView(R.id.cbx_vip_pay_select);
        // A BitmapDrawable with no bitmap replaces the CheckBox's default button graphic, so no
        // standard box is drawn.
        cbxSelect.setButtonDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap)null));

        GlideApp.with(mContext)
                .load(item.getPayTypeIcon())
                .centerCrop()
                .into(ivIcon);

        tvName.setText(item.getPayTypeDesc());

        // Both states are set on every bind, so a recycled row never keeps a check from its
        // previous item.
        if (selectPos == helper.getAdapterPosition()){
            cbxSelect.setChecked(true);
        } else {
            cbxSelect.setChecked(false);
        }
    }
}
