/*
 * Robolectric tests that open more of the mine screens the way the app does, mostly by signing in,
 * opening the mine tab and tapping an entry through openFromMine, and then check both the screen
 * and the user data the server returns. Before each test the preferences are cleared and the
 * audio, camera and storage permissions are granted, so no screen stops at a permission request;
 * after each test pending server answers are drained. Asynchronous results are always awaited with
 * Backend.idleUntil before asserting. Shared server data that a test changes, such as the locked
 * medals, is put back in a finally block. The helpers me, latestDialog, find and deckIds read the
 * current user, the newest dialog, a view by type and the recommendation deck.
 */
package com.torvodex.kankan.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torvodex.kankan.support.Screens.next;
import static com.torvodex.kankan.support.Screens.row;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.HomeBean;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.support.Gallery;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.ui.mine.adapter.LoatheAdapter;
import com.torvodex.kankan.ui.web.ActivitySkipUtils;
import com.torvodex.kankan.ui.web.EmptyActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mine sub-screens (the voice signature, settings, the blocked list, the chat lock, video verification, the
 * WeChat number, and the cover link of the in-app URL routing) as the app opens them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineSubScreensTest {

    @Before
    public void freshPrefs() {
        // Every test starts without a stored login; tests that need one log in themselves.
        Backend.clearPrefs();
        // All four permissions are granted up front, so recording, face verification and the image
        // picker run without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void awaitAnswers() throws InterruptedException {
        Backend.awaitAnswers();
    }

    /** Signs in, opens the mine tab, waits for the user's page and taps one entry: returns the screen it opens. */
    private static Activity openFromMine(String mobile, int entryId) throws Exception {
        Backend.login(mobile, "kk123456");
        SPUtils.getInstance().put("key_login_user_data_finish", true);
        // Opens MainActivity on tab 3, the tab holding the mine name view and the entries passed
        // as entryId.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.TAG_POSITION, 3))
                .setup().get();
        TextView name = main.findViewById(R.id.tv_fg_mine_name);
        // Waits for the user's name before clicking, so the entry acts on a loaded page.
        Backend.idleUntil(() -> name.getText().length() > 0);
        main.findViewById(entryId).performClick();
        return next(main);
    }

    private static UserInfoBean me() {
        // Fetches the current user from the server, so checks see saved data and not what the
        // screen holds.
        return ApiModel.getInstance().getUserInfo().blockingFirst().data;
    }

    private static AlertDialog latestDialog() {
        // The cast assumes the newest dialog is an androidx AlertDialog; any other kind throws
        // ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search that checks the root before its children in order; it returns the first
     * view of the type, or null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> deckIds() {
        Map<String, String> map = new HashMap<>();
        // Fixed coordinates make the recommendation request the same in every call.
        map.put("longitude", "120.160");
        map.put("latitude", "30.280");
        List<String> ids = new ArrayList<>();
        // Collects the account id of each recommended card, so a test can tell whether a user is
        // in the deck.
        for (HomeBean card : ApiModel.getInstance().getRecommendHomeInfo(map).blockingFirst().data.getHomeDtoList()) {
            ids.add(card.getAccountId());
        }
        return ids;
    }

    @Test
    public void voiceRecordingIsUploadedAndSaved() throws Exception {
        VoiceRecordActivity voice = (VoiceRecordActivity) openFromMine("13900000001", R.id.ll_fg_mine_voice_container);
        // The first tap starts recording and the second stops it; the file is written in between.
        voice.tvRecordBtn.performClick();
        // The recorder is a shadow: the device's part, the recorded bytes, is written here.
        byte[] sound = {1, 2, 3, 4, 5};
        try (FileOutputStream out = new FileOutputStream(new File(voice.getCacheDir(), "voice_sign.aac"))) {
            out.write(sound);
        }
        voice.tvRecordBtn.performClick();
        // A stopped recording that yields sound makes the play button visible.
        assertEquals(View.VISIBLE, voice.tvPlayBtn.getVisibility());
        voice.findViewById(R.id.tv_headerview_right_txt).performClick();
        // Saving uploads the file and closes the screen once the server has answered.
        Backend.idleUntil(voice::isFinishing);

        assertEquals(voice.getString(R.string.voice_sign_saved), ShadowToast.getTextOfLatestToast());
        // Downloads the saved voice from the URL the server now has and compares it byte for byte
        // with what was recorded.
        try (InputStream in = new URL(me().getPersonalSound()).openStream()) {
            assertTrue(Arrays.equals(sound, in.readAllBytes()));
        }
    }

    @Test
    public void voiceSignatureRules() throws Exception {
        Backend.login("13800000004", "kk123456");
        // The TAG extra passes an already saved voice, so the screen starts with something to
        // play.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceRecordActivity.class)
                .putExtra(VoiceRecordActivity.TAG, "http://127.0.0.1/files/old.aac");
        VoiceRecordActivity voice = Robolectric.buildActivity(VoiceRecordActivity.class, intent).setup().get();
        View save = voice.findViewById(R.id.tv_headerview_right_txt);
        // Nothing has changed yet, so the save button is hidden.
        assertEquals(View.GONE, save.getVisibility());

        // A recording that yields no sound is dropped: the saved voice stays and there is nothing to save.
        voice.tvRecordBtn.performClick();
        // No file is written between the two taps, so the recording has no sound.
        voice.tvRecordBtn.performClick();
        assertEquals(voice.getString(R.string.voice_record_failed), ShadowToast.getTextOfLatestToast());
        // The earlier voice stays playable after the empty recording.
        assertEquals(View.VISIBLE, voice.tvPlayBtn.getVisibility());
        assertEquals(View.GONE, save.getVisibility());

        // Deleting the saved voice and saving clears it.
        voice.tvDeleteBtn.performClick();
        assertEquals(View.GONE, voice.tvPlayBtn.getVisibility());
        // Saving after deleting sends the empty voice, and the toast says the signature was
        // changed instead of saved.
        save.performClick();
        Backend.idleUntil(voice::isFinishing);
        assertEquals(voice.getString(R.string.voice_sign_modified), ShadowToast.getTextOfLatestToast());
        // The server now holds an empty string for the voice.
        assertEquals("", me().getPersonalSound());
    }

    @Test
    public void logOutFromSettingsClearsTheLogin() throws Exception {
        Activity settings = openFromMine("13900000002", R.id.ll_fg_mine_settings_container);
        settings.findViewById(R.id.tv_act_settings_logout).performClick();
        // Logging out asks for confirmation first, so the positive button of that dialog is what
        // logs out.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> !MyApplication.isUserLoggedin());

        Intent launcher = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.torvodex.kankan.ui.splash.activity.SplashActivity", launcher.getComponent().getClassName());
        // The splash screen is started with FLAG_ACTIVITY_CLEAR_TASK, so no screen of the old
        // session is left behind it.
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void blockedListFromSettingsUnblocksAUserWhoComesBackIntoTheDeck() throws Exception {
        Backend.login("13900000001", "kk123456");
        // The user is blocked through the API first, so the deck can be shown to leave them out
        // before the list screen is used.
        assertEquals(100, (int) ApiModel.getInstance().setLoatheAccountId("10001").blockingFirst().code);
        assertFalse(deckIds().contains("10001"));

        Activity settings = openFromMine("13900000001", R.id.ll_fg_mine_settings_container);
        settings.findViewById(R.id.tv_act_settings_blocked).performClick();
        LoatheActivity loathe = (LoatheActivity) next(settings);
        RecyclerView list = loathe.findViewById(R.id.rlv_act_loathe);
        // Both the count and a bound first row are awaited, since the adapter count can change
        // before the row is laid out.
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 1 && row(list, 0) != null);
        assertEquals("小雨", ((TextView) row(list, 0).findViewById(R.id.tv_item_loathe_title)).getText().toString());

        // A pull to refresh whose topic load fails (sent without the session) still lists the user once.
        String session = SPUtils.getInstance().getString("key_login_sessionId");
        // The session is removed only for the refresh and put back afterwards; it was saved in
        // session just above.
        SPUtils.getInstance().remove("key_login_sessionId");
        SmartRefreshLayout refresh = loathe.findViewById(R.id.smart_act_loathe);
        // A drag of 300 pixels down from one point is dispatched as down, move and up, and that is
        // enough to start a pull to refresh.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 400, 0));
        assertEquals(RefreshState.Refreshing, refresh.getState());
        // The refresh's requests are drained while the session is still missing, so they really
        // are sent without it.
        Backend.awaitAnswers();
        SPUtils.getInstance().put("key_login_sessionId", session);
        Backend.idleUntil(() -> refresh.getState() == RefreshState.None);
        // Exactly one row after the refresh: the failed load neither empties the list nor lists
        // the user twice.
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.tv_item_loathe_btn).performClick();
        Backend.idleUntil(() -> ((LoatheAdapter) list.getAdapter()).getData().isEmpty());

        // Unblocking on the list screen brings the user back into the recommendation deck.
        assertTrue(deckIds().contains("10001"));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_act_settings_feedback).performClick();
        AlertDialog dialog = latestDialog();
        // The feedback field is found by type, since the dialog is searched from its decor view
        // without an id.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("希望增加夜间模式");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> settings.getString(R.string.settings_feedback_done).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closingTheAccountNeedsTheSmsCode() throws Exception {
        String phone = "13700000099";
        // A phone number logged in by SMS is used here, since closing the account checks an SMS
        // code for it.
        Backend.loginBySms(phone);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.tv_act_settings_close_account).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_close_account_phone)).setText(phone);
        dialog.findViewById(R.id.tv_dialog_close_account_send_code).performClick();
        // The code exists only after the send request is answered, so the test waits for the
        // server to record it.
        Backend.idleUntil(() -> Backend.start().smsCode(phone) != null);
        String code = Backend.start().smsCode(phone);
        ((EditText) dialog.findViewById(R.id.et_dialog_close_account_code)).setText(code.equals("000000") ? "111111" : "000000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's message is shown in a toast with its own view.
        Backend.idleUntil(() -> ShadowToast.getLatestToast().getView() != null
                && "验证码错误".contentEquals(find(ShadowToast.getLatestToast().getView(), TextView.class).getText()));
        // A wrong code keeps the user logged in.
        assertTrue(MyApplication.isUserLoggedin());

        settings.findViewById(R.id.tv_act_settings_close_account).performClick();
        // The dialog is opened again, so it is fetched again and not reused from the first
        // attempt.
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_close_account_phone)).setText(phone);
        ((EditText) dialog.findViewById(R.id.et_dialog_close_account_code)).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> !MyApplication.isUserLoggedin());
        // After closing the account, the check for this phone returns false.
        assertFalse(ApiModel.getInstance().checkMobileInfo(phone).blockingFirst().data);
    }

    @Test
    public void chatLockMedalsAreSaved() throws Exception {
        ChatLockSetActivity lock = (ChatLockSetActivity) openFromMine("13800000002", R.id.ll_fg_mine_chat_container);
        try {
            RecyclerView list = lock.findViewById(R.id.rlv_act_chat_lock);
            // Five rows are the medals that can be chosen as chat locks.
            Backend.idleUntil(() -> list.getAdapter().getItemCount() == 5);
            // m3, the medal locked now, comes preselected; the user swaps it for m1.
            assertTrue(row(list, 2).isSelected());
            // Tapping the preselected row at index 2 deselects it before the row at index 0 is
            // selected, leaving m1 as the only locked medal.
            row(list, 2).performClick();
            row(list, 0).performClick();
            lock.findViewById(R.id.tv_headerview_right_txt).performClick();
            Backend.idleUntil(lock::isFinishing);

            List<String> locked = new ArrayList<>();
            for (MedalBean medal : me().getLockMedals()) {
                locked.add(medal.getId());
            }
            assertEquals(Collections.singletonList("m1"), locked);
        } finally {
            // Resetting to m3 in finally puts the shared server data back even if an assertion
            // fails, so later tests find the same starting lock.
            ApiModel.getInstance().resetLockMedalsList("m3").blockingFirst();
        }
    }

    @Test
    public void videoVerificationGoesThroughFaceLiveness() throws Exception {
        VideoVerifyActivity verify = (VideoVerifyActivity) openFromMine("13900000003", R.id.ll_fg_mine_verify_container);
        TextView status = verify.findViewById(R.id.tv_act_video_verify_status);
        View button = verify.findViewById(R.id.tv_act_video_verify_btn);
        assertEquals("认证未通过", status.getText().toString());
        button.performClick();
        // Robolectric records the face liveness screen's start but does not run it, so the test
        // builds it from the same intent below.
        Intent faceIntent = shadowOf(verify).getNextStartedActivityForResult().intent;
        Activity face = Robolectric.buildActivity(CustomFaceLivenessActivity.class, faceIntent).setup().get();
        Backend.idleUntil(face::isFinishing);
        // The face screen's result code is handed back to the verify screen, just as the system
        // would deliver it.
        shadowOf(verify).receiveResult(faceIntent, shadowOf(face).getResultCode(), null);

        assertEquals("认证中", status.getText().toString());
        assertEquals(View.GONE, button.getVisibility());
        // The server also records the verification as in progress, not just the screen.
        assertEquals("VERIFYING", me().getRealPersonAuthStatus());

        // A passed verification offers nothing more to do.
        Intent passed = new Intent(RuntimeEnvironment.getApplication(), VideoVerifyActivity.class)
                .putExtra(VideoVerifyActivity.TAG, "PASSED");
        Activity done = Robolectric.buildActivity(VideoVerifyActivity.class, passed).setup().get();
        assertEquals("已认证", ((TextView) done.findViewById(R.id.tv_act_video_verify_status)).getText().toString());
        assertEquals(View.GONE, done.findViewById(R.id.tv_act_video_verify_btn).getVisibility());
    }

    @Test
    public void weChatPageShowsMyNumber() throws Exception {
        Activity weChat = openFromMine("13800000001", R.id.ll_fg_mine_weixin_container);
        TextView number = weChat.findViewById(R.id.tv_act_wechat_num);
        // The number comes from the server, so its text is awaited rather than read at once.
        Backend.idleUntil(() -> "xiaoyu_2000".contentEquals(number.getText()));
        assertEquals(weChat.getString(R.string.wechat_status_open),
                ((TextView) weChat.findViewById(R.id.tv_act_wechat_status)).getText().toString());
    }

    @Test
    public void frontCoverLinkUploadsANewCover() throws Exception {
        Backend.login("13900000002", "kk123456");
        SPUtils.getInstance().put("key_login_user_data_finish", true);
        Gallery.put();

        // Any plain Activity can host the link, since onInterceptUrl only needs a context to start
        // screens from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The link is handled and starts EmptyActivity, which in turn opens an image picker.
        assertTrue(ActivitySkipUtils.onInterceptUrl(host, "kankan:user.frontcover.html", false));
        EmptyActivity empty = (EmptyActivity) next(host);
        Activity picker = next(empty);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        // Choosing the first grid item picks the image, and the upload that follows makes
        // EmptyActivity finish.
        grid.performItemClick(null, 0, 0);
        Backend.idleUntil(empty::isFinishing);

        assertEquals(empty.getString(R.string.front_cover_committed), ShadowToast.getTextOfLatestToast());
        UserInfoBean me = me();
        assertEquals("VERIFYING", me.getBackgroundStatus());
        // The new cover is stored under the server's files path and waits for review, so its
        // status is VERIFYING.
        assertTrue(me.getBackgroundImage().startsWith(Backend.start().url() + "files/"));
    }
}
