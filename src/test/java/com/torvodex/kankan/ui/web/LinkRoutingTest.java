/*
 * Routes links through ActivitySkipUtils.onInterceptUrl from a MainActivity and checks each
 * result. App pages go to LoginActivity unless the account is signed in with a finished profile. A
 * home link switches the main tab, an fdjwebs link becomes an https VIEW intent, and unknown links
 * return false. The last test calls the web page's JavaScript bridge directly and checks that it
 * opens MainActivity at the requested tab. next() removes each recorded activity start as it reads
 * it, so tests check starts in order.
 */
package com.torvodex.kankan.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.ui.account.activity.LoginActivity;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.ui.mine.activity.WalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Links: app pages behind the login check, a main-screen tab with its message sub-tab, an
 * outer web link, and the web page's JS bridge opening a main-screen tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {


    @Before
    public void freshDevice() {
        Backend.clearPrefs();
    }

    @After
    public void awaitAnswers() throws InterruptedException {
        Backend.awaitAnswers();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The start that MainActivity itself makes during setup is read and discarded, so the first
     * next() in a test sees only what the link opened.
     */
    private static MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        next();
        return main;
    }

    @Test
    public void appPageNeedsLoginWithFinishedProfile() throws Exception {
        MainActivity app = mainScreen();
        // When nobody is signed in, an app page goes to LoginActivity with TAG_JUMP_MAIN set.
        assertTrue(ActivitySkipUtils.onInterceptUrl(app, "kankan://user.wallet.html", false));
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(LoginActivity.TAG_JUMP_MAIN, false));

        // Signing in alone is not enough. Without the finished-profile flag, the same link still
        // goes to login.
        Backend.login("13900000001", "kk123456");
        assertTrue(ActivitySkipUtils.onInterceptUrl(app, "kankan://user.wallet.html", false));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void linksRouteToTheirPages() throws Exception {
        Backend.login("13900000002", "kk123456");
        SPUtils.getInstance().put("key_login_user_data_finish", true);
        MainActivity app = mainScreen();

        assertTrue(ActivitySkipUtils.onInterceptUrl(app, "kankan://user.wallet.html", false));
        assertEquals(WalletActivity.class.getName(), next().getComponent().getClassName());

        // homeTab=2 switches the open main screen to position 2 and starts no activity.
        assertTrue(ActivitySkipUtils.onInterceptUrl(app, "kankan://main.home.html?homeTab=2&msgTab=1", false));
        assertEquals(2, app.getCurrentFragmentPosition());

        // The fdjwebs scheme is replaced with https, while the host and path are kept.
        assertTrue(ActivitySkipUtils.onInterceptUrl(app, "fdjwebs://www.example.com/page", false));
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.example.com/page", web.getDataString());

        // A pop-up type of NONE and an unknown host both return false, so the caller handles those
        // links itself.
        assertFalse(ActivitySkipUtils.onInterceptUrl(app, "kankan://rmb.pop.html?type=NONE", false));
        assertFalse(ActivitySkipUtils.onInterceptUrl(app, "kankan://unknown.html", false));
    }

    @Test
    public void webPageScriptOpensMainTab() {
        WebViewActivity.lanuch(mainScreen(), "https://www.example.com/");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next()).setup().get();
        WebView webView = page.findViewById(R.id.web_act_web_view);
        assertEquals("https://www.example.com/", shadowOf(webView).getLastLoadedUrl());

        ((BaseJSInterface) shadowOf(webView).getJavascriptInterface("android")).doClientHomePage("3");

        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A default of -1 means a missing extra cannot pass; the string "3" passed to the bridge
        // must arrive as the int tab position 3.
        assertEquals(3, main.getIntExtra(MainActivity.TAG_POSITION, -1));
    }
}
