package com.torvodex.kankan.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test support: what the screen tests look up alike (typing and clicks, a list's row, the next screen, a toast, a pop-up's view). */
public final class Screens {

    private Screens() {
    }

    /** Lays {@code view} out on a 1080 x 1920 screen. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Types {@code text} into the activity's text view {@code id}. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the activity's view {@code id} and runs what the click posted. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at adapter position {@code position}, laid out. */
    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the screen {@code from} (or the application) started last; permission requests are passed over. */
    public static Activity next(Activity from) throws Exception {
        Intent[] next = {null};
        Backend.idleUntil(() -> started(next, shadowOf(from).getNextStartedActivity())
                || started(next, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static boolean started(Intent[] next, Intent intent) {
        if (intent != null && intent.getComponent() != null) {
            next[0] = intent;
        }
        return next[0] != null;
    }

    /** Whether a toast with {@code text} was shown (the app's toasts carry their text in their own view). */
    public static boolean toasted(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
            if (message != null && text.contentEquals(message.getText())) {
                return true;
            }
        }
        return false;
    }

    /** The view {@code viewId} of a showing pop-up (a dialog), or null. */
    public static View popupView(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(viewId) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
