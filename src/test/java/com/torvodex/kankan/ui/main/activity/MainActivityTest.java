/*
 * Drives MainActivity through its bottom navigation bar under Robolectric, finding tabs by their
 * visible titles. Tests set who is using the app, either a visitor with cleared preferences, a
 * plain login, or a login plus the club flag in SPUtils. Each then opens the activity with no
 * intent, a deep link or a TAG_POSITION extra, and idles the main looper so posted work runs.
 * Assertions read the current fragment position, the activities started plain or for result, and
 * SPUtils values afterwards.
 */
package com.torvodex.kankan.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.ui.account.activity.LoginActivity;
import com.torvodex.kankan.ui.dynamic.activity.DynamicIssueActivity;
import com.torvodex.kankan.ui.vip.popup.ClubPopupWindow;
import com.torvodex.kankan.widget.library.constant.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;


/**
 * The main screen: tab gates for visitors and non-members, the centre button, opening a
 * given tab, back to home and back-to-exit, basic data upkeep and the first-purchase badge.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshDevice() {
        Backend.clearPrefs();
        // the home tab's search and heart animations run for ever: frames run only as a test moves the clock
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void awaitAnswers() throws InterruptedException {
        Backend.awaitAnswers();
    }

    /**
     * Logs in, then stores the club flag under the key Constant.getSpClubKey() returns, the same
     * preference MineTest.openMine sets for a member.
     */
    private static void clubMember() throws Exception {
        Backend.login("13900000002", "kk123456");
        SPUtils.getInstance().put(Constant.getSpClubKey(), "true");
    }

    private static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling after setup runs whatever the activity posted while starting, so assertions see
        // its settled tab and views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals the string. It returns null when nothing matches, and a caller's
     * getParent() on that null then throws.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The click goes to the title's parent, the tab cell holding it. The looper is idled
     * afterwards so the tab switch or gate has run before any assertion.
     */
    private static void clickTab(MainActivity main, String title) {
        ((View) find(main.findViewById(R.id.navigation_bar), title).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void visitorTabAndCentreButtonAskForLogin() {
        MainActivity main = open(null);

        // A visitor tapping the messages tab gets LoginActivity started for result with request
        // code 104, and the shown tab stays at position 0.
        clickTab(main, "消息");
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(104, login.requestCode);
        assertEquals(0, main.getCurrentFragmentPosition());

        // The centre button is gated the same way for a visitor and also starts LoginActivity for
        // result.
        main.findViewById(R.id.iv_act_main_center_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void nonMemberTabShowsClubOffer() throws Exception {
        // Logged in without the club flag, the same tab tap shows the club popup instead. The
        // popup flag is polled rather than checked at once, and the tab still stays at 0.
        Backend.login("13900000001", "kk123456");
        MainActivity main = open(null);

        clickTab(main, "消息");

        Backend.idleUntil(ClubPopupWindow::isHasClubPopShowing);
        assertEquals(0, main.getCurrentFragmentPosition());
    }

    @Test
    public void memberOpensTabsAndPublishes() throws Exception {
        clubMember();
        // A deep link with homeTab=2 opens on position 2. Tapping Mine then gives 3, while the
        // bar's centre slot sits at child 2, so tab positions do not follow bar child indexes.
        MainActivity main = open(new Intent(Intent.ACTION_VIEW, Uri.parse("kankan://main.home.html?homeTab=2")));
        assertEquals(2, main.getCurrentFragmentPosition());

        clickTab(main, "我的");
        assertEquals(3, main.getCurrentFragmentPosition());

        main.findViewById(R.id.iv_act_main_center_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // For a member, the centre button starts DynamicIssueActivity as a plain start, read from
        // the application's started-activity queue.
        Intent issue = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DynamicIssueActivity.class.getName(), issue.getComponent().getClassName());

        // the bar's centre slot opens it too and leaves Mine the shown tab
        ViewGroup bar = (ViewGroup) find(main.findViewById(R.id.navigation_bar), "我的").getParent().getParent();
        ((ViewGroup) bar.getChildAt(2)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        issue = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DynamicIssueActivity.class.getName(), issue.getComponent().getClassName());
        assertEquals(3, main.getCurrentFragmentPosition());
        // The status bar proxy stays GONE while Mine remains the shown tab after the centre slot's
        // click.
        assertEquals(View.GONE, main.viewStatusBarProxy.getVisibility());
    }

    @Test
    public void backReturnsHomeThenExits() throws Exception {
        clubMember();
        // The TAG_POSITION extra is the other way to open a given tab, besides the deep link's
        // homeTab parameter.
        MainActivity main = open(new Intent().putExtra(MainActivity.TAG_POSITION, 2));
        assertEquals(2, main.getCurrentFragmentPosition());

        // The first back leaves tab 2 for home without finishing, and the second back on home
        // still does not finish. Only the third finishes, so leaving from home takes two presses.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, main.getCurrentFragmentPosition());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void basicDataLoadsAndFirstPurchaseBadgeGoesOnceMineOpens() throws Exception {
        clubMember();
        // With this stored first-pay value 2, the quick-recommend badge is VISIBLE on open.
        // Opening Mine hides it and leaves the stored value at 3.
        SPUtils.getInstance().put("key_first_pay_club_successful", 2);
        MainActivity main = open(new Intent().putExtra(MainActivity.TAG_POSITION, 2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_act_main_quick_rec).getVisibility());
        // Basic data arrives after setup, so it is polled until non-null before its audit status,
        // "1" for this account, is read.
        Backend.idleUntil(() -> main.getBasicDataInfo() != null);
        assertEquals("1", main.getBasicDataInfo().getUserAuditStatus());

        clickTab(main, "我的");

        assertEquals(View.GONE, main.findViewById(R.id.iv_act_main_quick_rec).getVisibility());
        assertEquals(3, SPUtils.getInstance().getInt("key_first_pay_club_successful"));
    }
}
