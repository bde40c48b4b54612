/*
 * Shows one step of a popup chain chosen by rightType: 1 and 2 each set their own title, hint,
 * image and button text, and any other value sets a third group. Pressing the button opens the
 * next step and dismisses this one. Type 1 leads to type 2. Type 2 leads to a coupon popup when
 * the amount parses above zero, or to the third group otherwise. Values above 2 open the
 * quick-select popup.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.widget.library.utils.NumberUtils;

import razerdp.basepopup.BasePopupWindow;

public class ActivatePopup extends BasePopupWindow {
    private String couponAmount;
    private String couponExplainText;
    @BindView(R.id.iv_pop_activate_img)
    ImageView ivImg;
    private int rightType = 1;
    @BindView(R.id.tv_pop_activate_btn)
    TextView tvBtn;
    @BindView(R.id.tv_pop_activate_hint)
    TextView tvHint;
    @BindView(R.id.tv_pop_activate_title)
    TextView tvTitle;

    public ActivatePopup(Context context, int rightType, String amount, String explainText) {
        super(context);
        this.rightType = rightType;
        this.couponAmount = amount;
        this.couponExplainText = explainText;
        setOutSideDismiss(false);
        // The back key closes the popup only when the app reports debug pattern; tapping outside
        // never does.
        setBackPressEnable(MyApplication.isDebugPattern());
        if (this.rightType == 1) {
            this.tvTitle.setText(R.string.activate_forever_title);
            this.tvHint.setText(R.string.activate_forever_hint);
            this.ivImg.setImageResource(R.mipmap.ic_forever_light_img);
            this.tvBtn.setText(R.string.put_pocket);
        } else if (this.rightType == 2) {
            this.tvTitle.setText(R.string.activate_tyrant_title);
            this.tvHint.setText(R.string.activate_tyrant_hint);
            this.ivImg.setImageResource(R.mipmap.ic_club_tyrant_light_img);
            this.tvBtn.setText(R.string.put_pocket);
        } else {
            this.tvTitle.setText(R.string.activate_quick_title);
            this.tvHint.setText(R.string.activate_quick_hint);
            this.ivImg.setImageResource(R.mipmap.ic_quick_light_img);
            this.tvBtn.setText(R.string.select_my_quick_words);
        }
    }

    @OnClick(R.id.tv_pop_activate_btn)
    public void doNextStep() {
        if (this.rightType > 2) {
            if (getContext() != null) {
                QuickSelectPopup.PopQuickSelect(getContext());
            }
        } else {
            int type = this.rightType + 1;
            // Example: rightType 2 with couponAmount "5" gives type 3 and amount 5, so CouponPopup
            // opens; with "0", or a value that yields the -1 fallback, the type-3 ActivatePopup
            // opens instead.
            int amount = NumberUtils.parseInt(this.couponAmount, -1);
            if (type != 3 || amount <= 0) {
                new ActivatePopup(getContext(), type, this.couponAmount, this.couponExplainText).showPopupWindow();
            } else {
                new CouponPopup(getContext(), this.couponAmount, this.couponExplainText).showPopupWindow();
            }
        }
        // Runs on every branch, including when QuickSelectPopup is skipped for a null context.
        dismiss();
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(R.layout.pop_activate_layout);
        ButterKnife.bind(this, contentView);
        return contentView;
    }
}
