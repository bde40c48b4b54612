/*
 * Two-field form popup. Ensure trims both inputs and refuses with a short toast while either is
 * empty, leaving the popup open. Otherwise it closes the popup and hands the trimmed values to the
 * listener. Cancel only closes it.
 */
package com.torvodex.kankan.widget.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.torvodex.kankan.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 填写提现账号（支付宝账号和姓名）；保存时交给 OnWithdrawAccountListener
 */
public class WithdrawAccountPop extends BasePopupWindow {

    public interface OnWithdrawAccountListener {
        void onWithdrawAccount(String account, String name);
    }

    private EditText etAccount;
    private EditText etName;
    private OnWithdrawAccountListener onWithdrawAccountListener;

    public WithdrawAccountPop(Context context) {
        super(context);
        etAccount = findViewById(R.id.et_pop_withdraw_account);
        etName = findViewById(R.id.et_pop_withdraw_name);
        findViewById(R.id.tv_pop_withdraw_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_pop_withdraw_ensure).setOnClickListener(v -> {
            String account = etAccount.getText().toString().trim();
            String name = etName.getText().toString().trim();
            // Whitespace-only input counts as empty, because the values were trimmed first.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
                ToastUtils.showShort(R.string.withdraw_account_empty);
                return;
            }
            dismiss();
            // Without a listener, a valid entry only closes the popup.
            if (onWithdrawAccountListener != null) {
                onWithdrawAccountListener.onWithdrawAccount(account, name);
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_withdraw_account_layout);
    }

    /**
     * Prefills both fields so the user can edit rather than retype; the values are shown as given,
     * untrimmed.
     */
    public void setWithdrawAccountInfo(String account, String name) {
        etAccount.setText(account);
        etName.setText(name);
    }

    public void setOnWithdrawAccountListener(OnWithdrawAccountListener onWithdrawAccountListener) {
        this.onWithdrawAccountListener = onWithdrawAccountListener;
    }
}
