/*
 * Runs two checks on application start-up. The first writes login keys to the default preferences,
 * re-runs onCreate, and then inspects the IM login and how an incoming custom message is parsed.
 * The second re-runs onCreate under two different process ids and compares the WebView data
 * directory suffix set each time.
 */
package com.torvodex.kankan.base.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMServerSide;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.torvodex.kankan.nimkit.extension.GiftAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The application starts whole; with a stored login the IM SDK logs in with it, and the custom
 * attachments SessionHelper registers are parsed from incoming messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startWithStoredLoginLogsIntoIm() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The DAO session already exists after Robolectric's own onCreate call.
        assertNotNull(app.getDaoSession().getNotificationBeanDao());

        // Robolectric creates the app before a test can write SP, so the start is run again.
        SPUtils.getInstance().put("key_login_accountId", "10001");
        SPUtils.getInstance().put("key_login_sessionId", "session-1");
        app.onCreate();

        LoginInfo login = NIMClient.getService(AuthService.class).getLoginInfo();
        assertEquals("10001", login.getAccount());
        // The IM token is the session id's MD5 in lowercase hex; EncryptUtils yields uppercase
        // hex, hence the toLowerCase on the expected value.
        assertEquals(EncryptUtils.encryptMD5ToString("session-1").toLowerCase(), login.getToken());

        List<IMMessage> received = new ArrayList<>();
        // The observer is registered (true) before the message arrives and collects every
        // delivered batch.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(received::addAll, true);
        // A custom message whose JSON type is 9 must come out as a GiftAttachment carrying the
        // amount field.
        NIMServerSide.receive("20002", MsgTypeEnum.custom, "{\"type\":9,\"data\":{\"amount\":\"10\"}}");
        // Idling the main looper lets delivery posted to it run before the count is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, received.size());
        assertTrue(received.get(0).getAttachment() instanceof GiftAttachment);
        assertEquals("10", ((GiftAttachment) received.get(0).getAttachment()).getAmount());
    }

    @Test
    public void webViewKeepsItsDataDirectoryAcrossLaunches() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String first = launchWithPid(app, 2001);
        assertNotNull(first);
        // The suffix must not depend on the process id: a relaunch under a new pid gets the same
        // value.
        assertEquals(first, launchWithPid(app, 2002));
    }

    /** Starts the main process again under a new process id; returns the WebView data directory suffix it set. */
    private static String launchWithPid(MyApplication app, int pid) throws Exception {
        // Changes what Process.myPid returns for the next onCreate.
        ShadowProcess.setPid(pid);
        // The running-process list maps the new pid to the package name, so the app finds its own
        // process under that name.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), pid, new String[]{app.getPackageName()})));
        app.onCreate();
        // The suffix is read back from WebViewFactory's static getter by reflection.
        return ReflectionHelpers.callStaticMethod(Class.forName("android.webkit.WebViewFactory"), "getDataDirectorySuffix");
    }
}
