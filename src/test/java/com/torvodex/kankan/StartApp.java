/*
 * Runs as a launcher rather than a check: it builds each activity the app starts, one after
 * another, and drives the main looper by hand between steps. The loop ends once three seconds pass
 * with no new start. The last activity built is the one reported and drawn.
 */
package com.torvodex.kankan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.ui.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the host's part only. Starts the backend stand-in, lets Robolectric
 * create MyApplication, launches SplashActivity and opens every activity the app starts until it
 * stays on one, then prints that activity and saves its window to target/start.png.
 * With -Dkankan.start.mobile=... the device holds that user's session (a returning user).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start();
        String mobile = System.getProperty("kankan.start.mobile");
        if (mobile != null && !mobile.isEmpty()) {
            // A default password is used when the kankan.start.password property is not given.
            Backend.login(mobile, System.getProperty("kankan.start.password", "kk123456"));
            // The first-splash flag is written as false in that preferences file before
            // SplashActivity is built, so the splash starts as one already seen.
            SPUtils.getInstance("magnify_class").put("key_first_splash", false);
        }
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Every new activity pushes this deadline 3000 ms forward, so a chain of quick redirects
        // is followed to its end.
        long quietUntil = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quietUntil) {
            // idle runs every task posted to the main looper, including the ones that start the
            // next activity.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each start is built exactly
            // once; intents without a component are skipped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                quietUntil = System.currentTimeMillis() + 3000;
            }
            // The short sleep gives background threads time to post their results before the next
            // idle.
            Thread.sleep(20);
        }
        System.out.println("kankan reached: " + activity.getClass().getName());
        View window = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; with the qualifiers above, the screen is
        // 360x640 dp at xxhdpi (3x), which is 1080x1920 px.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw produce real pixels.
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream needs the target
        // directory to exist already.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("kankan window: " + file.getAbsolutePath());
    }
}
