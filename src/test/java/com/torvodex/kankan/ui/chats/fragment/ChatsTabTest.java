/*
 * Exercises the chats tab of MainActivity: the recent-conversation list, the visitor counts and
 * dots, system notices, the who-saw-me page and blocking. Each test signs in afresh, sets up what
 * other users did (through NIMServerSide or direct HTTP calls to Backend), and then calls
 * openChatsTab, which builds MainActivity on the chats tab and stores ChatsFragment and its
 * RecentChatsFragment in fields the helpers share. Views are read through the fragments' fields
 * and through the row, cell and tab helpers, which force a layout so RecyclerView holders exist.
 * The main looper is idled by hand where a click or callback queues work, and Backend.idleUntil is
 * used where an answer from the network or IM side is awaited.
 */
package com.torvodex.kankan.ui.chats.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.generator.NotificationBean;
import com.torvodex.kankan.listener.OnMaskUserListener;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.model.ChatsBean;
import com.torvodex.kankan.nimkit.activity.NimP2PMessageActivity;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.ui.chats.activity.FlashChatActivity;
import com.torvodex.kankan.ui.chats.activity.SystemNotifyActivity;
import com.torvodex.kankan.ui.chats.adapter.ChatsListAdapter;
import com.torvodex.kankan.ui.chats.adapter.LookSeeListAdapter;
import com.torvodex.kankan.ui.chats.adapter.SeeMeListAdapter;
import com.torvodex.kankan.ui.chats.adapter.SystemNotifyAdapter;
import com.torvodex.kankan.ui.home.activity.UserHomePinActivity;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.ui.vip.popup.ClubPopupWindow;
import com.torvodex.kankan.ui.web.WebViewActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMServerSide;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chats tab as MainActivity opens it, against the backend stand-in and the IM stand-in:
 * other users act through the stand-ins' own side (NIMServerSide, a profile view as another user).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChatsTabTest {

    /**
     * The signed-in user's mobile; myId holds the account id that login returns, used in session
     * parameters and as the owner of stored notices.
     */
    private static final String ME = "13900000001";
    private String myId;
    /**
     * main, chats and recent are set only by openChatsTab and stay null in a test until it runs.
     */
    private MainActivity main;
    private ChatsFragment chats;
    private RecentChatsFragment recent;

    @Before
    public void signIn() throws Exception {
        Backend.clearPrefs();
        // a fresh process: no listeners or waiting pop-up left by the screens of earlier tests
        ClubPopupWindow.isHasWaitedPop = false;
        // openSeeMe pauses the choreographer, and that pause would otherwise carry into this test.
        ShadowChoreographer.setPaused(false);
        myId = Backend.login(ME, "kk123456");
        // what LoginActivity does after the app's login
        NIMClient.getService(AuthService.class).login(new LoginInfo(myId, "token"));
    }

    @After
    public void awaitAnswers() throws InterruptedException {
        Backend.awaitAnswers();
    }

    private void openChatsTab() throws Exception {
        // Tab position 2 makes MainActivity open on the chats tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.TAG_POSITION, 2);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // find fails the test with an AssertionError if the fragment is not there.
        chats = find(main.getSupportFragmentManager().getFragments(), ChatsFragment.class);
        recent = find(chats.getChildFragmentManager().getFragments(), RecentChatsFragment.class);
        // The fragment must be resumed before the clock is moved, or its delayed request would not
        // yet be scheduled.
        Backend.idleUntil(() -> recent.isResumed());
        // the recent contacts are first asked for 250 ms after the page starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void headerCountsVisitorsAndItsTipOpensThePage() throws Exception {
        // The visit happens before the tab opens so the count is already on the server when the
        // header loads.
        visit("13800000003", myId);
        openChatsTab();
        // The expected count is read from the same endpoint, so the test does not depend on how
        // many visits earlier tests left.
        String seenMe = call("msg/getHeadInfo", mySession()).getAsJsonObject("data").get("allVisitedCount").getAsString();
        // Tab 1 of tabNumbers carries the visitor count as its text.
        Backend.idleUntil(() -> seenMe.equals(tabText(chats.tabNumbers, 1)));

        // The tip tag is set only once the header data has arrived; clicking earlier would have no
        // page to open.
        Backend.idleUntil(() -> recent.ivHeadImg.getTag(R.id.chat_recent_head_tips_id) != null);
        recent.ivHeadImg.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the path end is compared, so the server's base URL does not matter.
        assertTrue(web.getStringExtra("WebViewActivity.Tag.Url").endsWith("files/chat_head_tip.html"));
    }

    @Test
    public void notificationHintShowsUntilNotificationsAreOn() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are off before the tab opens so the hint shows on first display.
        shadowOf(manager).setNotificationsEnabled(false);
        openChatsTab();
        assertEquals(View.VISIBLE, chats.llNotifyContainer.getVisibility());

        main.findViewById(R.id.tv_fg_chat_notify_set_btn).performClick();
        // Idling lets the click's settings request be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // Notifications are switched on before the result is delivered, since the hint is hidden
        // only if the check on that result sees them enabled.
        shadowOf(manager).setNotificationsEnabled(true);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(View.GONE, chats.llNotifyContainer.getVisibility());
    }

    @Test
    public void incomingMessagesListWithTheirUnreadCountAndLightTheTabDots() throws Exception {
        openChatsTab();
        // Two messages from one sender fold into one row, showing the last text and an unread
        // count of 2.
        NIMServerSide.receive("10001", MsgTypeEnum.text, "你好");
        NIMServerSide.receive("10001", MsgTypeEnum.text, "在吗");
        Backend.idleUntil(() -> adapter().getData().size() == 1);

        View row = row(0);
        assertEquals("小雨", text(row, R.id.tv_item_chats_recent_name));
        assertEquals("在吗", text(row, R.id.tv_item_chats_recent_msg));
        assertEquals("2", text(row, R.id.tv_item_chats_recent_unread));
        // The conversation tab number is 1 although two messages arrived.
        assertEquals("1", tabText(chats.tabNumbers, 0));
        assertTrue(tabDotShown(chats.tabNumbers, 0));
        assertTrue(mainChatsDotShown());
    }

    @Test
    public void stickyConversationsComeFirstThenTheNewest() throws Exception {
        // The short sleeps give each message a distinct time so ordering by newest is decided.
        NIMServerSide.receive("10001", MsgTypeEnum.text, "older");
        Thread.sleep(5);
        NIMServerSide.receive("10002", MsgTypeEnum.text, "newer");
        openChatsTab();
        Backend.idleUntil(() -> adapter().getData().size() == 2);
        // The later sender is listed first.
        assertEquals("10002", adapter().getItem(0).getContactId());

        // Long-pressing the second row and choosing menu item 1 pins it, moving it to the top.
        longPressAndChoose(1, 1);
        assertEquals("10001", adapter().getItem(0).getContactId());
        Thread.sleep(5);
        // A new message to the unpinned conversation must not lift it above the pinned one.
        NIMServerSide.receive("10002", MsgTypeEnum.text, "newest");
        Backend.idleUntil(() -> "newest".equals(adapter().getItem(1).getContent()));
        assertEquals("10001", adapter().getItem(0).getContactId());
        RecentContact stored = storedRecents().get(0);
        // The pin is stored in the low bit of the contact's tag: tag & 1 is 1 for the pinned
        // contact.
        assertEquals(1L, stored.getTag() & 1L);
    }

    @Test
    public void tappingAConversationOpensTheChat() throws Exception {
        NIMServerSide.receive("10001", MsgTypeEnum.text, "你好");
        openChatsTab();
        Backend.idleUntil(() -> adapter().getData().size() == 1);
        row(0).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(NimP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10001", chat.getStringExtra("account"));
    }

    @Test
    public void deletingAConversationRemovesItAndItsUnread() throws Exception {
        NIMServerSide.receive("10001", MsgTypeEnum.text, "你好");
        openChatsTab();
        // The dot is awaited too, so the delete is seen to turn it off.
        Backend.idleUntil(() -> adapter().getData().size() == 1 && mainChatsDotShown());

        // Menu item 0 on the only row deletes the conversation.
        longPressAndChoose(0, 0);
        Backend.idleUntil(() -> adapter().getData().isEmpty());
        assertTrue(storedRecents().isEmpty());
        assertFalse(mainChatsDotShown());
        // With no rows left, the adapter shows exactly one empty view.
        assertEquals(1, adapter().getEmptyViewCount());
    }

    @Test
    public void systemNoticeIsStoredShownAndListed() throws Exception {
        openChatsTab();
        // A LIKE notice is composed into the header text from its nickName and messageBody.
        NIMServerSide.sendCustomNotification("10001",
                "{\"id\":2,\"type\":\"LIKE\",\"nickName\":\"小雨\",\"messageBody\":\"赞\"}");
        Backend.idleUntil(() -> recent.ctlSystemContainer.getVisibility() == View.VISIBLE
                && "1".contentEquals(recent.tvSystemUnreadCount.getText()));
        assertEquals("小雨 赞 了你的动态", recent.tvSystemContent.getText().toString());
        assertTrue(mainChatsDotShown());
        List<NotificationBean> stored = MyApplication.getContext().getDaoSession().getNotificationBeanDao().loadAll();
        assertEquals(1, stored.size());
        // The stored notice belongs to the signed-in account.
        assertEquals(myId, stored.get(0).getUserAccount());

        // Opening the notices marks the stored notice read and hides the unread count.
        recent.ctlSystemContainer.performClick();
        assertEquals(SystemNotifyActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MyApplication.getContext().getDaoSession().getNotificationBeanDao().loadAll().get(0).isMarkRead());
        assertEquals(View.GONE, recent.tvSystemUnreadCount.getVisibility());

        // The notice list is built directly and reads the same DAO, so it lists the one stored
        // notice.
        SystemNotifyActivity list = Robolectric.buildActivity(SystemNotifyActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rlv_act_system_notify);
        Backend.idleUntil(() -> ((SystemNotifyAdapter) rv.getAdapter()).getData().size() == 1);
    }

    @Test
    public void onlySystemLikeAndVisitNoticesAreKeptAndAVisitLightsTheSeeMeDot() throws Exception {
        openChatsTab();
        // Three notices are sent but only one row is stored, so not every type and id is
        // persisted.
        NIMServerSide.sendCustomNotification("10001", "{\"id\":3,\"type\":\"LIKE\",\"nickName\":\"a\"}");
        NIMServerSide.sendCustomNotification("10001", "{\"id\":2,\"type\":\"NOTICE\",\"messageBody\":\"b\"}");
        NIMServerSide.sendCustomNotification("10001", "{\"type\":\"VISIT\",\"nickName\":\"小雨\"}");
        Backend.idleUntil(() -> recent.ctlSystemContainer.getVisibility() == View.VISIBLE);
        assertEquals(1, MyApplication.getContext().getDaoSession().getNotificationBeanDao().loadAll().size());
        // The header shows the VISIT notice's text and lights the dot on tab 1.
        assertEquals("小雨 看 了你的主页", recent.tvSystemContent.getText().toString());
        assertTrue(tabDotShown(chats.tabNumbers, 1));
    }

    @Test
    public void serverNoticesPopTheClubOfferAndStartAFlashChat() throws Exception {
        openChatsTab();
        // Both notices come from the "admin" account.
        NIMServerSide.sendCustomNotification("admin", "{\"id\":2,\"type\":\"CLUB_POP\"}");
        // Either a shown pop-up or the waiting flag is accepted, since the pop-up may be held
        // back.
        Backend.idleUntil(() -> ClubPopupWindow.isHasClubPopShowing() || ClubPopupWindow.isHasWaitedPop);

        NIMServerSide.sendCustomNotification("admin", "{\"id\":2,\"type\":\"FLASH_CHAT\"}");
        // Every started activity is drained and kept; the wait ends when the latest one is
        // FlashChatActivity, so other screens started before it do not break the test.
        List<Intent> started = new ArrayList<>();
        Backend.idleUntil(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty() && FlashChatActivity.class.getName().equals(
                    started.get(started.size() - 1).getComponent().getClassName());
        });
        // Neither server notice is written to the notice table.
        assertEquals(0, MyApplication.getContext().getDaoSession().getNotificationBeanDao().loadAll().size());
    }

    @Test
    public void semStripOffersTheVisitorRightToThoseWithoutIt() throws Exception {
        // The visit happens before the tab opens, so the strip has a visitor to offer.
        visit("13800000004", myId);
        openChatsTab();
        Backend.idleUntil(() -> recent.llSemContainer.getVisibility() == View.VISIBLE);
        assertTrue(recent.tvSemTxt.getText().toString().contains("人看过你"));
        recent.llSemContainer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The strip's tap shows a dialog offering the right.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void whoSawMeIsBlurredWithoutTheVisitorRightAndTapOffersIt() throws Exception {
        visit("13800000005", myId);
        openChatsTab();
        // From here frames are paused and advance only as waits move the clock.
        SeeMeChatsFragment seeMe = openSeeMe();
        SeeMeListAdapter adapter = (SeeMeListAdapter) seeMe.rlvSeeMe.getAdapter();
        Backend.idleUntil(() -> containsVisitor(adapter.getData(), "10005"));
        assertFalse(adapter.isHasSeeRight());
        // Adapter position 1 is a visitor cell, covered by the blur layer without the right.
        View cell = cell(seeMe.rlvSeeMe, 1);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.view_item_see_me_layer).getVisibility());

        cell.performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The tap only offers the right; no profile screen is started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withTheVisitorRightAVisitorOpensTheirProfile() throws Exception {
        visit("13800000006", myId);
        // The visitor right is read from this preference.
        SPUtils.getInstance().put("key_login_visit_other_right", true);
        openChatsTab();
        SeeMeChatsFragment seeMe = openSeeMe();
        SeeMeListAdapter adapter = (SeeMeListAdapter) seeMe.rlvSeeMe.getAdapter();
        Backend.idleUntil(() -> containsVisitor(adapter.getData(), "10006"));
        assertTrue(adapter.isHasSeeRight());
        View cell = cell(seeMe.rlvSeeMe, 1);
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.view_item_see_me_layer).getVisibility());

        cell.performClick();
        Backend.idleUntil(() -> {
            // peek leaves the queue untouched, so each poll looks at the same next Intent.
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && UserHomePinActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void aBlockedUserLeavesRecentChatsAndWhoSawMe() throws Exception {
        visit("13800000007", myId);
        NIMServerSide.receive("10007", MsgTypeEnum.text, "你好");
        openChatsTab();
        SeeMeChatsFragment seeMe = openSeeMe();
        SeeMeListAdapter adapter = (SeeMeListAdapter) seeMe.rlvSeeMe.getAdapter();
        Backend.idleUntil(() -> containsVisitor(adapter.getData(), "10007") && adapter().getData().size() == 1);
        // The count before the block, compared after it.
        int seenMe = chats.getLookMeCount();

        // what UserHomePinActivity does after a block
        for (OnMaskUserListener listener : new ArrayList<>(OnPayObserver.getMaskUserListeners())) {
            listener.onMaskedUser("10007");
        }
        Backend.idleUntil(() -> adapter().getData().isEmpty());
        assertFalse(containsVisitor(adapter.getData(), "10007"));
        // The blocked visit drops the who-saw-me count by exactly one.
        assertEquals(seenMe - 1, chats.getLookMeCount());
        assertTrue(storedRecents().isEmpty());
    }

    @Test
    public void aLookedAtRowWithoutATimeStillShows() {
        // A plain activity is enough, since only the adapter's binding is checked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatsBean looked = new ChatsBean();
        looked.setNickName("小雨");
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new LookSeeListAdapter(new ArrayList<>(Collections.singletonList(looked))));
        View row = cell(rv, 0);
        assertEquals("小雨", text(row, R.id.tv_chats_look_name));
        // A row whose time is missing binds with an empty date instead of failing.
        assertEquals("", text(row, R.id.tv_chats_look_date));
    }

    // ---- helpers

    /** The who-saw-me page; its hearts fly for ever, so from here frames run only when a test lays a list out. */
    private SeeMeChatsFragment openSeeMe() {
        ShadowChoreographer.setPaused(true);
        chats.selectDisplayTab(1, false);
        return find(chats.getChildFragmentManager().getFragments(), SeeMeChatsFragment.class);
    }

    private static List<RecentContact> storedRecents() {
        List<RecentContact> list = new ArrayList<>();
        // The query answers through a callback; the list is filled only when it runs.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                list.addAll(result);
            }
        });
        // Idling the main looper delivers the callback before returning; if it has not run, an
        // empty list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private ChatsListAdapter adapter() {
        // The cast assumes the recent list's adapter is a ChatsListAdapter.
        return (ChatsListAdapter) recent.mRecyclerView.getAdapter();
    }

    /** The view of data row {@code index} (the system header is adapter position 0). */
    private View row(int index) {
        return cell(recent.mRecyclerView, index + 1);
    }

    /**
     * The list is measured and laid out at a fixed 1080 by 1920 so holders exist for visible
     * positions; a position off screen has no holder and fails assertNotNull.
     */
    private static View cell(RecyclerView rv, int adapterPosition) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(adapterPosition);
        assertNotNull(holder);
        return holder.itemView;
    }

    private void longPressAndChoose(int row, int item) {
        row(row).performLongClick();
        // The latest alert dialog is the row's long-press menu.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ViewGroup tab(View tabLayout, int index) {
        // The tab layout's first child is the strip of tabs; each tab holds its text at child 0
        // and its dot at child 1.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(index);
    }

    private static String tabText(View tabLayout, int index) {
        return ((TextView) tab(tabLayout, index).getChildAt(0)).getText().toString();
    }

    private static boolean tabDotShown(View tabLayout, int index) {
        return tab(tabLayout, index).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /** The hint dot on the main bar's chats tab ("消息": an icon frame holding the dot, then the title). */
    private boolean mainChatsDotShown() {
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.navigation_bar).findViewsWithText(found, "消息", View.FIND_VIEWS_WITH_TEXT);
        for (View title : found) {
            ViewGroup tab = (ViewGroup) title.getParent();
            // The same text can appear elsewhere, so only a title whose parent holds exactly an
            // icon frame then this title counts as the tab.
            if (tab.getChildCount() == 2 && tab.getChildAt(1) == title && tab.getChildAt(0) instanceof FrameLayout) {
                return ((ViewGroup) tab.getChildAt(0)).getChildAt(1).getVisibility() == View.VISIBLE;
            }
        }
        // Fails the test if no such tab is found.
        throw new AssertionError("no chats tab in the bar");
    }

    private static boolean containsVisitor(List<ChatsBean> list, String accountId) {
        for (ChatsBean bean : list) {
            if (accountId.equals(bean.getAccountId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first fragment of the type, or fails the test if none matches.
     */
    private static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private String mySession() {
        // The session parameters the backend expects, with the id saved at login.
        return "accountId=" + myId + "&sessionId=" + SPUtils.getInstance().getString("key_login_sessionId");
    }

    /** Another user (by mobile) opens the profile of {@code accountId}. */
    private static void visit(String mobile, String accountId) throws Exception {
        // Logs in as the other user to obtain that user's account id and session.
        JsonObject user = call("api/uc/login/password", "mobile=" + mobile + "&password=kk123456").getAsJsonObject("data");
        call("user/other/view", "accountId=" + user.get("accountId").getAsString() + "&sessionId="
                + user.get("sessionId").getAsString() + "&viewAccountIds=" + accountId);
    }

    private static JsonObject call(String path, String query) throws Exception {
        // Parameters go in the query string with no body; getInputStream throws on an HTTP error
        // status, which fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.start().url() + path + "?" + query).openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
