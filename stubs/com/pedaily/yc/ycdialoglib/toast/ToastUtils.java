package com.pedaily.yc.ycdialoglib.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for YCDialog's ToastUtils (com.pedaily.yc.ycdialoglib is not served), written from the app's
 * callers: a short platform Toast with the given text, on the running application.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showRoundRectToast(CharSequence text) {
        Toast.makeText(application(), text, Toast.LENGTH_SHORT).show();
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
