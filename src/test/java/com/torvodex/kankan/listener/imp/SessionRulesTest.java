package com.torvodex.kankan.listener.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.model.ForceLockBean;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.ui.vip.presenter.ForceLockPresenter;
import com.torvodex.kankan.widget.library.http.LibraryListenerProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The session rules every signed-in job rests on: each request carries the stored account and
 * session (CommonParamsImp), and a "session lost" answer (101) signs the user out and reopens the
 * launcher, whose session check then leads to login (ServiceErrorCodeImp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionRulesTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void wireAsMyApplicationDoes() {
        LibraryListenerProvider.getInstance().setOnParamsListener(new CommonParamsImp());
        LibraryListenerProvider.getInstance().setOnServiceResponseErrorCodeListener(new ServiceErrorCodeImp());
    }

    @Test
    public void signedInRequestPassesAndLostSessionSignsOut() throws Exception {
        Backend.login("13900000001", "kk123456");
        List<List<ForceLockBean>> shown = new ArrayList<>();
        new ForceLockPresenter(shown::add).getForceLockData();
        Backend.idleUntil(() -> !shown.isEmpty());

        SPUtils.getInstance().put("key_login_sessionId", "expired");
        new ForceLockPresenter(list -> fail("a lost session must not reach the view")).getForceLockData();
        Backend.idleUntil(() -> SPUtils.getInstance().getString("key_login_sessionId").isEmpty());

        assertEquals("", SPUtils.getInstance().getString("key_login_accountId"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.torvodex.kankan.ui.splash.activity.SplashActivity", next.getComponent().getClassName());
    }
}
