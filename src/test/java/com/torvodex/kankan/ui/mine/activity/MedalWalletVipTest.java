/*
 * Robolectric tests that drive the medal, VIP and wallet screens through their real lifecycles and
 * check both what the screen shows and what the server then returns through blocking ApiModel
 * calls. Each test first signs a different account in through signIn, which clears the preferences
 * and logs in again, so no login carries over between tests. Server answers arrive asynchronously,
 * so every check waits with Backend.idleUntil before it asserts. The @After hook drains the
 * answers still pending. The helpers indexOf and dialogShowing read adapter data and the dialogs
 * Robolectric recorded.
 */
package com.torvodex.kankan.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torvodex.kankan.support.Screens.next;
import static com.torvodex.kankan.support.Screens.popupView;
import static com.torvodex.kankan.support.Screens.row;
import static com.torvodex.kankan.support.Screens.toasted;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.PocketRecordBean;
import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.support.WeChat;
import com.torvodex.kankan.ui.dynamic.activity.DynamicIssueActivity;
import com.torvodex.kankan.ui.home.adapter.UserDynamicAdapter;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.ui.mine.adapter.PocketRecordAdapter;
import com.torvodex.kankan.widget.library.constant.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import server.Payments;

/**
 * Mine sub-screens: own medal dynamics, the VIP page, the wallet and withdrawals, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalWalletVipTest {

    @After
    public void awaitAnswers() throws InterruptedException {
        Backend.awaitAnswers();
    }

    @Test
    public void myMedalDynamicsReloadAfterPublishingAndDeleteAfterConfirming() throws Exception {
        signIn("13900000001");
        // Published through the API before any screen opens, so the medal list has a known entry
        // to look for.
        publish("我的第一条");
        // TAG_POSITION 3 opens MainActivity directly on the tab that holds tv_fg_mine_name and the
        // medal container.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.TAG_POSITION, 3))
                .setup().get();
        TextView name = main.findViewById(R.id.tv_fg_mine_name);
        // A non-empty name shows the user's page has loaded; clicking the medal container earlier
        // could act on an empty page.
        Backend.idleUntil(() -> name.getText().length() > 0);
        main.findViewById(R.id.ctl_fg_mine_medal_container).performClick();
        MyMedalActivity medal = (MyMedalActivity) next(main);
        RecyclerView list = medal.findViewById(R.id.rlv_act_medal);
        UserDynamicAdapter adapter = (UserDynamicAdapter) list.getAdapter();
        Backend.idleUntil(() -> indexOf(adapter.getData(), "我的第一条") >= 0);
        // The medal screen must open without any dialog in front of the list.
        assertFalse(dialogShowing());

        medal.findViewById(R.id.tv_act_medal_btn).performClick();
        // The publish button starts the issue screen for a result instead of plainly; request code
        // 108 is what the medal screen expects back.
        ShadowActivity.IntentForResult issue = shadowOf(medal).getNextStartedActivityForResult();
        assertEquals(DynamicIssueActivity.class.getName(), issue.intent.getComponent().getClassName());
        assertEquals(108, issue.requestCode);
        // The issue screen is not run here: the post goes straight to the API, and a RESULT_OK is
        // then handed back so the medal screen reloads its list.
        publish("我的第二条");
        shadowOf(medal).receiveResult(issue.intent, Activity.RESULT_OK, new Intent());
        // The new post is expected at index 0, so the reloaded list puts the newest post first.
        Backend.idleUntil(() -> indexOf(adapter.getData(), "我的第二条") == 0);

        row(list, 0).findViewById(R.id.iv_user_dynamic_report).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_pop_report_topic_delete).performClick();
        // Tapping delete in the popup menu only asks for confirmation, so the post is still at
        // index 0 until the dialog is confirmed.
        assertEquals(0, indexOf(adapter.getData(), "我的第二条"));
        popupView(R.id.tv_pop_edit_hint_ensure).performClick();
        Backend.idleUntil(() -> indexOf(adapter.getData(), "我的第二条") < 0);
        assertTrue(indexOf(adapter.getData(), "我的第一条") >= 0);
        // The server list is checked too, so a post removed only from the adapter would fail the
        // test.
        assertTrue(indexOf(ApiModel.getInstance().getUserMedalDynamicList(new HashMap<>()).blockingFirst().data,
                "我的第二条") < 0);
    }

    @Test
    public void vipPageOffersRenewalToAMemberAndClosesOncePaid() throws Exception {
        signIn("13900000002");
        // The deadline is read before the page opens, so a renewal can later be shown to push it
        // forward.
        String deadline = ApiModel.getInstance().getVipPageInfo().blockingFirst().data.getVipDeadline();
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        TextView button = vip.findViewById(R.id.tv_act_vip_more_btn);
        RecyclerView authorities = vip.findViewById(R.id.rlv_act_vip_content);
        // The adapter holds one row besides the authorities, so a count above 1 means the
        // authorities have arrived.
        Backend.idleUntil(() -> authorities.getAdapter().getItemCount() > 1);
        assertEquals(vip.getString(R.string.renew_vip_right), button.getText().toString());
        assertEquals(vip.getString(R.string.end_date_to_x, deadline),
                ((TextView) vip.findViewById(R.id.tv_act_vip_date)).getText().toString());
        // 4 authorities plus that extra row give an item count of 5.
        assertEquals(4, authorities.getAdapter().getItemCount() - 1);

        button.performClick();
        // popupView returns null until the purchase popup is shown, so the null check must come
        // before the child count; 2 children are the 2 VIP kinds.
        Backend.idleUntil(() -> popupView(R.id.rv_buy_vip_kind) != null
                && ((RecyclerView) popupView(R.id.rv_buy_vip_kind)).getChildCount() == 2);
        TextView purchase = (TextView) popupView(R.id.btn_buy_vip_purchase);
        // For a member the purchase button starts with the renew label; text may follow it, so
        // only the prefix is compared.
        assertTrue(purchase.getText().toString().startsWith(vip.getString(R.string.renew_vip_right)));
        purchase.performClick();
        Backend.idleUntil(() -> popupView(R.id.rv_vip_pay_list) != null
                && ((RecyclerView) popupView(R.id.rv_vip_pay_list)).getChildCount() == 2);
        String accountId = SPUtils.getInstance().getString("key_login_accountId");
        // The latest order id before paying lets the test tell when the payment tap has created a
        // new order.
        String before = Backend.start().latestOrderId(accountId);
        WeChat.install();
        ((RecyclerView) popupView(R.id.rv_vip_pay_list)).getChildAt(1).performClick();
        popupView(R.id.btn_vip_pay_now).performClick();
        // Waits until the latest order id changes, meaning the server has recorded a new order for
        // this account.
        Backend.idleUntil(() -> !Objects.equals(before, Backend.start().latestOrderId(accountId)));
        Backend.settle();
        // Placing the order alone must not close the page: it stays open until payment is
        // confirmed.
        assertFalse(vip.isFinishing());
        // The order is marked paid on the server first, so when the client reports a payment the
        // server already agrees.
        assertTrue(Payments.markOrderPaid(Backend.start(), Backend.start().latestOrderId(accountId)));
        WeChat.reportsPaid();
        Backend.idleUntil(vip::isFinishing);
        // The deadlines are compared as strings, so a later date must sort after the earlier one
        // in the format the server returns.
        assertTrue(ApiModel.getInstance().getVipPageInfo().blockingFirst().data.getVipDeadline().compareTo(deadline) > 0);
    }

    @Test
    public void walletShowsBalanceAndRecordsAndWithdrawsAll() throws Exception {
        signIn("13800000001");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView remain = wallet.findViewById(R.id.tv_wallet_top_remain);
        PocketRecordAdapter adapter = (PocketRecordAdapter) ((RecyclerView) wallet.findViewById(R.id.rlv_act_wallet)).getAdapter();
        Backend.idleUntil(() -> remain.getText().length() > 0);
        // This account starts with a balance of 50.00 and two wallet records.
        assertEquals("￥50.00", remain.getText().toString());
        assertEquals(wallet.getString(R.string.withdraw_money_to_x, "13800000001"),
                ((TextView) wallet.findViewById(R.id.tv_wallet_top_account)).getText().toString());
        assertEquals(2, adapter.getData().size());
        // The container with the entry button stays hidden for this account, while the account
        // without a withdrawal account below shows it.
        assertEquals(View.GONE, wallet.findViewById(R.id.fl_act_wallet_btn_container).getVisibility());
        assertFalse(dialogShowing());

        // With a withdrawal account set, this button withdraws the whole balance at once: the
        // success dialog names the amount, the account and the holder.
        wallet.findViewById(R.id.iv_wallet_top_topup_btn).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(wallet.getString(R.string.withdraw_success_hint, "50.00", "13800000001", "陈雨"),
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog leads to a reload, and the record count goes from 2 to 3 once the
        // withdrawal is listed.
        Backend.idleUntil(() -> adapter.getData().size() == 3);
        assertEquals("￥0.00", remain.getText().toString());
        PocketRecordBean withdrawal = adapter.getData().get(0);
        assertEquals("50.00", withdrawal.getAmount());
        // The newest record, at index 0, is the withdrawal; operation "2" is the code the wallet
        // records give a withdrawal.
        assertEquals("2", withdrawal.getOperation());
    }

    @Test
    public void walletWithoutAccountAsksForOneAndOffersTheWeChatEntry() throws Exception {
        signIn("13900000003");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView remain = wallet.findViewById(R.id.tv_wallet_top_remain);
        Backend.idleUntil(() -> remain.getText().length() > 0);
        // This account has neither a balance nor a withdrawal account.
        assertEquals("￥0.00", remain.getText().toString());
        assertFalse(dialogShowing());
        TextView account = wallet.findViewById(R.id.tv_wallet_top_account);
        // Without an account the account line is INVISIBLE, not GONE, so it keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, account.getVisibility());

        // Tapping withdraw with no account opens the account popup and shows a toast asking for an
        // account first.
        wallet.findViewById(R.id.iv_wallet_top_topup_btn).performClick();
        Backend.idleUntil(() -> popupView(R.id.et_pop_withdraw_account) != null);
        Backend.idleUntil(() -> toasted("请先设置提现账户"));
        ((EditText) popupView(R.id.et_pop_withdraw_account)).setText("13900000003");
        ((EditText) popupView(R.id.et_pop_withdraw_name)).setText("张三");
        // Confirming the popup fills the account line, changes the button label to modify and
        // closes the popup, all checked below without waiting on the server.
        popupView(R.id.tv_pop_withdraw_ensure).performClick();

        assertEquals(View.VISIBLE, account.getVisibility());
        assertEquals(wallet.getString(R.string.withdraw_money_to_x, "13900000003"), account.getText().toString());
        assertEquals(wallet.getString(R.string.modify_account),
                ((TextView) wallet.findViewById(R.id.tv_wallet_top_modify_btn)).getText().toString());
        assertTrue(popupView(R.id.et_pop_withdraw_account) == null);

        // The entry container is visible only for this account, and its button opens
        // WeChatNumActivity.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.fl_act_wallet_btn_container).getVisibility());
        wallet.findViewById(R.id.tv_act_wallet_btn).performClick();
        assertTrue(next(wallet) instanceof WeChatNumActivity);
    }

    /**
     * Resets state for a fresh login: clearing preferences drops any earlier session before this
     * mobile logs in.
     */
    private static void signIn(String mobile) throws Exception {
        Backend.start();
        Backend.clearPrefs();
        Backend.login(mobile, "kk123456");
        // Both flags are written straight into preferences after the login, because the screens
        // read them there.
        SPUtils.getInstance().put("key_login_user_data_finish", true);
        SPUtils.getInstance().put(Constant.getSpClubKey(), "true");
    }

    private static void publish(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("medalId", "m3");
        params.put("content", content);
        params.put("images", "");
        // Code 100 is what the API returns on a successful publish here, so a failed publish stops
        // the test at once.
        assertEquals(100, (int) ApiModel.getInstance().publishDynamicData(params).blockingFirst().code);
    }

    /**
     * Linear search for the first topic whose content equals the given text; returns -1 if none
     * match, and topics with null content never match because equals is called on the argument.
     */
    private static int indexOf(List<TopicDtoBean> topics, String content) {
        for (int i = 0; i < topics.size(); i++) {
            if (content.equals(topics.get(i).getContent())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean dialogShowing() {
        // getShownDialogs also keeps dialogs that were later dismissed, so each one is checked
        // with isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

}
