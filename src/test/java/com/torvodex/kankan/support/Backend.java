package com.torvodex.kankan.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.model.User;
import com.torvodex.kankan.widget.library.http.RetrofitWrapper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import org.robolectric.shadows.ShadowChoreographer;
import server.KankanServer;

/**
 * Test support: the backend stand-in, started once and named by the system property
 * kankan.api.url before the app's ApiModel is first used (call {@link #start()} in @BeforeClass);
 * a logged-in start; and waiting on the paused main looper while HTTP runs on io threads.
 */
public final class Backend {
    private static KankanServer server;

    private Backend() {
    }

    public static synchronized KankanServer start() {
        if (server == null) {
            server = KankanServer.start(0);
            System.setProperty("kankan.api.url", server.url());
        }
        return server;
    }

    /** Logs in through the stand-in and stores the session where MyApplication.isUserLoggedin() reads it. */
    public static String login(String mobile, String password) throws Exception {
        String query = "mobile=" + mobile + "&password=" + URLEncoder.encode(password, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(start().url() + "api/uc/login/password?" + query)
                .openConnection();
        connection.setRequestMethod("POST");
        JsonObject data;
        try (InputStream in = connection.getInputStream()) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data");
        }
        String accountId = data.get("accountId").getAsString();
        SPUtils.getInstance().put("key_login_accountId", accountId);
        SPUtils.getInstance().put("key_login_sessionId", data.get("sessionId").getAsString());
        return accountId;
    }

    /**
     * Signs in by SMS code through the app's ApiModel, as a new number's first sign-in does (the stand-in registers
     * a number it does not know), and stores the session; returns the account id.
     */
    public static String loginBySms(String mobile) {
        ApiModel.getInstance().getSMSCodeInfo(mobile, "LOGIN").blockingFirst();
        User user = ApiModel.getInstance().getMobileLoginInfo(mobile, start().smsCode(mobile)).blockingFirst().data;
        SPUtils.getInstance().put("key_login_accountId", user.getAccountId());
        SPUtils.getInstance().put("key_login_sessionId", user.getSessionId());
        return user.getAccountId();
    }

    /**
     * SPUtils keeps its SharedPreferences in a static map, so what one test stores is still there in the next:
     * tests that start from a given state clear both files first. So do the app's static lists of open
     * activities and of pay / block / topic listeners, which a new process would start empty. The stand-in is
     * started first where no test has started it yet, so tests that clear before they begin need no @BeforeClass.
     */
    public static void clearPrefs() {
        start();
        SPUtils.getInstance().clear();
        SPUtils.getInstance("magnify_class").clear();
        MyApplication.activities.clear();
        OnPayObserver.getPayResultListeners().clear();
        OnPayObserver.getMaskUserListeners().clear();
        OnPayObserver.getMarkTopicListeners().clear();
        // ButterKnife turns its @OnClick listeners back on by a runnable posted to the main looper; a test that
        // ends before that runs (the looper is emptied between tests) would leave every @OnClick off after it.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until no request is out and what their answers posted has run. */
    public static void settle() throws InterruptedException {
        untilNoRequestOut(true);
    }

    /**
     * Waits, running nothing, until no request is out: called after each test, so that the answers to its requests
     * are posted before the looper is emptied for the next test, and none of them writes into the next test's state.
     */
    public static void awaitAnswers() throws InterruptedException {
        untilNoRequestOut(false);
    }

    private static void untilNoRequestOut(boolean runLooper) throws InterruptedException {
        for (int quiet = 0; quiet < 3; Thread.sleep(20)) {
            if (runLooper) {
                turn();
            }
            quiet = requestsOut() == 0 ? quiet + 1 : 0;
        }
    }

    private static int requestsOut() {
        try {
            Field retrofit = RetrofitWrapper.class.getDeclaredField("mRetrofit");
            retrofit.setAccessible(true);
            Retrofit api = (Retrofit) retrofit.get(RetrofitWrapper.getInstance(start().url()));
            return ((OkHttpClient) api.callFactory()).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until {@code condition} holds; fails after 10 s. Where a test has paused frames, the
     * clock moves on 20 ms a turn: a layout the screen asked for holds the main queue until a frame runs.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            turn();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            Thread.sleep(10);
        }
    }

    private static void turn() {
        if (ShadowChoreographer.isPaused()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
