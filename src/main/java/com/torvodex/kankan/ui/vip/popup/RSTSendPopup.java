/*
 * Shows a confirmation popup with a price and a description taken from a WxInfoBean, and on
 * confirm opens the payment popup with parameters built from that bean. Callers create it, pass
 * the data through setWxInfoBean and show it. If no bean was set, or if the amount, product id or
 * target account is empty, the confirm button only dismisses the popup.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.WxInfoBean;
import com.torvodex.kankan.widget.library.utils.CPSpannableStrBuilder;

import java.util.HashMap;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class RSTSendPopup extends BasePopupWindow {

    @BindView(R.id.tv_pop_rst_send_amount)
    TextView tvRstAmount;
    @BindView(R.id.tv_pop_rst_send_hint)
    TextView tvSendDesc;
    @BindView(R.id.tv_pop_rst_send_btn)
    TextView tvSendBtn;

    /**
     * Kept as an Activity because PayPopupWindow is built from it.
     */
    private Activity mContext;
    private WxInfoBean mWxInfoBean;

    /**
     * tvSendDesc must already be bound here, so this relies on the content view being created
     * during super(context).
     */
    public RSTSendPopup(Activity context) {
        super(context);
        mContext = context;
        tvSendDesc.setText("");
    }

    public WxInfoBean getWxInfoBean() {
        return mWxInfoBean;
    }

    /**
     * A null bean leaves both texts unchanged. The description is split on '|': the first part is
     * plain, and each later part goes on its own line in #008DFB. For example, "A|B|C" shows A,
     * then B and C on separate colored lines. An empty description clears the hint.
     */
    public void setWxInfoBean(WxInfoBean wxInfoBean) {
        mWxInfoBean = wxInfoBean;
        if (mWxInfoBean != null) {
            String vmessageDesc = mWxInfoBean.getVmessageDesc();
            if (!TextUtils.isEmpty(vmessageDesc)) {
                String[] split = vmessageDesc.split("\\|");
                CPSpannableStrBuilder descBuilder = new CPSpannableStrBuilder();
                for (int i = 0; i < split.length; i++) {
                    if (i == 0) {
                        descBuilder.appendText(split[0]);
                    } else {
                        descBuilder.appendText("\n").appendText(split[i], Color.parseColor("#008DFB"));
                    }
                }
                tvSendDesc.setText(descBuilder.build());
            } else {
                tvSendDesc.setText("");
            }

            String vmessageAmount = mWxInfoBean.getVmessageAmount();
            CPSpannableStrBuilder yuanBuilder = new CPSpannableStrBuilder();
            // The amount is appended with a 1.5f argument and is followed by 元.
            yuanBuilder.appendText(vmessageAmount, 1.5f).appendText("元");
            tvRstAmount.setText(yuanBuilder.build());
        }
    }

    @Override
    public View onCreateContentView() {
        View root = createPopupById(R.layout.pop_rst_send_layout);
        ButterKnife.bind(this, root);
        return root;
    }

    @OnClick(R.id.iv_pop_rst_close)
    public void doCloseRstPop() {
        dismiss();
    }

    /**
     * The amount, product id and target account must all be non-empty; otherwise the popup closes
     * without opening payment.
     */
    @OnClick(R.id.tv_pop_rst_send_btn)
    public void doEnsureSend(View view) {
        if (mWxInfoBean == null) {
            dismiss();
        } else {
            String vmessageAmount = mWxInfoBean.getVmessageAmount();
            String productId = mWxInfoBean.getProductId();
            String targetAccountId = mWxInfoBean.getTargetAccountId();
            if (TextUtils.isEmpty(vmessageAmount) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(targetAccountId)) {
                dismiss();
            } else {
                Map<String, String> payParams = new HashMap<>();
                payParams.put("productId", productId);//当前商品ID
                payParams.put("payProductType", "VMESSAGE");//商品类型
                payParams.put("payAmount", vmessageAmount);//支付总价,此处为元
                // 更多参数
                payParams.put("productType","VMESSAGE");
                payParams.put("targetAccountId",targetAccountId);
                // The payment popup is opened from the stored activity before this popup dismisses
                // itself.
                new PayPopupWindow(mContext, payParams).showPopupWindow();
                dismiss();
            }
        }
    }

    /**
     * Both animations are loaded with the application context rather than the popup's own context.
     */
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.push_bottom_in);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.push_bottom_out);
    }
}
