/*
 * Drives SplashActivity under Robolectric from each stored state and checks which activity it
 * starts next: a first run, a live session, an SMS-only account, a session the backend rejects, a
 * one-click login through the carrier consent dialog, and launches that carry a chat link or a
 * notification extra. The shared path is routeFromSplash. It builds the splash, polls until an
 * activity start is recorded, and requires the splash to be finishing. Each test begins from
 * cleared preferences and ends by waiting on Backend.awaitAnswers, so every test writes the flags
 * it needs itself.
 */
package com.torvodex.kankan.ui.splash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.support.Screens;
import com.torvodex.kankan.ui.account.activity.LoginActivity;
import com.torvodex.kankan.ui.account.activity.SexAgeAndNameActivity;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.widget.library.constant.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import carrier.OneClickAuth;

/**
 * The start: first run goes to the visitor page; with a stored session the init config is
 * saved and the session check sends a finished profile to the main screen, an unfinished one to
 * the profile wizard and a lost one to login.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void freshDevice() {
        Backend.clearPrefs();
    }

    @After
    public void awaitAnswers() throws InterruptedException {
        Backend.awaitAnswers();
    }

    /**
     * A null launch gives the splash no intent; a non-null one carries a deep link or notification
     * extras into it.
     */
    private static Intent routeFromSplash(Intent launch) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // A one-element array is used because the lambda can only capture effectively final locals
        // but must hand the found intent back out.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the polled value is kept here
        // rather than read a second time.
        Backend.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The splash must close itself after routing; if it stays open, this assertion fails even
        // when the route was right.
        assertTrue(splash.isFinishing());
        return next[0];
    }

    private static void returningUser() {
        // Setting key_first_splash to false in the "magnify_class" store makes the splash skip the
        // visitor page and check the session instead.
        SPUtils.getInstance("magnify_class").put("key_first_splash", false);
    }

    @Test
    public void firstRunOpensVisitorPage() throws Exception {
        Intent next = routeFromSplash(null);

        assertEquals(SplashLoginActivity.class.getName(), next.getComponent().getClassName());
        // Besides the route, a first run must set the launched flag and store the new-apk flag as
        // false; the getBoolean default of true means a flag that was never written fails the
        // check.
        assertTrue(MyApplication.getContext().getLaunchedFlag());
        assertFalse(SPUtils.getInstance("magnify_class").getBoolean(Constant.getNewApkFlagKey(), true));
    }

    @Test
    public void storedSessionSavesInitAndOpensMain() throws Exception {
        Backend.login("13900000002", "kk123456");
        returningUser();

        Intent next = routeFromSplash(null);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The init config is saved by a background answer that can land after the route, so it is
        // polled for rather than asserted at once.
        Backend.idleUntil(() -> !SPUtils.getInstance().getString("init_info_key").isEmpty());
        assertTrue(SPUtils.getInstance().getBoolean("key_login_user_data_finish"));
        assertEquals("MALE", SPUtils.getInstance().getString("key_login_account_sex"));
        assertEquals("true", SPUtils.getInstance().getString(Constant.getSpClubKey()));
    }

    @Test
    public void unfinishedProfileOpensWizard() throws Exception {
        String mobile = "13700000101";
        // An SMS login gives an account with no finished profile, which is what sends the splash
        // to the wizard.
        Backend.loginBySms(mobile);
        returningUser();

        assertEquals(SexAgeAndNameActivity.class.getName(), routeFromSplash(null).getComponent().getClassName());
    }

    @Test
    public void lostSessionOpensLogin() throws Exception {
        // The account and session written here are ones the backend does not accept, so the
        // session check fails.
        SPUtils.getInstance().put("key_login_accountId", "20001");
        SPUtils.getInstance().put("key_login_sessionId", "expired");
        returningUser();

        Intent next = routeFromSplash(null);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // TAG_JUMP_MAIN tells LoginActivity to go on to the main screen after signing in, and the
        // rejected session id must have been cleared to an empty string.
        assertTrue(next.getBooleanExtra(LoginActivity.TAG_JUMP_MAIN, false));
        assertEquals("", SPUtils.getInstance().getString("key_login_sessionId"));
    }

    /** A lost session with this SIM number: one-click login on the carrier's page; returns where login goes on. */
    private static Intent oneClickFromSplash(String simMobile) throws Exception {
        // OneClickAuth reads the SIM number from this system property, and the finally block
        // clears it so later tests do not see it.
        System.setProperty(OneClickAuth.PROP_SIM_MOBILE, simMobile);
        try {
            SPUtils.getInstance().put("key_login_accountId", "20001");
            SPUtils.getInstance().put("key_login_sessionId", "expired");
            returningUser();
            Robolectric.buildActivity(SplashActivity.class).setup();
            // The consent dialog appears only after the asynchronous session check fails, so the
            // test waits until it is showing.
            Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
            // An 11-digit number is masked to its first three and last four digits, so
            // "13700000201" becomes "137****0201"; any other length, such as "10086", must appear
            // unchanged.
            assertEquals(simMobile.length() == 11 ? simMobile.substring(0, 3) + "****" + simMobile.substring(7)
                    : simMobile, shadowOf(consent).getMessage().toString());
            consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent[] login = new Intent[1];
            Backend.idleUntil(() -> (login[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
            LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login[0]).setup().get();
            // The wait ends either when login finishes and moves on, or when it shows a toast and
            // stays open; in the second case the next started activity is null.
            Backend.idleUntil(() -> page.isFinishing()
                    || !shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().isEmpty());
            return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } finally {
            System.clearProperty(OneClickAuth.PROP_SIM_MOBILE);
        }
    }

    @Test
    public void oneClickLoginWithSimOpensWizardForNewNumberAndMainForKnownOne() throws Exception {
        Intent next = oneClickFromSplash("13700000201");
        assertEquals(SexAgeAndNameActivity.class.getName(), next.getComponent().getClassName());
        // The same test then runs the flow again with a known number. The helper writes the
        // rejected session back each time, so the second run starts from the same lost state.
        assertFalse(SPUtils.getInstance().getString("key_login_sessionId").equals("expired"));

        next = oneClickFromSplash("13900000002");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MALE", SPUtils.getInstance().getString("key_login_account_sex"));
        String accountId = SPUtils.getInstance().getString("key_login_accountId");
        // Backend.login returns the account id, so equality proves that one-click login signed
        // into the existing account rather than making a new one.
        assertEquals(Backend.login("13900000002", "kk123456"), accountId);
    }

    @Test
    public void refusedOneClickTokenShowsServerMessageAndOpensLogin() throws Exception {
        Intent next = oneClickFromSplash("10086");

        assertTrue(Screens.toasted("一键登录失败，请使用验证码登录"));
        // A null next activity means login stayed open after the refused token, and the session id
        // must still be empty.
        assertNull(next);
        assertEquals("", SPUtils.getInstance().getString("key_login_sessionId"));
    }

    @Test
    public void chatLinkWithoutVipOpensMessageTab() throws Exception {
        Backend.login("13900000002", "kk123456");
        returningUser();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kankan://chat.p2p.html?accountId=10001&vipStatus=false"));

        Intent next = routeFromSplash(link);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing TAG_POSITION extra cannot pass as position
        // 2.
        assertEquals(2, next.getIntExtra(MainActivity.TAG_POSITION, 0));
    }

    @Test
    public void notificationTapWhileRunningOpensMessageTab() throws Exception {
        Backend.login("13900000002", "kk123456");
        SPUtils.getInstance().put("key_login_user_data_finish", true);
        SPUtils.getInstance().put(Constant.getSpClubKey(), "true");
        // A MainActivity is started first so the app is already running when the notification tap
        // reaches the splash.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Each getNextStartedActivity call removes one recorded start, so polling until it returns
        // null drains every start that main made.
        Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
        Intent tap = new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", "message");

        Intent next = routeFromSplash(tap);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(MainActivity.TAG_POSITION, 0));
    }
}
