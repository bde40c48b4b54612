/*
 * Drives the home card deck end to end under Robolectric. Each test writes preferences and a
 * signed-in account, opens MainActivity, then swipes and clicks, and checks the started intent or
 * the latest dialog. It waits through Backend.idleUntil wherever an answer or an animation must
 * land first. The fields activity and deck are set by openMain or openMainWithLocationDenied and
 * read by nearly every helper, so one of those two must run before cards, card, holder, top or
 * swipe. Dialog lookups only see ShadowDialog's latest showing dialog, so each step checks one
 * popup at a time.
 */
package com.torvodex.kankan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.constant.VideoConfig;
import com.torvodex.kankan.listener.OnMaskUserListener;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.model.HomeBean;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.model.VideoDisplayConfigBean;
import com.torvodex.kankan.nimkit.activity.NimP2PMessageActivity;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.ui.account.activity.LoginActivity;
import com.torvodex.kankan.ui.chats.activity.FlashChatActivity;
import com.torvodex.kankan.ui.home.activity.UserHomePinActivity;
import com.torvodex.kankan.ui.home.adapter.CardStackAdapter;
import com.torvodex.kankan.ui.home.fragment.HomeFragment;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.ui.mine.activity.WalletActivity;
import com.torvodex.kankan.ui.splash.activity.SplashActivity;
import com.torvodex.kankan.widget.library.constant.Constant;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The home card deck through HomeFragment as MainActivity opens it, against the backend
 * stand-in. Viewers: visitors; 20005 (club, Shanghai, 20 views, video check failed, photo audit
 * failed), 20006 (100 coins, 3 views), 20007 (club, Hangzhou), 20002 (VIP), 10001 (a woman with a
 * wallet balance).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDeckTest {

    /**
     * Set by openMain or openMainWithLocationDenied; it stays null before that, so any helper that
     * reads it would throw.
     */
    private MainActivity activity;
    /**
     * The CardStackView found by csv_fg_home_content. Its adapter can be null until the first data
     * arrives, which is why cards() checks for that.
     */
    private CardStackView deck;

    @Before
    public void setUp() {
        // Runs before any preference is put, so the values from signIn and flashConfig are written
        // on top of it.
        Backend.clearPrefs();
        // Hearts, barrage and widgets animate without end: frames run only as Backend.idleUntil moves the clock.
        ShadowChoreographer.setPaused(true);
        // Location is granted by default. openMainWithLocationDenied overrides this with
        // denyPermissions, and the two location tests grant it again before the reload.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Flash chat is switched off with no pop numbers, so swipes start no FlashChatActivity
        // unless a test calls flashConfig again before openMain.
        flashConfig("false");
    }

    @After
    public void awaitAnswers() throws InterruptedException {
        // JUnit runs @After methods even when the test fails, so this wait happens after every
        // test.
        Backend.awaitAnswers();
    }

    @Test
    public void visitorDeckShowsTheGuideAndAsksForLoginAtTheNinthSwipe() throws Exception {
        openMain();
        // The visitor deck starts with ten cards.
        assertEquals(10, cards());
        // The latest popup window is the card guide from the first open. Its known button
        // dismisses it and stores false under key_card_first_guide_show, which is read here with a
        // default of true.
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        guide.getContentView().findViewById(R.id.tv_pop_card_guide_known).performClick();
        assertFalse(guide.isShowing());
        assertFalse(SPUtils.getInstance().getBoolean("key_card_first_guide_show", true));
        // Each swipe(i) waits until the top position equals i, so top is 8 after the loop.
        for (int i = 1; i <= 8; i++) {
            swipe(i);
        }
        // The ninth swipe is not sent through swipe(), because the login dialog refuses it. Top
        // stays at 8 instead of reaching 9, and the wait checks both the dialog and top == 8.
        deck.swipe();
        Backend.idleUntil(() -> dialogWith(R.id.btn_no_login_jump) != null && top() == 8);
        dialogWith(R.id.btn_no_login_jump).findViewById(R.id.btn_no_login_jump).performClick();
        // nextStarted consumes the recorded intent and fails the test if none was started.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCardBoundAgainKeepsOnePulseOnItsHiButton() throws Exception {
        openMain();
        // The count of running ValueAnimators is taken before position 0 is bound again. The
        // choreographer is paused, so no animator ends in between, and an equal count means the
        // rebind started no second pulse.
        int running = ValueAnimator.getCurrentAnimationsCount();
        ((CardStackAdapter) deck.getAdapter()).bindViewHolder(
                (BaseViewHolder) deck.findViewHolderForAdapterPosition(0), 0);
        assertEquals(running, ValueAnimator.getCurrentAnimationsCount());
    }

    @Test
    public void memberDeckSpendsViewsAndCode113OffersCoins() throws Exception {
        // A member who is not in the club and whose video status is NONE.
        signIn("13900000006", false, "NONE");
        openMain();
        assertEquals("10001", card(0).getAccountId());
        // the free views go elsewhere meanwhile (profiles opened): the next card swiped is refused
        for (String other : Arrays.asList("10003", "10005", "10006", "10007")) {
            Map<String, String> views = new HashMap<>();
            views.put("viewAccountIds", other);
            // blockingFirst waits for each answer, so all four views are recorded before the
            // swipe.
            ApiModel.getInstance().markViewOtherInfo(views).blockingFirst();
        }
        // swipe(1) waits for top 1, and the next wait then needs top 0: the refused card comes
        // back to the top.
        swipe(1);
        Backend.idleUntil(() -> dialogWith(R.id.tv_pop_consume_coin_btn) != null && top() == 0);
        Dialog coins = dialogWith(R.id.tv_pop_consume_coin_btn);
        // The coin button becomes enabled once the dialog's data has loaded, so the description is
        // read only after that.
        Backend.idleUntil(() -> coins.findViewById(R.id.tv_pop_consume_coin_btn).isEnabled());
        assertEquals(activity.getString(R.string.consume_coin_desc_x, "10"),
                text(coins.findViewById(R.id.tv_pop_consume_coin_desc)));
        coins.findViewById(R.id.tv_pop_consume_coin_btn).performClick();
        Backend.idleUntil(() -> activity.getString(R.string.consume_coin_success).equals(ShadowToast.getTextOfLatestToast()));
        // the views bought are used: once the card is back, the next swipe is asked for and spends one of the five
        Backend.idleUntil(() -> deck.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        // leftViews asks with an empty viewAccountIds. For example, with bought = 5 the next wait
        // ends once it reads 4.
        int bought = leftViews();
        swipe(1);
        Backend.idleUntil(() -> leftViews() == bought - 1);
    }

    @Test
    public void cardOpensTheProfile() throws Exception {
        // A club member whose video status is PASSED.
        signIn("13900000007", true, "PASSED");
        openMain();
        holder(0).performClick();
        // The profile starts asynchronously after the click, so the test peeks without consuming
        // until it appears.
        Backend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent profile = nextStarted();
        assertEquals(UserHomePinActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10001", profile.getStringExtra("tag_user_home_other_accountId"));
    }

    @Test
    public void sayHiOpensTheChatOrTheMedalLockAndItsForcedUnlockOffer() throws Exception {
        signIn("13900000007", true, "PASSED");
        openMain();
        // Before the VIP status changes, the hi button opens the P2P chat directly, with the
        // card's account in the extra.
        holder(0).findViewById(R.id.iv_fg_home_chats).performClick();
        Intent chat = nextStarted();
        assertEquals(NimP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10001", chat.getStringExtra("account"));

        // for a VIP viewer the card's lock decides: 10002 wants the fitness medal he lacks
        home().showVipStatusRes(100, "true");
        assertEquals("10002", card(1).getAccountId());
        holder(1).findViewById(R.id.iv_fg_home_chats).performClick();
        // The lock dialog is looked up at once, without a wait, so it is shown synchronously on
        // the click.
        Dialog lock = dialogWith(R.id.tv_pop_chats_locked_unlock);
        assertEquals(activity.getString(R.string.chats_locked_medal_x, "健身控"),
                text(lock.findViewById(R.id.tv_pop_chats_locked_desc)));
        // The lock intercepted the click, so no chat activity was recorded.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        lock.findViewById(R.id.tv_pop_chats_locked_unlock).performClick();
        // Unlocking leads to the locked purchase dialog once its data arrives.
        Backend.idleUntil(() -> dialogWith(R.id.btn_locked_open_purchase) != null);
    }

    @Test
    public void flashChatPopsAtTheConfiguredSwipeAndAnsweringNeedsVip() throws Exception {
        // A club member whose video status is FAILED.
        signIn("13900000005", true, "FAILED");
        // With the switch on and pop numbers ["5"], flash chat pops only at the fifth swipe.
        flashConfig("true", "5");
        openMain();
        for (int i = 1; i <= 4; i++) {
            swipe(i);
        }
        // After four swipes nothing has been started.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        swipe(5);
        Intent flash = nextStarted();
        assertEquals(FlashChatActivity.class.getName(), flash.getComponent().getClassName());

        // The activity is built from the recorded intent, so it receives the same extras the deck
        // passed.
        FlashChatActivity call = Robolectric.buildActivity(FlashChatActivity.class, flash).setup().get();
        // The answer button becomes enabled only after the caller's data loads; nick and info are
        // read after that.
        Backend.idleUntil(() -> call.findViewById(R.id.tv_act_flash_chat_answer).isEnabled());
        assertFalse(text(call.findViewById(R.id.tv_act_flash_chat_nick)).isEmpty());
        String info = text(call.findViewById(R.id.tv_act_flash_chat_info));
        // The info text must be a whole number, a fixed separator text, a distance with exactly
        // one decimal and km, then anything. The value is also the assertion message.
        assertTrue(info, info.matches("\\d+岁·\\d+\\.\\dkm.*"));
        // A viewer without VIP who answers gets the buy flash VIP dialog, and the call is not
        // marked as hung up.
        call.findViewById(R.id.tv_act_flash_chat_answer).performClick();
        Backend.idleUntil(() -> dialogWith(R.id.rlv_buy_flash_vip_content) != null);
        assertFalse(call.isOtherHadHangup());
    }

    @Test
    public void tenthSwipeShowsFlashSwitchThenRealVerifyThenImageAudit() throws Exception {
        signIn("13900000005", true, "FAILED");
        // The switch is on with no pop numbers, so swipes start no FlashChatActivity and only the
        // switch popup is tested.
        flashConfig("true");
        openMain();
        for (int i = 1; i <= 9; i++) {
            swipe(i);
        }
        // No switch popup is showing after nine swipes.
        assertNull(dialogWith(R.id.tv_pop_flash_switch_btn));
        swipe(10);
        // The tenth swipe shows it. Clicking it stores false under key_first_pop_flash_switch, and
        // the real-verify dialog follows with the failed description.
        dialogWith(R.id.tv_pop_flash_switch_btn).findViewById(R.id.tv_pop_flash_switch_btn).performClick();
        assertFalse(SPUtils.getInstance().getBoolean("key_first_pop_flash_switch", true));
        Dialog verify = dialogWith(R.id.tv_pop_real_verify_never);
        assertEquals(activity.getString(R.string.real_verify_failed_desc),
                text(verify.findViewById(R.id.tv_pop_real_verify_desc)));
        // Choosing never on the verify dialog shows the audit-fail dialog with the head
        // description.
        verify.findViewById(R.id.tv_pop_real_verify_never).performClick();
        Dialog audit = dialogWith(R.id.tv_pop_audit_fail_btn);
        assertEquals(activity.getString(R.string.audit_fail_head_desc),
                text(audit.findViewById(R.id.tv_pop_audit_fail_desc)));
    }

    @Test
    public void vipOfferShowsOncePerLaunch() throws Exception {
        signIn("13900000007", true, "PASSED");
        // Stores 1 under the VIP pop amount key before launch.
        SPUtils.getInstance().put(Constant.getSpVipPopAmountKey(), 1);
        // Only create is driven; the assertion shows that this alone sets the launched flag.
        Robolectric.buildActivity(SplashActivity.class).create();
        assertTrue(MyApplication.getContext().getLaunchedFlag());
        openMain();
        Backend.idleUntil(() -> dialogWith(R.id.ll_buy_vip_panel) != null);
        // The flag is false after the VIP offer shows, which the test reads as the offer being
        // used for this launch.
        assertFalse(MyApplication.getContext().getLaunchedFlag());
    }

    @Test
    public void nextRegionIsHeldUntilAccepted() throws Exception {
        signIn("13900000005", true, "FAILED");
        openMain();
        // The first region loads ten cards.
        assertEquals(10, cards());
        for (int i = 1; i <= 9; i++) {
            swipe(i);
        }
        TextView button = activity.findViewById(R.id.tv_item_card_error_btn);
        // Integer.valueOf(1).equals is false for a null tag, so the wait holds until the button is
        // tagged 1.
        Backend.idleUntil(() -> Integer.valueOf(1).equals(button.getTag()));
        assertEquals(activity.getString(R.string.no_more_partly_data_desc),
                text(activity.findViewById(R.id.tv_item_card_error_desc)));
        // Still ten: the next region is not loaded until the button is clicked.
        assertEquals(10, cards());
        button.performClick();
        // After the click the deck holds three cards and top resets to 0.
        Backend.idleUntil(() -> cards() == 3 && top() == 0);
        assertEquals("杭州", card(0).getCity());
    }

    @Test
    public void withoutLocationAskTheSettingsThenLoad() throws Exception {
        // The relocation prompt is already visible here.
        View relocate = openMainWithLocationDenied();
        activity.findViewById(R.id.tv_reloca_btn).performClick();
        Intent settings = nextStarted();
        // the permission request itself was recorded first
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = nextStarted();
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The result code is CANCELED. The reload depends on returning from settings with the
        // permission now granted, not on the code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Backend.idleUntil(() -> cards() > 0 && relocate.getVisibility() == View.GONE);
    }

    @Test
    public void belowAndroidPTheButtonLoadsOnceLocationIsAllowed() throws Exception {
        View relocate = openMainWithLocationDenied();

        // allowed meanwhile in the system settings of an Android 8.1 device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The real SDK level is saved so it can be restored; the click runs as API 27.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        try {
            activity.findViewById(R.id.tv_reloca_btn).performClick();
        } finally {
            // Restored in finally, so later code sees the real level even if the click throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Backend.idleUntil(() -> cards() > 0 && relocate.getVisibility() == View.GONE);
    }

    @Test
    public void marketingStripBarrageAndVideoMatch() throws Exception {
        signIn("13900000007", true, "PASSED");
        openMain();
        View sem = activity.findViewById(R.id.ctl_fg_home_sem_container);
        ViewGroup barrage = activity.findViewById(R.id.flipper_fg_home_card);
        View match = activity.findViewById(R.id.ll_fg_home_video_match_container);
        // Three separate waits: the strip, then three barrage children, then the match container.
        Backend.idleUntil(() -> sem.getVisibility() == View.VISIBLE);
        Backend.idleUntil(() -> barrage.getChildCount() == 3);
        Backend.idleUntil(() -> match.getVisibility() == View.VISIBLE);
        assertTrue(text(activity.findViewById(R.id.tv_fg_home_video_match_text)).matches("\\d+位异性正在等待视频速配"));
        // The match container is laid out wholly above the marketing strip.
        assertTrue(match.getBottom() <= sem.getTop());
        sem.performClick();
        // The strip opens the buy-visit dialog. It is dismissed so that the next latest-dialog
        // lookup finds the match dialog.
        Backend.idleUntil(() -> dialogWith(R.id.ctl_pop_buy_visit_container) != null);
        dialogWith(R.id.ctl_pop_buy_visit_container).dismiss();
        match.performClick();
        Backend.idleUntil(() -> dialogWith(R.id.btn_pop_match_chat) != null);
    }

    @Test
    public void balanceOpensTheWallet() throws Exception {
        // The test logs in directly rather than calling signIn, which would write MALE.
        Backend.login("13800000001", "kk123456");
        SPUtils.getInstance().put("key_login_account_sex", "FEMALE");
        SPUtils.getInstance().put("key_login_user_data_finish", true);
        openMain();
        View balance = activity.findViewById(R.id.ctl_fg_home_balance_container);
        Backend.idleUntil(() -> balance.getVisibility() == View.VISIBLE);
        // the seed gives 88.50; the wallet test may have withdrawn from it before
        String shown = text(activity.findViewById(R.id.tv_home_balance_desc));
        // balance_x is filled with the regex \d+\.50, so any whole part ending .50 matches; for
        // example, 38.50 after a withdrawal of 50.
        assertTrue(shown, shown.matches(activity.getString(R.string.balance_x, "\\d+\\.50")));
        balance.performClick();
        Backend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(WalletActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void filterByMedalReloadsTheDeck() throws Exception {
        // A VIP member.
        signIn("13900000002", true, "PASSED");
        openMain();
        Dialog filter = openFilter();
        ViewGroup medals = filter.findViewById(R.id.fl_pop_filter_medals);
        // The fourth chip (index 3) is the one labelled as asserted; its id is expected to be m4.
        View petMedal = medals.getChildAt(3);
        assertEquals("铲屎官", text(petMedal));
        petMedal.performClick();
        assertTrue(petMedal.isSelected());
        filter.findViewById(R.id.tv_pop_filter_ensure).performClick();
        // The reloaded deck holds six cards.
        Backend.idleUntil(() -> cards() == 6);
        for (int i = 0; i < cards(); i++) {
            boolean hasPet = false;
            for (MedalBean medal : card(i).getMedals()) {
                // |= keeps hasPet true once any medal on the card matches.
                hasPet |= "m4".equals(medal.getId());
            }
            assertTrue(hasPet);
        }
    }

    @Test
    public void medalFilterIsForVipMembers() throws Exception {
        signIn("13900000007", true, "PASSED");
        openMain();
        // Waits until the VIP status has loaded as false; otherwise the chip click would be judged
        // before the status is known.
        Backend.idleUntil(() -> "false".equals(home().getVipStatus()));
        Dialog filter = openFilter();
        View medal = ((ViewGroup) filter.findViewById(R.id.fl_pop_filter_medals)).getChildAt(0);
        medal.performClick();
        // A viewer without VIP cannot select a chip; the buy VIP panel is shown instead.
        assertFalse(medal.isSelected());
        Backend.idleUntil(() -> dialogWith(R.id.ll_buy_vip_panel) != null);
    }

    @Test
    public void purchasesAndBlocksUpdateTheDeck() throws Exception {
        signIn("13900000006", false, "NONE");
        openMain();
        Backend.idleUntil(() -> "false".equals(home().getVipStatus()));
        OnPayObserver.notifyPaySuccess("VIP");
        // notifyPaySuccess updates the status synchronously, since it is asserted without a wait.
        assertEquals("true", home().getVipStatus());

        assertEquals("10002", card(1).getAccountId());
        // The block is recorded on the backend first, then every registered mask listener is told,
        // in the order the app would do it.
        ApiModel.getInstance().setLoatheAccountId("10002").blockingFirst();
        for (OnMaskUserListener listener : OnPayObserver.getMaskUserListeners()) {
            listener.onMaskedUser("10002");
        }
        // The blocked account's card is removed, leaving two cards.
        Backend.idleUntil(() -> cards() == 2);
        assertEquals(Arrays.asList("10001", "10004"),
                Arrays.asList(card(0).getAccountId(), card(1).getAccountId()));
    }

    /** The views left today, as the deck asks for them. */
    private static int leftViews() {
        // Any viewAccountIds value is empty here, and the answer's leftNum is parsed. A
        // non-numeric value would throw NumberFormatException.
        return Integer.parseInt(ApiModel.getInstance().markViewOtherInfo(Collections.singletonMap("viewAccountIds", ""))
                .blockingFirst().data.getLeftNum());
    }

    /**
     * Writes the login and the profile preferences the home screen reads; it must run before
     * openMain.
     */
    private void signIn(String mobile, boolean club, String videoStatus) throws Exception {
        Backend.login(mobile, "kk123456");
        SPUtils.getInstance().put("key_login_account_sex", "MALE");
        SPUtils.getInstance().put(Constant.getSpClubKey(), String.valueOf(club));
        SPUtils.getInstance().put("key_login_user_video_status", videoStatus);
        SPUtils.getInstance().put("key_login_user_data_finish", true);
    }

    /** The flash chat settings the login stores (VideoConfig): switch and the swipes that pop it. */
    private static void flashConfig(String videoSwitch, String... popNos) {
        VideoDisplayConfigBean bean = new VideoDisplayConfigBean();
        bean.setVideoSwitch(videoSwitch);
        // Empty varargs give an empty list rather than null.
        bean.setHomePopNos(popNos.length == 0 ? Collections.emptyList() : Arrays.asList(popNos));
        // VideoConfig is a singleton, so the setting outlives the test; setUp writes it again each
        // time.
        VideoConfig.getInstance().setVideoConfigBean(bean);
    }

    /** Opens MainActivity on its home tab and waits for the first cards on screen. */
    private void openMain() throws Exception {
        // setup() drives create, start, resume and visible.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        deck = activity.findViewById(R.id.csv_fg_home_content);
        // Waits for both the adapter count and laid-out children, so holder() and swipe() have
        // views to act on.
        Backend.idleUntil(() -> cards() > 0 && deck.getChildCount() > 0);
    }

    /** The main screen of a member who denied location; returns its relocation prompt, once shown. */
    private View openMainWithLocationDenied() throws Exception {
        // The permission is denied before the activity is built, so MainActivity requests it on
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn("13900000007", true, "PASSED");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        deck = activity.findViewById(R.id.csv_fg_home_content);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request is answered as denied, with one DENIED per location permission, as a user
        // refusal would be.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        View relocate = activity.findViewById(R.id.ctl_request_location_root);
        Backend.idleUntil(() -> relocate.getVisibility() == View.VISIBLE);
        return relocate;
    }

    private Dialog openFilter() throws Exception {
        // The right header logo opens the filter dialog.
        activity.findViewById(R.id.iv_headerview_right_logo).performClick();
        Dialog filter = dialogWith(R.id.fl_pop_filter_medals);
        // The filter is returned only once its five medal chips are present.
        Backend.idleUntil(() -> ((ViewGroup) filter.findViewById(R.id.fl_pop_filter_medals)).getChildCount() == 5);
        return filter;
    }

    private HomeFragment home() {
        // Assumes the first fragment in the manager is HomeFragment.
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private int cards() {
        // Returns 0 while the adapter is null.
        return deck.getAdapter() == null ? 0 : deck.getAdapter().getItemCount();
    }

    private HomeBean card(int position) {
        return ((CardStackAdapter) deck.getAdapter()).getItem(position);
    }

    private View holder(int position) {
        // Throws if that position has no laid-out holder.
        return deck.findViewHolderForAdapterPosition(position).itemView;
    }

    private int top() {
        return ((CardStackLayoutManager) deck.getLayoutManager()).getTopPosition();
    }

    private void swipe(int expectedTop) throws Exception {
        deck.swipe();
        // Swipes run as animations, so the wait advances the clock until the layout manager's top
        // position reaches expectedTop.
        Backend.idleUntil(() -> top() == expectedTop);
    }

    private Intent nextStarted() {
        // Unlike peekNextStartedActivity, this removes the intent from the queue.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static Dialog dialogWith(int viewId) {
        // Only the latest dialog is checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when that dialog is hidden or lacks viewId, even if an older dialog has it.
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
    }

}
