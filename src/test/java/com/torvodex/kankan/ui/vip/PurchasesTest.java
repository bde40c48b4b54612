/*
 * Opens each purchase pop-up the way a screen or link of the app would, over a MainActivity that
 * has fetched its order key. The tests then read the order that the shared KankanServer recorded
 * for the account. pay() records the latest order id, picks a payment row, presses pay, and waits
 * until the server shows a new id. Orders stay UNPAID until the test calls Payments.markOrderPaid
 * and then WeChat.reportsPaid. Only after both does the app react as it would to a paid order, for
 * example by closing the club gate or crediting coins. popup, awaitPopup, await and idle find the
 * newest showing dialog and advance the main looper while background HTTP answers arrive.
 */
package com.torvodex.kankan.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.listener.imp.WeChatContactImp;
import com.torvodex.kankan.service.LoopRequestService;
import com.torvodex.kankan.service.ParamSignatureUtils;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.support.WeChat;
import com.torvodex.kankan.ui.account.activity.LoginActivity;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.ui.vip.popup.BuyVipPopupWindow;
import com.torvodex.kankan.ui.vip.popup.LockedOpenPopupWindow;
import com.torvodex.kankan.ui.vip.popup.MatchChatPopup;
import com.torvodex.kankan.ui.vip.popup.NoLoginPopupWindow;
import com.torvodex.kankan.ui.web.ActivitySkipUtils;
import com.torvodex.kankan.widget.library.constant.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import server.KankanServer;
import server.Payments;

/**
 * The purchase pop-ups (VIP, club and its activation chain, visitor right, coins, gifts, force unlock, WeChat
 * number, small prompts) as the app's screens and links open them over MainActivity, paid through
 * PayPopupWindow against the backend stand-in, and the update check. Nothing in the app can pay: orders stay
 * unpaid unless the test marks them paid on the stand-in and hands the WeChat result to the pay-result entry.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    /**
     * These are row indexes in the payment-method list, which pay() clicks by child position, so
     * the list must keep this order.
     */
    private static final int ALIPAY = 0;
    private static final int WECHAT = 1;

    /**
     * A single server is started once for the whole class, so orders from earlier tests remain;
     * pay() compares latest order ids so that it only sees orders made by the current click.
     */
    private static KankanServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.start();
    }

    @Before
    public void freshDevice() {
        Backend.clearPrefs();
        // WeChat is installed again before each test, after the preferences are cleared.
        WeChat.install();
    }

    @After
    public void awaitAnswers() throws InterruptedException {
        Backend.awaitAnswers();
    }

    @Test
    public void vipPlanOrderIsEncryptedAndStaysUnpaid() throws Exception {
        String me = Backend.login("13900000001", "kk123456");
        MainActivity main = openMain();

        ActivitySkipUtils.onInterceptUrl(main, "kankan://rmb.pop.html?type=VIP", false);
        Dialog vip = awaitPopup(R.id.btn_buy_vip_purchase);
        RecyclerView plans = vip.findViewById(R.id.rv_buy_vip_kind);
        // Plan rows arrive from the server after the pop-up shows, so the test waits for both rows
        // before clicking the first.
        await(() -> plans.getChildCount() == 2);
        assertTrue(text(vip, R.id.btn_buy_vip_purchase).endsWith("超值推荐"));
        plans.getChildAt(0).performClick();
        click(vip, R.id.btn_buy_vip_purchase);

        assertEquals("¥30", text(awaitPopup(R.id.btn_vip_pay_now), R.id.tv_vip_buy_amount));
        JsonObject order = server.order(pay(me, ALIPAY));
        await(() -> "请先安装支付宝APP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("VIP", order.get("productType").getAsString());
        assertEquals("vip-30", order.get("productId").getAsString());
        assertEquals("UNPAID", order.get("status").getAsString());
        // An unpaid order must not change VIP status, and the first-pay flag must still read as
        // its default of 1.
        assertEquals("false", ApiModel.getInstance().checkVipStatus().blockingFirst().data);
        assertEquals(1, SPUtils.getInstance().getInt("key_first_pay_vip_successful", 1));
        // Closing the pay pop-up keeps it from being found by later popup lookups.
        click(awaitPopup(R.id.btn_vip_pay_now), R.id.iv_vip_pay_close);
    }

    @Test
    public void orderParamsAreAesEncryptedWithTheInitKey() throws Exception {
        String params = "productId=vip-30&payAmount=30&nickName=%E5%B0%8F%E9%9B%A8&accountId=20002";
        // "kankanOrderKey16" is 16 ASCII bytes, which is a 128-bit AES key.
        String encrypted = ParamSignatureUtils.encryptParams(params, "kankanOrderKey16");

        // A Base64 result without a newline shows that the encrypted text is unwrapped, so it can
        // travel as a single parameter value.
        assertFalse(encrypted.contains("\n"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("kankanOrderKey16".getBytes(StandardCharsets.UTF_8), "AES"));
        // The round trip decodes the Base64, then decrypts with AES/ECB/PKCS5Padding and the same
        // key, and must give back the exact original query string.
        byte[] plain = cipher.doFinal(java.util.Base64.getDecoder().decode(encrypted));
        assertEquals(params, new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void clubPaidByTheTestOpensTheGateAndStartsTheActivationChain() throws Exception {
        // A freshly signed-up member has no club membership, so isNeedClub must be true and tab
        // slot 3 opens the club gate.
        String me = signUp("13700000001");
        MainActivity main = openMain();
        assertTrue(MyApplication.isNeedClub());

        clickTab(main, 3);
        Dialog club = awaitPopup(R.id.btn_pop_club_join);
        assertEquals("9.9", text(club, R.id.tv_pop_club_current_price));
        click(club, R.id.btn_pop_club_join);
        String orderId = pay(me, WECHAT);
        assertEquals("UNPAID", server.order(orderId).get("status").getAsString());
        assertTrue(club.isShowing());
        // While the order is unpaid, the club pop-up stays open and the club key stays at an empty
        // string.
        assertEquals("", SPUtils.getInstance().getString(Constant.getSpClubKey()));
        // The order is marked paid on the server first and only then reported by WeChat, so the
        // app's confirmation sees a paid order.
        assertTrue(Payments.markOrderPaid(server, orderId));
        WeChat.reportsPaid();

        await(() -> !club.isShowing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("true", SPUtils.getInstance().getString(Constant.getSpClubKey()));
        assertFalse(MyApplication.isNeedClub());
        assertEquals("true", ApiModel.getInstance().checkIsClubMember().blockingFirst().data);
        clickTab(main, 3);
        // Once the member has joined, the same tab click must no longer show the join pop-up.
        assertNull(popup(R.id.btn_pop_club_join));

        // Paying starts a chain of pop-ups: two activation notices, a coupon, and a third
        // activation notice. Each pop-up is opened by the button of the one before it.
        Dialog activate = awaitPopup(R.id.tv_pop_activate_btn);
        assertEquals("永久登录权限已激活", text(activate, R.id.tv_pop_activate_title));
        click(activate, R.id.tv_pop_activate_btn);
        await(() -> "土豪特权已激活".equals(text(popup(R.id.tv_pop_activate_btn), R.id.tv_pop_activate_title)));
        click(popup(R.id.tv_pop_activate_btn), R.id.tv_pop_activate_btn);
        Dialog coupon = awaitPopup(R.id.tv_pop_coupon_btn);
        assertEquals("¥10", text(coupon, R.id.tv_pop_coupon_amount));
        click(coupon, R.id.tv_pop_coupon_btn);
        await(() -> "快速推荐已激活".equals(text(popup(R.id.tv_pop_activate_btn), R.id.tv_pop_activate_title)));
        click(popup(R.id.tv_pop_activate_btn), R.id.tv_pop_activate_btn);

        Dialog words = awaitPopup(R.id.tv_pop_quick_select_btn);
        assertEquals("有车", text(words, R.id.tv_rec_reason_center));
        assertEquals("有房", text(words, R.id.tv_rec_reason_006));
        click(words, R.id.tv_rec_reason_center);
        click(words, R.id.tv_rec_reason_006);
        click(words, R.id.tv_pop_quick_select_btn);
        // The success pop-up joins the chosen words with two spaces in click order, and the server
        // must store them in that same order.
        Dialog success = awaitPopup(R.id.tv_pqrs_words);
        assertEquals("有车  有房", text(success, R.id.tv_pqrs_words));
        assertEquals(Arrays.asList("有车", "有房"), ApiModel.getInstance().getRecReasons().blockingFirst().data.getUserChosen());
    }

    @Test
    public void shortOfCoinsTheGiftOpensCoinPurchaseThenTheGiftSpendsTheBoughtCoins() throws Exception {
        String me = signUp("13700000002");
        MainActivity main = openMain();

        ActivitySkipUtils.onInterceptUrl(main, "kankan://message.gift.html?sessionId=10001", false);
        Dialog gift = awaitPopup(R.id.tv_pop_gift_deposit);
        // A new member starts with 0 coins, so tapping the rose gift opens the coin purchase
        // pop-up instead of sending it.
        await(() -> "剩余金币：0".equals(text(gift, R.id.tv_pop_gift_remain)));
        clickGift(gift, "玫瑰");

        Dialog coins = awaitPopup(R.id.rlv_pop_buy_coin);
        assertEquals("金币不足，请先充值,获取更多金币", text(coins, R.id.tv_pop_buy_coin_title));
        RecyclerView products = coins.findViewById(R.id.rlv_pop_buy_coin);
        await(() -> products.getChildCount() == 2);
        products.getChildAt(0).performClick();
        assertEquals("¥6", text(awaitPopup(R.id.btn_vip_pay_now), R.id.tv_vip_buy_amount));
        String orderId = pay(me, WECHAT);
        assertTrue(Payments.markOrderPaid(server, orderId));
        WeChat.reportsPaid();

        await(() -> !coins.isShowing());
        // The ¥6 product credits 60 coins. Sending a rose then leaves 50, so a rose costs 10
        // coins, and the server balance must agree.
        await(() -> "剩余金币：60".equals(text(gift, R.id.tv_pop_gift_remain)));
        clickGift(gift, "玫瑰");
        await(() -> "剩余金币：50".equals(text(gift, R.id.tv_pop_gift_remain)));
        assertEquals("50", ApiModel.getInstance().getProductCoins().blockingFirst().data.getLeftCoins());
    }

    @Test
    public void visitorRightWeChatNumberAndForceUnlockEachOrderTheirProductUnpaid() throws Exception {
        String me = Backend.login("13900000001", "kk123456");
        MainActivity main = openMain();

        ActivitySkipUtils.onInterceptUrl(main, "kankan://rmb.pop.html?type=VISITED", false);
        Dialog visit = awaitPopup(R.id.tv_pop_cs_coin_btn);
        // The visited product's text loads asynchronously, so the test waits for it before
        // clicking.
        await(() -> "30天".equals(text(visit, R.id.tv_pop_cs_coin_btn)));
        click(visit, R.id.tv_pop_cs_coin_btn);
        assertEquals("¥18", text(awaitPopup(R.id.btn_vip_pay_now), R.id.tv_vip_buy_amount));
        assertOrder(server.order(pay(me, ALIPAY)), "VISITED", "visit-30");
        assertFalse(SPUtils.getInstance().getBoolean("key_login_visit_other_right"));
        click(awaitPopup(R.id.btn_vip_pay_now), R.id.iv_vip_pay_close);

        // The WeChat-number purchase is started through WeChatContactImp for account 10001, and
        // that target id must be saved on the order.
        new WeChatContactImp().getContactWeChatNum(main, "10001");
        Dialog weChat = awaitPopup(R.id.tv_pop_rst_send_btn);
        assertEquals("10元", text(weChat, R.id.tv_pop_rst_send_amount));
        click(weChat, R.id.tv_pop_rst_send_btn);
        JsonObject order = server.order(pay(me, ALIPAY));
        assertOrder(order, "VMESSAGE", "wx-1");
        assertEquals("10001", order.get("targetAccountId").getAsString());
        click(awaitPopup(R.id.btn_vip_pay_now), R.id.iv_vip_pay_close);

        new LockedOpenPopupWindow(main).showPopupWindow();
        Dialog lock = awaitPopup(R.id.btn_locked_open_purchase);
        RecyclerView kinds = lock.findViewById(R.id.rv_buy_locked_open_kind);
        await(() -> kinds.getChildCount() == 2);
        // Row index 1 is the second unlock plan, which is priced at ¥25 with product lock-5.
        kinds.getChildAt(1).performClick();
        click(lock, R.id.btn_locked_open_purchase);
        assertEquals("¥25", text(awaitPopup(R.id.btn_vip_pay_now), R.id.tv_vip_buy_amount));
        assertOrder(server.order(pay(me, ALIPAY)), "FORCELOCK", "lock-5");
        click(awaitPopup(R.id.btn_vip_pay_now), R.id.iv_vip_pay_close);
    }

    @Test
    public void smallPromptsLeadToLoginAndToTheVipPlans() throws Exception {
        Backend.login("13900000001", "kk123456");
        MainActivity main = openMain();

        new NoLoginPopupWindow(main).showPopupWindow();
        click(awaitPopup(R.id.btn_no_login_jump), R.id.btn_no_login_jump);
        // The no-login button starts LoginActivity for a result and closes its pop-up.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(0x68, login.requestCode);
        assertNull(popup(R.id.btn_no_login_jump));

        new MatchChatPopup(main, false).showPopupWindow();
        // The match-chat button leads on to the VIP plan pop-up, which the test closes with its
        // close icon.
        click(awaitPopup(R.id.btn_pop_match_chat), R.id.btn_pop_match_chat);
        Dialog vip = awaitPopup(R.id.btn_buy_vip_purchase);
        RecyclerView plans = vip.findViewById(R.id.rv_buy_vip_kind);
        await(() -> plans.getChildCount() == 2);
        click(vip, R.id.iv_buy_vip_close);

        // The flash-chat layout binds only the plans, the buy button and the close icon.
        new BuyVipPopupWindow(main, null, true).showPopupWindow();
        Dialog flash = awaitPopup(R.id.btn_buy_flash_vip_buy);
        RecyclerView flashPlans = flash.findViewById(R.id.rlv_buy_flash_vip_content);
        await(() -> flashPlans.getChildCount() == 2);
        flashPlans.getChildAt(0).performClick();
        assertTrue(text(flash, R.id.btn_buy_flash_vip_buy).startsWith("开通闪聊会员"));
    }

    @Test
    public void updateCheckOffersTheNewVersionOncePerLaunchAndInstallsTheDownload() throws Exception {
        Backend.login("13900000001", "kk123456");
        openMain();

        // The first service start offers version 1.1. Confirming it downloads the file, then fires
        // an install intent for the package-archive type.
        Robolectric.buildService(LoopRequestService.class).create().startCommand(0, 1);
        Dialog update = awaitPopup(R.id.tv_pop_app_update_ensure);
        assertEquals("发现新版本 1.1", text(update, R.id.tv_pop_app_update_title));
        click(update, R.id.tv_pop_app_update_ensure);
        await(() -> !update.isShowing());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is saved as kankan_2.apk under DownloadDirectoryName in the app's external
        // files directory, and its body must be the server's text.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                MyApplication.DownloadDirectoryName + "/kankan_2.apk");
        assertEquals("kankan 1.1", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // A second start in the same launch must not show the update pop-up again.
        Robolectric.buildService(LoopRequestService.class).create().startCommand(0, 2);
        idle();
        assertNull(popup(R.id.tv_pop_app_update_ensure));
    }

    // ---- the app's screens and the stand-in

    /** A new member, as SMS sign-up and the profile wizard make one: no coins, no club, no VIP. */
    private static String signUp(String mobile) {
        String accountId = Backend.loginBySms(mobile);
        Map<String, String> profile = new HashMap<>();
        // The nickname is "kk" plus the mobile number from index 7 on, so "13700000001" gives
        // "kk0001".
        profile.put("nickName", "kk" + mobile.substring(7));
        profile.put("sex", "MALE");
        profile.put("imgUrl", server.url() + "files/head.jpg");
        // A registration answer must carry code 100 before the account id is returned.
        assertEquals(100, ApiModel.getInstance().getRegistInfo(profile).blockingFirst().code.intValue());
        return accountId;
    }

    /** MainActivity as the splash opens it for a signed-in member; it fetches the order key first. */
    private static MainActivity openMain() throws InterruptedException {
        // Setting the finished-profile flag lets MainActivity treat the member as fully signed up.
        // The method then waits for init_info_key, the key that order parameters are encrypted
        // with.
        SPUtils.getInstance().put("key_login_user_data_finish", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> !TextUtils.isEmpty(SPUtils.getInstance().getString("init_info_key")));
        return main;
    }

    /** The bottom bar's slot (0 home, 1 medals, 2 centre, 3 chats, 4 mine). */
    private static void clickTab(MainActivity main, int slot) throws InterruptedException {
        ViewGroup navigation = main.findViewById(R.id.navigation_bar);
        // The bottom bar is the last child of the navigation view, and a slot is a child index
        // within it.
        ViewGroup bar = (ViewGroup) navigation.getChildAt(navigation.getChildCount() - 1);
        bar.getChildAt(slot).performClick();
        idle();
    }

    /** Pays the PayPopupWindow on screen with the method in this row; returns the order the stand-in made. */
    private static String pay(String accountId, int methodRow) throws InterruptedException {
        Dialog pay = awaitPopup(R.id.btn_vip_pay_now);
        RecyclerView methods = pay.findViewById(R.id.rv_vip_pay_list);
        await(() -> methods.getChildCount() == 2);
        // The latest order id is read before the click, so the wait ends only when a new order
        // appears, even if this account already has orders.
        String before = server.latestOrderId(accountId);
        methods.getChildAt(methodRow).performClick();
        click(pay, R.id.btn_vip_pay_now);
        await(() -> !Objects.equals(before, server.latestOrderId(accountId)));
        // Idling lets the pay pop-up handle the order answer before the caller inspects the
        // screen.
        idle();
        return server.latestOrderId(accountId);
    }

    private static void assertOrder(JsonObject order, String productType, String productId) {
        assertEquals(productType, order.get("productType").getAsString());
        assertEquals(productId, order.get("productId").getAsString());
        assertEquals("UNPAID", order.get("status").getAsString());
    }

    private static void clickGift(Dialog gift, String name) throws InterruptedException {
        // Gift pages fill in asynchronously, so the test waits until a TextView with this name
        // exists. It then clicks the view that contains it, which is the clickable gift cell.
        await(() -> find(gift.findViewById(R.id.viewpager2_pop_gift), name) != null);
        ((View) find(gift.findViewById(R.id.viewpager2_pop_gift), name).getParent()).performClick();
    }

    /**
     * This is a depth-first search that returns the first TextView, in child order, whose text
     * matches exactly, or null if none does.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The pop-up on screen whose content has this view (the newest one). */
    private static Dialog popup(int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The search runs from the last shown dialog back to the first, and dismissed dialogs are
        // skipped, so the newest showing pop-up with this view wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static Dialog awaitPopup(int viewId) throws InterruptedException {
        await(() -> popup(viewId) != null);
        return popup(viewId);
    }

    private static void click(Dialog dialog, int viewId) throws InterruptedException {
        dialog.findViewById(viewId).performClick();
        idle();
    }

    private static String text(Dialog dialog, int viewId) {
        // A null dialog gives null, so await conditions can call text(popup(...)) before the
        // pop-up exists without throwing.
        return dialog == null ? null : ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    /** Lets the main thread run what is due, delayed posts included, while HTTP answers arrive. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        Backend.idleUntil(() -> {
            // Each poll moves the main looper forward by 100 ms of virtual time, so delayed posts
            // run even though no real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static void idle() throws InterruptedException {
        // Ten rounds give 1 s of looper time and about 300 ms of real sleep, which lets background
        // threads post their results to the main thread.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }
}
