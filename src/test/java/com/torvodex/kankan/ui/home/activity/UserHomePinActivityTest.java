/*
 * Drives UserHomePinActivity under Robolectric against a KankanServer that is started once for the
 * class, signing in as one of three viewer accounts for each scenario. Helpers carry the common
 * path: signIn logs in through Backend and builds a bare host activity, open starts the profile
 * through startOtherHomeAct, builds the activity from the started intent and waits for its first
 * data, and topicRow and layout force a layout so that list rows exist. Server answers arrive
 * asynchronously, so each step waits with Backend.idleUntil polling a condition instead of reading
 * results at once. Preferences are cleared before each test, and pending answers are awaited after
 * it.
 */
package com.torvodex.kankan.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.listener.OnMarkTopicListener;
import com.torvodex.kankan.listener.OnMaskUserListener;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.model.GiftReceivedBean;
import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.nimkit.activity.NimP2PMessageActivity;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.ui.chats.activity.ReportActivity;
import com.torvodex.kankan.ui.home.adapter.UserDynamicAdapter;
import com.torvodex.kankan.ui.mine.activity.EditInfoActivity;
import com.torvodex.kankan.ui.mine.activity.UserGiftActivity;
import com.torvodex.kankan.ui.mine.adapter.UserGiftAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import server.KankanServer;
import server.Payments;

/**
 * The profile page as UserHomePinActivity.startOtherHomeAct opens it, against the backend stand-in.
 * Viewers: 20002 (VIP, 20 views a day), 20001 (100 coins) and 20003 (club, no coins, no medals), 3 free views each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UserHomePinActivityTest {

    /**
     * Sign-in mobiles for the three viewers in the class comment; signIn and publish hand them to
     * Backend.login.
     */
    private static final String VIP = "13900000002";
    private static final String COINS = "13900000001";
    private static final String CLUB = "13900000003";

    /**
     * One server serves the whole class; tests read its recorded reports and order ids directly.
     */
    private static KankanServer server;
    /**
     * Account id returned by the latest signIn, so open(host, me) views one's own profile; publish
     * logs in too but does not update it.
     */
    private String me;

    @BeforeClass
    public static void startBackend() {
        // Started once for the class and never restarted here, so data written by one test can
        // still be there in later ones.
        server = Backend.start();
    }

    @Before
    public void clear() {
        // Runs before each test, ahead of any sign-in; tests that depend on SPUtils keys put them
        // only after signing in.
        Backend.clearPrefs();
    }

    @After
    public void awaitAnswers() throws InterruptedException {
        // Runs after each test so that requests still in flight are answered before the next test
        // begins.
        Backend.awaitAnswers();
    }

    private Activity signIn(String mobile) throws Exception {
        // Login returns the account id; the plain Activity built next serves only as the context
        // that starts the profile.
        me = Backend.login(mobile, "kk123456");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda store the result; getNextStartedActivity removes the
        // intent from the queue, so the polled value has to be kept rather than read a second
        // time.
        Intent[] next = {null};
        Backend.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens a profile as the app does and waits until its first data is shown. */
    private static UserHomePinActivity open(Activity from, String otherId) throws Exception {
        // startOtherHomeAct can wait on a server answer before starting anything, so the intent is
        // polled for by nextStarted instead of being read at once.
        UserHomePinActivity.startOtherHomeAct(from, otherId);
        UserHomePinActivity page = Robolectric.buildActivity(UserHomePinActivity.class, nextStarted(from)).setup().get();
        // The scroll view turning visible is the sign that the first profile answer has been
        // bound.
        Backend.idleUntil(() -> page.findViewById(R.id.nestscrollview_act_user_home_pin).getVisibility() == View.VISIBLE);
        return page;
    }

    /**
     * Signs in anew on each call, so me changes to the viewer's account id.
     */
    private UserHomePinActivity open(String mobile, String otherId) throws Exception {
        return open(signIn(mobile), otherId);
    }

    private static UserDynamicAdapter topics(Activity page) {
        // Fails with a ClassCastException if the list's adapter is not a UserDynamicAdapter.
        return (UserDynamicAdapter) ((RecyclerView) page.findViewById(R.id.rlv_act_user_home_pin_content)).getAdapter();
    }

    private static View topicRow(Activity page, String topicId) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.rlv_act_user_home_pin_content);
        // Waits for the topic to reach the adapter data first; without a layout pass afterwards
        // the layout manager holds no child views at all.
        Backend.idleUntil(() -> indexOf(topics(page), topicId) >= 0);
        layout(page);
        // findViewByPosition returns null for a row that lies outside the laid-out 1920 px window.
        return list.getLayoutManager().findViewByPosition(indexOf(topics(page), topicId));
    }

    /** Lays the window out now (the paused looper runs no frames). */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // 1080 by 1920 px matches the configured w360dp-h640dp at xxhdpi, which scales by 3: 360 ×
        // 3 = 1080 and 640 × 3 = 1920.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Taps until {@code done} holds (the page acts once its requests are answered). */
    private static void tapUntil(View view, java.util.function.BooleanSupplier done) throws InterruptedException {
        Backend.idleUntil(() -> {
            // Every poll taps once more, so the click can run several times before done holds; it
            // suits only actions whose repeats do no harm.
            view.performClick();
            return done.getAsBoolean();
        });
    }

    private static int indexOf(UserDynamicAdapter adapter, String topicId) {
        // Linear scan of the adapter data. The -1 result lets callers wait either for a row to
        // appear or for it to be removed.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (topicId.equals(adapter.getData().get(i).getTopicId())) return i;
        }
        return -1;
    }

    private static String text(Activity activity, int id) {
        // Throws a NullPointerException when the id is missing and a ClassCastException when it is
        // not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted there; server answers are waited
        // for separately with Backend.idleUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View popupView(int id) {
        // The most recent popup window of the application; the assertion fails at once if it was
        // already dismissed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private static Dialog dialogWith(int id) throws InterruptedException {
        // Dialogs can follow one another, so it waits until the latest one is both showing and
        // contains the wanted view.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Publishes a post as {@code mobile} (medal m1) and returns its id. */
    private String publish(String mobile, String content) throws Exception {
        // Logging in as the owner replaces the session, so callers sign in again afterwards.
        String owner = Backend.login(mobile, "kk123456");
        Map<String, String> post = new HashMap<>();
        post.put("medalId", "m1");
        post.put("content", content);
        // Posts with medal m1 and requires answer code 100 before looking the post up.
        assertEquals(100, (int) ApiModel.getInstance().publishDynamicData(post).blockingFirst().code);
        Map<String, String> query = new HashMap<>();
        query.put("viewAccountId", owner);
        // Looks only at the first page of the owner's list (no lastId) and matches on content, so
        // each content has to be unique and the new post has to be on that first page.
        for (TopicDtoBean topic : ApiModel.getInstance().getUserMedalDynamicList(query).blockingFirst().data) {
            if (content.equals(topic.getContent())) return topic.getTopicId();
        }
        throw new AssertionError("not published");
    }

    private static Map<String, String> lastReport() {
        List<Map<String, String>> reports = server.reports();
        // Throws IndexOutOfBoundsException when the server has recorded no report yet.
        return reports.get(reports.size() - 1);
    }

    private static void submitReport(ReportActivity report) {
        ViewGroup reasons = report.findViewById(R.id.rg_act_report_reasons);
        // Picks reason child 1; reportingHerReachesTheServer checks this against entry 1 of
        // R.array.report_reasons.
        click(reasons.getChildAt(1));
        click(report.findViewById(R.id.tv_act_report_submit));
    }

    @Test
    public void opensTheProfileOnceTheViewIsRecorded() throws Exception {
        Activity host = signIn(VIP);
        UserHomePinActivity.startOtherHomeAct(host, "10001");
        Intent intent = nextStarted(host);
        assertEquals(UserHomePinActivity.class.getName(), intent.getComponent().getClassName());
        // The profile id travels in the tag_user_home_other_accountId extra.
        assertEquals("10001", intent.getStringExtra("tag_user_home_other_accountId"));

        // from a context that is no activity the page opens in a task of its own
        UserHomePinActivity.startOtherHomeAct(RuntimeEnvironment.getApplication(), "10001");
        // An intent started from the application is read through the host's shadow as well,
        // because Robolectric keeps started activities in one shared queue.
        intent = nextStarted(host);
        assertEquals(UserHomePinActivity.class.getName(), intent.getComponent().getClassName());
        // Masking with the flag checks that NEW_TASK is set whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void quotaCodesOpenTheirPopups() throws Exception {
        // 20001 has coins: once the free views are spent the answer is 113 and the coin popup shows
        Activity host = signIn(COINS);
        // With three free views, six profile ids give enough attempts for one to be refused.
        assertTrue(viewUntilRefused(host, "10001", "10005", "10006", "10007", "10008", "10009"));
        dialogWith(R.id.tv_pop_consume_coin_desc);

        // 20003 is a club member without coins: 216 shows the message and the VIP popup
        host = signIn(CLUB);
        // Signing in again switches the viewer to the club account before the next run of views.
        assertTrue(viewUntilRefused(host, "10002", "10005", "10006", "10007", "10008", "10009"));
        dialogWith(R.id.ll_buy_vip_panel);
        // The toast text has to match exactly.
        assertEquals("今日免费查看次数已用完，开通VIP查看更多", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the profiles in turn until one is refused (no page started); true if one was. */
    private static boolean viewUntilRefused(Activity host, String... ids) throws InterruptedException {
        for (String id : ids) {
            UserHomePinActivity.startOtherHomeAct(host, id);
            // Waits until either a refusal popup shows or a page is started; peek leaves the
            // intent queued.
            Backend.idleUntil(() -> refusedPopupShown() || shadowOf(host).peekNextStartedActivity() != null);
            // getNextStartedActivity removes the queued intent, so a null here means this view was
            // refused.
            if (shadowOf(host).getNextStartedActivity() == null) return true;
        }
        return false;
    }

    private static boolean refusedPopupShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // True only for a showing dialog that contains the coin popup text or the VIP panel.
        return dialog != null && dialog.isShowing() && (dialog.findViewById(R.id.tv_pop_consume_coin_desc) != null
                || dialog.findViewById(R.id.ll_buy_vip_panel) != null);
    }

    @Test
    public void showsHerProfileGiftsAndMedalDynamics() throws Exception {
        UserHomePinActivity page = open(VIP, "10001");
        assertEquals("小雨", text(page, R.id.tv_act_home_nick));
        // The banner title is her_gallery formatted with a count of 2.
        assertEquals(page.getString(R.string.her_gallery, 2), text(page, R.id.tv_act_home_banner_title));
        ViewGroup labels = page.findViewById(R.id.flow_home_header_pin_personal_label);
        assertEquals(2, labels.getChildCount());
        assertEquals("#旅行", ((TextView) labels.getChildAt(0).findViewById(R.id.tv_item_flow_label_content)).getText().toString());
        assertTrue(((ViewGroup) page.findViewById(R.id.flow_home_header_pin_data)).getChildCount() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ctl_act_user_home_chat_container).getVisibility());

        // topicRow waits for topic t1 and then lays the page out, so its row view exists.
        View row = topicRow(page, "t1");
        assertTrue(((TextView) row.findViewById(R.id.tv_user_dynamic_content)).getText().toString().contains("周末去了趟西湖"));
        RecyclerView gifts = page.findViewById(R.id.rlv_act_home_header_gift);
        // Gifts are polled for separately because they can arrive after the header has been bound.
        Backend.idleUntil(() -> gifts.getAdapter().getItemCount() > 0);
        assertTrue(text(page, R.id.tv_home_header_gift_title).startsWith(page.getString(R.string.her_gifts)));
    }

    @Test
    public void medalDynamicsPageByTheLastId() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten posts by the VIP viewer; the own profile opened below should show them as its
            // first page of ten.
            publish(VIP, "page " + i);
        }
        Activity host = signIn(VIP);
        UserHomePinActivity page = open(host, me);
        UserDynamicAdapter adapter = topics(page);
        Backend.idleUntil(() -> adapter.getData().size() == 10);
        // Builds the request for the page after the tenth shown item, keyed by its lastId, and
        // adds the ten already shown. For example, if four more posts follow, total is 14, so the
        // first pull-up should grow the list from 10 to 14 and the second should leave it
        // unchanged.
        int total = ApiModel.getInstance().getUserMedalDynamicList(new HashMap<String, String>() {{
            put("viewAccountId", me);
            put("lastId", adapter.getData().get(9).getTopicId());
        }}).blockingFirst().data.size() + 10;

        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_fg_user_home_above);
        pullUp(page);
        // The list has to reach min(total, 20) after one pull-up.
        Backend.idleUntil(() -> adapter.getData().size() == Math.min(total, 20));
        pullUp(page);
        // Once the refresh layout returns to None after the second pull, the count must be the
        // same as before.
        Backend.idleUntil(() -> refresh.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        assertEquals(Math.min(total, 20), adapter.getData().size());
    }

    private static void pullUp(Activity page) {
        layout(page);
        NestedScrollView scroll = page.findViewById(R.id.nestscrollview_act_user_home_pin);
        // Scrolls far past the content; NestedScrollView clamps it to the bottom, where an upward
        // drag reaches the refresh layout.
        scroll.scrollTo(0, Integer.MAX_VALUE / 2);
        View refresh = page.findViewById(R.id.refresh_fg_user_home_above);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag sharing one down time: press at y 1500, move to 1000 and then 200,
        // release at 200, a 1300 px upward pull within 30 ms of event time.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 1000, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    @Test
    public void theCoverOpensInThePhotoViewer() throws Exception {
        UserHomePinActivity page = open(VIP, "10001");
        click(page.findViewById(R.id.iv_act_home_top_bg));
        Intent preview = nextStarted(page);
        assertEquals("cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity", preview.getComponent().getClassName());
        // The cover is the first preview photo; only its suffix is checked because the host and
        // port of the URL vary.
        assertTrue(preview.getStringArrayListExtra("EXTRA_PREVIEW_PHOTOS").get(0).endsWith("files/bg10001.jpg"));
    }

    @Test
    public void aCoverLikeCountsOnce() throws Exception {
        UserHomePinActivity page = open(VIP, "10001");
        int before = Integer.parseInt(text(page, R.id.tv_act_home_like_num));
        // The heart is tapped once; the polled count has to reach exactly one more than before.
        click(page.findViewById(R.id.iv_act_home_like_heart));
        Backend.idleUntil(() -> text(page, R.id.tv_act_home_like_num).equals(String.valueOf(before + 1)));

        // Reopening from the first page shows that the like was stored: the count keeps the
        // increment and the heart stays disabled.
        UserHomePinActivity again = open(page, "10001");
        assertEquals(String.valueOf(before + 1), text(again, R.id.tv_act_home_like_num));
        assertFalse(again.findViewById(R.id.iv_act_home_like_heart).isEnabled());
    }

    @Test
    public void aDynamicLikeCountsAndIsAnnounced() throws Exception {
        List<String> heard = new ArrayList<>();
        // Collects each announced like as topicId:likeNum.
        OnMarkTopicListener listener = (topicId, likeNum) -> heard.add(topicId + ":" + likeNum);
        // Registered before the page opens so that no announcement is missed; it is unregistered
        // once the first announcement has arrived.
        OnPayObserver.registerMarkTopicTarget(listener);
        UserHomePinActivity page = open(COINS, "10001");
        View row = topicRow(page, "t1");
        int before = Integer.parseInt(((TextView) row.findViewById(R.id.tv_user_dynamic_like_num)).getText().toString());
        click(row.findViewById(R.id.iv_user_dynamic_heart));
        Backend.idleUntil(() -> heard.size() == 1);
        OnPayObserver.unRegisterMarkTopicTarget(listener);
        assertEquals("t1:" + (before + 1), heard.get(0));
        // The row is fetched again because the adapter may have rebound it after the like.
        View updated = topicRow(page, "t1");
        assertEquals(String.valueOf(before + 1), ((TextView) updated.findViewById(R.id.tv_user_dynamic_like_num)).getText().toString());
        assertFalse(updated.findViewById(R.id.iv_user_dynamic_heart).isEnabled());
    }

    @Test
    public void ownDynamicIsDeleted() throws Exception {
        // publish and signIn(CLUB) log into the same account, so me is the owner of the post.
        String topicId = publish(CLUB, "delete me");
        UserHomePinActivity page = open(signIn(CLUB), me);
        click(topicRow(page, topicId).findViewById(R.id.iv_user_dynamic_report));
        // On one's own post the menu hides block and offers delete.
        assertEquals(View.GONE, popupView(R.id.tv_pop_report_topic_block).getVisibility());
        click(popupView(R.id.tv_pop_report_topic_delete));
        // The post has to leave the shown list first, and then it must be missing from the
        // server's list as well.
        Backend.idleUntil(() -> indexOf(topics(page), topicId) < 0);
        Map<String, String> query = new HashMap<>();
        query.put("viewAccountId", me);
        for (TopicDtoBean topic : ApiModel.getInstance().getUserMedalDynamicList(query).blockingFirst().data) {
            assertFalse(topicId.equals(topic.getTopicId()));
        }
    }

    @Test
    public void herDynamicIsBlockedOrReported() throws Exception {
        // Both posts belong to the profile opened next; open signs in as the VIP afterwards, so
        // the block and the report come from that viewer.
        String blocked = publish("13800000004", "block me");
        String reported = publish("13800000004", "report me");
        UserHomePinActivity page = open(VIP, "10004");
        click(topicRow(page, blocked).findViewById(R.id.iv_user_dynamic_report));
        // On someone else's post the delete entry is hidden.
        assertEquals(View.GONE, popupView(R.id.tv_pop_report_topic_delete).getVisibility());
        click(popupView(R.id.tv_pop_report_topic_block));
        Backend.idleUntil(() -> indexOf(topics(page), blocked) < 0);
        boolean listed = false;
        // The blocked post has to appear in the viewer's loathe list on the server.
        for (TopicDtoBean topic : ApiModel.getInstance().getLoatheTopicList().blockingFirst().data) {
            listed |= blocked.equals(topic.getTopicId());
        }
        assertTrue(listed);

        click(topicRow(page, reported).findViewById(R.id.iv_user_dynamic_report));
        click(popupView(R.id.tv_pop_report_topic_report));
        // The report entry starts ReportActivity, which is built from the started intent.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, nextStarted(page)).setup().get();
        submitReport(report);
        Backend.idleUntil(report::isFinishing);
        assertEquals(reported, lastReport().get("topicId"));
        // The server records a topic report with the topic id and the impeachTopic path.
        assertEquals("/topic/impeachTopic", lastReport().get("path"));
    }

    @Test
    public void reportingHerReachesTheServer() throws Exception {
        UserHomePinActivity page = open(VIP, "10001");
        click(page.findViewById(R.id.fl_headerview_right_logo_container));
        click(popupView(R.id.tv_pop_report_drop_report));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, nextStarted(page)).setup().get();
        // Waits for the reported user's name to load before submitting.
        Backend.idleUntil(() -> text(report, R.id.tv_act_report_user).contains("小雨"));
        // Submitting with no reason selected only shows the report_reason_needed toast.
        click(report.findViewById(R.id.tv_act_report_submit));
        assertEquals(report.getString(R.string.report_reason_needed), ShadowToast.getTextOfLatestToast());

        // a screenshot from the picker is uploaded before the report goes
        layout(report);
        RecyclerView images = report.findViewById(R.id.rlv_act_report_images);
        click(images.getLayoutManager().findViewByPosition(0));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        File shot = File.createTempFile("shot", ".jpg");
        // A tiny temp file is enough content to upload.
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(shot.getPath());
        media.setAndroidQToPath(shot.getPath());
        // Hands the picker's result back as if the user had chosen the file; the adapter must hold
        // two items afterwards.
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        assertEquals(2, ((RecyclerView.Adapter<?>) images.getAdapter()).getItemCount());

        // The count before submitting shows that exactly one report is added.
        int before = server.reports().size();
        submitReport(report);
        Backend.idleUntil(report::isFinishing);
        assertEquals(before + 1, server.reports().size());
        assertEquals("10001", lastReport().get("impeachAccountId"));
        // The uploaded screenshot URL must point at the local server's files path with a
        // word-character name and a .jpg ending.
        assertTrue(lastReport().get("impeachImgs").matches("http://127\\.0\\.0\\.1:\\d+/files/\\w+\\.jpg"));
        // The submitted reason is the text of entry 1 in the reasons array, matching the child
        // that submitReport taps.
        assertEquals(report.getResources().getStringArray(R.array.report_reasons)[1], lastReport().get("impeachReason"));
    }

    @Test
    public void blockingHerClosesThePageAndTellsTheDeck() throws Exception {
        // the home deck listens as an OnMaskUserListener (HomeFragment.onMaskedUser removes her card)
        List<String> masked = new ArrayList<>();
        // Records every masked account id the page announces.
        OnMaskUserListener deck = masked::add;
        OnPayObserver.registerMaskUserTarget(deck);
        UserHomePinActivity page = open(VIP, "10012");
        click(page.findViewById(R.id.fl_headerview_right_logo_container));
        click(popupView(R.id.tv_pop_report_drop_block));
        // Blocking from the header popup finishes the page; the listener is removed only after
        // that.
        Backend.idleUntil(page::isFinishing);
        OnPayObserver.unRegisterMaskUserTarget(deck);
        // The blocked id is announced exactly once.
        assertEquals(Collections.singletonList("10012"), masked);
        // Once blocked, her home data comes back with answer code 102.
        assertEquals(102, (int) ApiModel.getInstance().getUserHomeData("10012").blockingFirst().code);
    }

    @Test
    public void editingTheOwnProfileReloadsIt() throws Exception {
        UserHomePinActivity page = open(signIn(CLUB), me);
        // The chat bar is hidden on one's own profile.
        assertEquals(View.GONE, page.findViewById(R.id.ctl_act_user_home_chat_container).getVisibility());
        click(page.findViewById(R.id.fl_headerview_right_logo_container));
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(EditInfoActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The header's right button on one's own profile opens EditInfoActivity for a result with
        // request code 107 and a serializable extra.
        assertEquals(107, edit.requestCode);
        assertNotNull(edit.intent.getSerializableExtra(EditInfoActivity.TAG));

        Map<String, String> change = new HashMap<>();
        change.put("nickName", "大鹏鹏");
        // The nickname is changed on the server directly, so only the page's reload after
        // RESULT_OK can show it.
        ApiModel.getInstance().updateUserInfoFromServer(change).blockingFirst();
        shadowOf(page).receiveResult(edit.intent, Activity.RESULT_OK, null);
        Backend.idleUntil(() -> "大鹏鹏".equals(text(page, R.id.tv_act_home_nick)));
        // Restores the nickname on the shared server so that later tests start from the same data.
        change.put("nickName", "大鹏");
        ApiModel.getInstance().updateUserInfoFromServer(change).blockingFirst();
    }

    @Test
    public void herGiftsListAndTheEmptyTextSendsOne() throws Exception {
        Activity host = signIn(VIP);
        Map<String, String> gift = new HashMap<>();
        // The VIP spends coins on gift g1 for account 10003 before viewing her, so her list holds
        // at least one gift.
        gift.put("consumeType", "GIFT");
        gift.put("productId", "g1");
        gift.put("targetAccountId", "10003");
        assertEquals(100, (int) ApiModel.getInstance().consumeCoins(gift).blockingFirst().code);

        UserHomePinActivity page = open(host, "10003");
        RecyclerView gifts = page.findViewById(R.id.rlv_act_home_header_gift);
        UserGiftAdapter adapter = (UserGiftAdapter) gifts.getAdapter();
        Backend.idleUntil(() -> !adapter.getData().isEmpty());
        // The header title begins with the gift-list prefix.
        assertTrue(text(page, R.id.tv_home_header_gift_title).startsWith("她收到的礼物("));
        click(page.findViewById(R.id.tv_home_header_gift_more));
        Intent list = nextStarted(page);
        // The full gift list receives the profile id in its own extra key.
        assertEquals("10003", list.getStringExtra("UserGiftActivity.other.account.id"));
        UserGiftActivity giftPage = Robolectric.buildActivity(UserGiftActivity.class, list).setup().get();
        UserGiftAdapter all = (UserGiftAdapter) ((RecyclerView) giftPage.findViewById(R.id.rlv_act_user_gift)).getAdapter();
        // The full list shows four gift kinds; their received counts must add up to at least one.
        Backend.idleUntil(() -> all.getData().size() == 4);
        int received = 0;
        for (GiftReceivedBean bean : all.getData()) {
            received += Integer.parseInt(bean.getReceivedCount());
        }
        assertTrue(received >= 1);

        UserHomePinActivity empty = open(page, "10011");
        UserGiftAdapter none = (UserGiftAdapter) ((RecyclerView) empty.findViewById(R.id.rlv_act_home_header_gift)).getAdapter();
        // Account 10011 has no gifts, so the header list shows a single empty view.
        Backend.idleUntil(() -> none.getEmptyViewCount() == 1);
        // Tapping the empty text opens the chat with her account and a flag that pops up the gift
        // panel at once.
        click(none.getEmptyView().findViewById(R.id.tv_empty_gift_desc));
        Intent chat = nextStarted(empty);
        assertEquals(NimP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10011", chat.getStringExtra("account"));
        assertTrue(chat.getBooleanExtra("gift_pop_immediately", false));
    }

    @Test
    public void chatOpensUnlessHerMedalLockHolds() throws Exception {
        // 20003 lights no medal; 10002 locks her chat behind medal m3
        UserHomePinActivity locked = open(CLUB, "10002");
        // tapUntil keeps tapping because the lock check needs server answers; a locked chat shows
        // the locked dialog and starts no page.
        tapUntil(locked.findViewById(R.id.fl_act_home_pin_bottom_chat_btn), () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_chats_locked_desc) != null);
        assertNull(shadowOf(locked).getNextStartedActivity());

        UserHomePinActivity open = open(VIP, "10001");
        // peek leaves the intent queued so that nextStarted can take it.
        tapUntil(open.findViewById(R.id.fl_act_home_pin_bottom_chat_btn), () -> shadowOf(open).peekNextStartedActivity() != null);
        Intent chat = nextStarted(open);
        assertEquals(NimP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives weChatStatus "1".
        assertEquals("1", chat.getStringExtra("weChatStatus"));
    }

    @Test
    public void herWeChatIsBoughtThenShown() throws Exception {
        Activity host = signIn(VIP);
        // Puts the vmsg status after signing in and before opening, so the page reads 1 and shows
        // the entry.
        SPUtils.getInstance().put("key_other_home_vmg_status", 1);
        UserHomePinActivity page = open(host, "10001");
        View entry = page.findViewById(R.id.ctl_home_header_pin_vmsg);
        assertEquals(View.VISIBLE, entry.getVisibility());
        click(entry);
        // The entry first shows a dialog with a send button, which leads to the payment dialog.
        Dialog rst = dialogWith(R.id.tv_pop_rst_send_btn);
        click(rst.findViewById(R.id.tv_pop_rst_send_btn));
        Dialog pay = dialogWith(R.id.btn_vip_pay_now);
        RecyclerView methods = pay.findViewById(R.id.rv_vip_pay_list);
        // Pay methods load asynchronously; paying before they are listed would have nothing to pay
        // with.
        Backend.idleUntil(() -> methods.getAdapter().getItemCount() > 0);
        // Remembers the latest order so that the one created by the pay button can be told apart.
        String earlier = server.latestOrderId(me);
        click(pay.findViewById(R.id.btn_vip_pay_now));
        Backend.idleUntil(() -> !Objects.equals(earlier, server.latestOrderId(me)));
        Backend.settle();
        // Marks the new order paid on the server; the next tap must then show the handle and copy
        // it.
        assertTrue(Payments.markOrderPaid(server, server.latestOrderId(me)));

        click(entry);
        Backend.idleUntil(() -> "她的微信：xiaoyu_2000（已复制）".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds only the handle, without the toast's surrounding text.
        assertEquals("xiaoyu_2000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void weChatEntryForVipOnlyShowsToVipViewersOnly() throws Exception {
        // With status 2 the entry shows only to the VIP viewer: hidden for the coins viewer,
        // visible for the VIP.
        assertEquals(View.GONE, weChatEntryWhenVipOnly(COINS));
        assertEquals(View.VISIBLE, weChatEntryWhenVipOnly(VIP));
    }

    private int weChatEntryWhenVipOnly(String viewer) throws Exception {
        Activity host = signIn(viewer);
        SPUtils.getInstance().put("key_other_home_vmg_status", 2);
        // frames paused, the clock moves only as the test waits: the viewer's VIP answer, asked for with the
        // profile, arrives before the entry is decided 300 ms after the profile
        ShadowChoreographer.setPaused(true);
        UserHomePinActivity page = open(host, "10001");
        Backend.settle();
        // Advancing 400 ms passes the 300 ms decision with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return page.findViewById(R.id.ctl_home_header_pin_vmsg).getVisibility();
    }

    @Test
    public void auditModeOpensWithoutQuotaAndHidesGiftsAndChatLock() throws Exception {
        Activity host = signIn(CLUB);
        // The audit flag is put after signing in, so the page reads it when it opens.
        SPUtils.getInstance().put("key_vip_online_audit", true);
        UserHomePinActivity page = open(host, "10013");
        // In audit mode the header gift list is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.rlv_act_home_header_gift).getVisibility());
        // The club viewer found 10002's chat locked earlier; in audit mode the chat opens instead.
        UserHomePinActivity locked = open(page, "10002");
        tapUntil(locked.findViewById(R.id.fl_act_home_pin_bottom_chat_btn), () -> shadowOf(locked).peekNextStartedActivity() != null);
        assertEquals(NimP2PMessageActivity.class.getName(), nextStarted(locked).getComponent().getClassName());
    }

    @Test
    public void theBackArrowClosesThePage() throws Exception {
        UserHomePinActivity page = open(VIP, "10001");
        // The header's left button finishes the page.
        click(page.findViewById(R.id.fl_headerview_left_logo_container));
        assertTrue(page.isFinishing());
    }
}
