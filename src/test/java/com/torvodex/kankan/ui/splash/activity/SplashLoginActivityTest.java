/*
 * Walks SplashLoginActivity through visitor onboarding: registration opens the sex page, back
 * closes only that page, and choosing a sex opens MainActivity while the visitor stays logged out.
 * A second test sets the application's channel to "yingyongbao" by reflection, which shows the
 * agreement container, and follows the agreement link into WebViewActivity and its loaded URL.
 */
package com.torvodex.kankan.ui.splash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.ui.web.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Visitor onboarding: start, location permission, sex choice, then the main screen as a visitor;
 * and the agreement / privacy links of the "yingyongbao" channel opening the web page.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginActivityTest {

    @Before
    public void freshDevice() {
        Backend.clearPrefs();
        // Granting both location permissions up front lets the onboarding pass the location step
        // without a permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void awaitAnswers() throws InterruptedException {
        Backend.awaitAnswers();
    }

    @Test
    public void visitorPicksSexAndEntersMain() throws Exception {
        SplashLoginActivity page = Robolectric.buildActivity(SplashLoginActivity.class).setup().get();
        // The visitor init id is written by a background answer, so the test waits for it before
        // pressing register.
        Backend.idleUntil(() -> !SPUtils.getInstance().getString("init_info_id").isEmpty());

        page.findViewById(R.id.btn_splash_page_regist).performClick();
        View sexPage = page.findViewById(R.id.ctl_act_splash_page_sex);
        assertEquals(View.VISIBLE, sexPage.getVisibility());
        // Idling the main looper lets the sex page's posted work finish before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // Back must hide the sex page and leave the activity open, not finish it.
        page.onBackPressed();
        assertEquals(View.GONE, sexPage.getVisibility());
        assertFalse(page.isFinishing());

        page.findViewById(R.id.btn_splash_page_regist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.iv_act_sex_select_female).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("FEMALE", SPUtils.getInstance().getString("key_login_account_sex"));
        assertEquals("FEMALE", MyApplication.getContext().getVisitorSex());
        // A visitor gets the first-splash flag cleared and a stored sex, yet isUserLoggedin stays
        // false.
        assertFalse(SPUtils.getInstance("magnify_class").getBoolean("key_first_splash", true));
        assertFalse(MyApplication.isUserLoggedin());
    }

    @Test
    public void agreementLinkOpensWebPage() throws Exception {
        // The private channel field of the application is set through reflection, because that
        // channel decides whether the agreement container is shown.
        Field channel = MyApplication.class.getDeclaredField("channel");
        channel.setAccessible(true);
        channel.set(MyApplication.getContext(), "yingyongbao");
        SplashLoginActivity page = Robolectric.buildActivity(SplashLoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_act_splash_page_agreement_container).getVisibility());

        page.findViewById(R.id.tv_splash_page_agreement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();

        WebView webView = web.findViewById(R.id.web_act_web_view);
        assertEquals(ApiModel.getInstance().getUserAgreementUrl(), shadowOf(webView).getLastLoadedUrl());
        // The web page must register a JavaScript interface under the name "android".
        assertTrue(shadowOf(webView).getJavascriptInterface("android") != null);
    }
}
