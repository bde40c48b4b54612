/*
 * Tests MineFragment inside MainActivity and holds the helpers EditInfoTest imports. openMine logs
 * in, sets the data-finished and club flags in SPUtils, builds MainActivity, taps the Mine cell
 * and polls until the page shows the expected nickname. It keeps the controller in the static
 * mainController so another test can pause and resume that activity. clickForActivity and the
 * idleUntil polls turn asynchronous clicks and loads into values to assert, and serverUser reads
 * the profile back through ApiModel for comparison. Preferences are cleared before each test and
 * backend answers awaited after.
 */
package com.torvodex.kankan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.luck.picture.lib.PictureSelectorActivity;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.support.Gallery;
import com.torvodex.kankan.ui.account.activity.LoginActivity;
import com.torvodex.kankan.ui.home.activity.UserHomePinActivity;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.ui.mine.activity.EditInfoActivity;
import com.torvodex.kankan.ui.mine.activity.SettingsActivity;
import com.torvodex.kankan.ui.mine.activity.VideoVerifyActivity;
import com.torvodex.kankan.ui.mine.activity.VoiceRecordActivity;
import com.torvodex.kankan.ui.web.WebViewActivity;
import com.torvodex.kankan.widget.library.constant.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The mine tab (MineFragment) as MainActivity shows it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void clear() {
        Backend.clearPrefs();
    }

    @After
    public void awaitAnswers() throws InterruptedException {
        Backend.awaitAnswers();
    }

    /** The MainActivity that openMine started. */
    static ActivityController<MainActivity> mainController;

    /** Logs in as a club member (the club flag is what the session check stores) and opens the mine tab. */
    static MainActivity openMine(String mobile, String nickName) throws Exception {
        Backend.login(mobile, "kk123456");
        // Both flags are written before buildActivity, so the activity sees them from its first
        // lifecycle call.
        SPUtils.getInstance().put("key_login_user_data_finish", true);
        SPUtils.getInstance().put(Constant.getSpClubKey(), "true");
        // Each openMine call replaces the stored controller, so it always refers to the most
        // recently opened MainActivity.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // The navigation bar's second child holds the tab cells. Cell index 4 opens Mine, which
        // the activity reports as position 3.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigation_bar)).getChildAt(1);
        bar.getChildAt(4).performClick();
        // Polling on the nickname means this user's data has loaded, not just that the tab
        // switched.
        Backend.idleUntil(() -> text(main, R.id.tv_fg_mine_name).equals(nickName));
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a view and returns the activity the app starts next (clicks are debounced until the looper runs). */
    static Intent clickForActivity(Activity activity, int id) throws InterruptedException {
        // Clearing first ensures the returned intent comes from this click and not from an earlier
        // start left in the queue.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(id).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps it
        // from the call that was non-null.
        Backend.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static UserInfoBean serverUser() {
        // blockingFirst holds the test thread until the user-info request emits, then returns its
        // data field.
        return ApiModel.getInstance().getUserInfo().blockingFirst().data;
    }

    @Test
    public void mineTabLoadsOwnPage() throws Exception {
        MainActivity main = openMine("13800000001", "小雨");
        // Mine is position 3, and its labels are built from the server profile: integrity as a
        // percentage and the balance in 元.
        assertEquals(3, main.getCurrentFragmentPosition());
        UserInfoBean user = serverUser();
        assertEquals("资料完整度" + user.getIntegrity() + "%", text(main, R.id.tv_fg_mine_edit_data));
        assertEquals(user.getPocketBalance() + "元", text(main, R.id.tv_fg_mine_wallet_desc));
        assertEquals("已认证", text(main, R.id.tv_fg_mine_verify_status));
        assertEquals(View.GONE, main.findViewById(R.id.card_fg_mine_quick_recm).getVisibility());
        // The profile's video status is stored under key_login_user_video_status, and PASSED shows
        // 已认证 and the video badge.
        assertEquals("PASSED", SPUtils.getInstance().getString("key_login_user_video_status"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_fg_mine_video_sign).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_fg_mime_banner_img).getVisibility());
        // The wallet and VIP entries are hidden by the code itself.
        assertEquals(View.GONE, main.findViewById(R.id.ll_fg_mine_wallet_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_fg_mine_vip_container).getVisibility());
    }

    @Test
    public void savedQuickRecommendShowsItsCardWhoseButtonOpensItsPage() throws Exception {
        // This account has an accelerated-recommend entry, so its card shows with the entry's
        // description. The button opens WebViewActivity with the entry's link.
        MainActivity main = openMine("13900000002", "老王");
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_fg_mine_quick_recm).getVisibility());
        assertEquals("有车、爱运动", text(main, R.id.tv_fg_mine_quick_desc));
        Intent page = clickForActivity(main, R.id.tv_fg_mine_quick_btn);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(serverUser().getAccelerateRecommendInfo().getLinkUrl(), page.getStringExtra("WebViewActivity.Tag.Url"));
        // The link is fetched over HttpURLConnection and must answer 200.
        assertEquals(200, ((HttpURLConnection) new URL(page.getStringExtra("WebViewActivity.Tag.Url"))
                .openConnection()).getResponseCode());
    }

    @Test
    public void loginGatedEntryReplaysAfterLogin() throws Exception {
        MainActivity main = openMine("13800000001", "小雨");
        // Without the session id, the edit entry starts LoginActivity instead. The default true in
        // getBooleanExtra makes the check fail if TAG_JUMP_MAIN is missing rather than false.
        SPUtils.getInstance().remove("key_login_sessionId");
        Intent login = clickForActivity(main, R.id.tv_fg_mine_edit_data);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra(LoginActivity.TAG_JUMP_MAIN, true));

        // After a real login, feeding RESULT_OK back replays the gated click. EditInfoActivity
        // starts with the profile passed as a serializable extra.
        Backend.login("13800000001", "kk123456");
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        Intent[] next = new Intent[1];
        Backend.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(EditInfoActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("小雨", ((UserInfoBean) next[0].getSerializableExtra(EditInfoActivity.TAG)).getNickName());
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        MainActivity main = openMine("13800000001", "小雨");
        // Each click goes through clickForActivity, which clears earlier starts, so each assertion
        // sees only the screen that click opened.
        assertEquals(UserHomePinActivity.class.getName(),
                clickForActivity(main, R.id.tv_fg_mine_pre_main).getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(),
                clickForActivity(main, R.id.iv_fg_mime_banner_img).getComponent().getClassName());
        Intent verify = clickForActivity(main, R.id.ll_fg_mine_verify_container);
        assertEquals(VideoVerifyActivity.class.getName(), verify.getComponent().getClassName());
        // The verify screen gets the stored video status, PASSED here, as its extra.
        assertEquals("PASSED", verify.getStringExtra(VideoVerifyActivity.TAG));
        Intent voice = clickForActivity(main, R.id.ll_fg_mine_voice_container);
        assertEquals(VoiceRecordActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(),
                clickForActivity(main, R.id.ll_fg_mine_settings_container).getComponent().getClassName());
        Intent edit = clickForActivity(main, R.id.tv_fg_mine_edit_data);
        assertEquals(EditInfoActivity.class.getName(), edit.getComponent().getClassName());
    }

    /** Picks the gallery's image in the picker the app opened (and taps "完成" where it does not return at once). */
    static PictureSelectorActivity pickImage(Intent pickerIntent) {
        // The picker's views are reached by position: child 1 of the content root is the grid, and
        // child 0 is the title bar whose third child is tapped as 完成.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pickerIntent)
                .setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        // An item click at position 0 selects the first image. When the picker does not finish at
        // once, the done button is tapped.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        if (!picker.isFinishing()) {
            ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        }
        return picker;
    }

    @Test
    public void changingCoverUploadsAndCommitsIt() throws Exception {
        Gallery.put();
        MainActivity main = openMine("13800000009", "七七");
        // The old cover is kept so the poll can wait for a different one. String.valueOf turns a
        // null cover into "null", so a missing value compares too.
        String before = serverUser().getBackgroundImage();
        pickImage(clickForActivity(main, R.id.tv_fg_mine_fg_modify));
        Backend.idleUntil(() -> !String.valueOf(before).equals(String.valueOf(serverUser().getBackgroundImage())));
        UserInfoBean user = serverUser();
        assertTrue(user.getBackgroundImage().startsWith("http"));
        // The new cover is an uploaded http URL, held in VERIFYING status.
        assertEquals("VERIFYING", user.getBackgroundStatus());
    }

    @Test
    public void recommendingOpensTheShareBoard() throws Exception {
        MainActivity main = openMine("13800000001", "小雨");
        main.findViewById(R.id.ll_fg_mine_recom_container).performClick();
        // The board appears after more looper work, so the poll waits until the latest dialog is
        // an AlertDialog with a list. That list offers two items.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, board.getListView().getAdapter().getCount());
        // WeChat is not installed here: the share reports its failure.
        shadowOf(board.getListView()).performItemClick(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The failed share reports 分享失败 in a toast.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactingSupportOpensAMailChooser() throws Exception {
        MainActivity main = openMine("13800000001", "小雨");
        // A dialog shows the service e-mail address. Its positive button starts a chooser that
        // wraps an ACTION_SENDTO mailto intent for that address.
        main.findViewById(R.id.ll_fg_mine_service_container).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.service_email_id),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + main.getString(R.string.service_email_id), mail.getDataString());
    }

    /** Taps the mine tab again (a reload) and waits until the page shows the user again. */
    static void reopenMine(MainActivity main, String nickName) throws InterruptedException {
        ((TextView) main.findViewById(R.id.tv_fg_mine_name)).setText("");
        // Blanking the name first makes the poll wait for a real reload, since the earlier text
        // would otherwise already match.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigation_bar)).getChildAt(1);
        bar.getChildAt(4).performClick();
        Backend.idleUntil(() -> text(main, R.id.tv_fg_mine_name).equals(nickName));
    }

    @Test
    public void failedNicknameHintShowsOncePerDayAndAtMostFourTimes() throws Exception {
        MainActivity main = openMine("13800000012", "半夏");
        // The first open on this account shows the failed-nickname hint and counts 1, and a
        // same-day reload leaves the count at 1.
        assertEquals(1, SPUtils.getInstance().getInt("key_nick_name_pop_hint_count"));
        reopenMine(main, "半夏");
        assertEquals(1, SPUtils.getInstance().getInt("key_nick_name_pop_hint_count"));
        // Another day: shown while the count is at most 3.
        SPUtils.getInstance().put(Constant.getSpPerDayKey(), true);
        SPUtils.getInstance().put("key_nick_name_pop_hint_count", 3);
        reopenMine(main, "半夏");
        assertEquals(4, SPUtils.getInstance().getInt("key_nick_name_pop_hint_count"));
        // Another new day at count 4 leaves it at 4, so the hint stops after four showings.
        SPUtils.getInstance().put(Constant.getSpPerDayKey(), true);
        reopenMine(main, "半夏");
        assertEquals(4, SPUtils.getInstance().getInt("key_nick_name_pop_hint_count"));
    }
}
