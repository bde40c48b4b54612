package com.torvodex.kankan.widget.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.ui.splash.activity.SplashActivity;
import com.torvodex.kankan.ui.vip.presenter.ForceLockPresenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A server error code reaches the error-code listener MyApplication registers: a stale session makes
 * the backend answer "session lost" (101), and the app logs out and reopens its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceErrorCodeTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void sessionLostLogsOutAndReopensTheLauncher() throws Exception {
        Backend.login("13900000001", "kk123456");
        SPUtils.getInstance().put("key_login_sessionId", "stale");

        new ForceLockPresenter(list -> fail("a stale session must not be served")).getForceLockData();
        Backend.idleUntil(() -> SPUtils.getInstance().getString("key_login_sessionId").isEmpty());

        assertTrue(SPUtils.getInstance().getString("key_login_accountId").isEmpty());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }
}
