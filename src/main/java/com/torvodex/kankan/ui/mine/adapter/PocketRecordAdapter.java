/*
 * Turns pocket coin records into rows. The operation code and withdrawal source give the top
 * description, the operation type gives a + or - sign in front of the amount, and the withdrawal
 * status gives a status line that, on failure, adds the reason in red. Each code is parsed from a
 * string with NumberUtils.parseInt.
 */
package com.torvodex.kankan.ui.mine.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.PocketRecordBean;
import com.torvodex.kankan.widget.library.base.adapter.MyBaseQuickAdapter;
import com.torvodex.kankan.widget.library.utils.CPSpannableStrBuilder;
import com.torvodex.kankan.widget.library.utils.NumberUtils;

import java.util.List;

public class PocketRecordAdapter extends MyBaseQuickAdapter<PocketRecordBean, BaseViewHolder> {

    public PocketRecordAdapter(List data) {
        super(R.layout.item_pocket_record_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PocketRecordBean item) {
        TextView tvTopDesc = helper.getView(R.id.tv_item_pocket_top_desc);
        TextView tvDate = helper.getView(R.id.tv_item_pocket_date);
        TextView tvContent = helper.getView(R.id.tv_item_pocket_amount);
        TextView tvState = helper.getView(R.id.tv_item_pocket_reason);

        // 1 is passed as the fallback here, so a record whose operation cannot be parsed is meant
        // to show the income text.
        int operation = NumberUtils.parseInt(item.getOperation(), 1);
        int source = NumberUtils.parseInt(item.getWithdrawSource());
        String account = item.getWithdrawAccount();
        String accountName = item.getWithdrawAccountName();
        StringBuilder withdrawBuilder = new StringBuilder();
        if (operation == 1) {
            withdrawBuilder.append("查看微信收入");
        } else if (operation == 2) {
            // Builds the account name and the account on two lines, for example "微信账户  name"
            // followed by the account number below. A source that is neither 1 nor 2 leaves the
            // description empty.
            if (source == 1) {
                // source: 1: 微信 2:支付宝
                withdrawBuilder.append("微信账户")
                        .append("  ")
                        .append(accountName)
                        .append("\n")
                        .append(account);
            } else if (source == 2) {
                withdrawBuilder.append("支付宝账户")
                        .append("  ")
                        .append(accountName)
                        .append("\n")
                        .append(account);
            } else {
                withdrawBuilder.append("");
            }
        } else if (operation == 3) {
            withdrawBuilder.append("提现失败退回");
        }
        // An operation other than 1, 2 or 3 leaves the builder empty, so the top description is
        // blank.
        tvTopDesc.setText(withdrawBuilder);
        tvDate.setText(item.getCreateTime());

        // 1.收入 2.支出
        int type = NumberUtils.parseInt(item.getOperationType(), -1);
        StringBuilder typeBuilder = new StringBuilder();
        if (type == 1) {
            typeBuilder.append("+");
        } else if (type == 2) {
            typeBuilder.append("-");
        } else {
            typeBuilder.append("");
        }
        tvContent.setText(typeBuilder.append(item.getAmount()));

        int state = NumberUtils.parseInt(item.getWithdrawStatus(), -1);
        String reason = item.getWithdrawFailureReason();
        CPSpannableStrBuilder stateBuilder = new CPSpannableStrBuilder();
        // The status is parsed with -1 as the fallback, so an unknown status shows empty text.
        if (state == 0) {
            // 口袋币提现状态 0 审核中
            stateBuilder.appendText("审核中");
        } else if (state == 1) {
            // 口袋币提现状态 1 提现成功
            stateBuilder.appendText("提现成功");
        } else if (state == 2) {
            // 口袋币提现状态 2 提现失败
            stateBuilder.appendText("提现失败").appendText("\n")
                    .appendText(reason, ContextCompat.getColor(mContext, R.color.main_red));
        } else {
            stateBuilder.appendText("");
        }
        tvState.setText(stateBuilder.build());
    }
}
