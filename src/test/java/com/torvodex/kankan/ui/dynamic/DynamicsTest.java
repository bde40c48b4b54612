/*
 * Exercises the medal wall on MainActivity's second tab, liking and blocking from it, and
 * publishing and place picking in DynamicIssueActivity. Posts are seeded by publish, which goes
 * straight through ApiModel as whoever Backend last logged in, so a test logs in the author,
 * publishes, then signs in the viewer with signInClubMember before building screens. The wall is
 * reached through main and shownWall, or through openWall, which taps the bar and reloads it;
 * selectMedal switches medal while guarding against late answers from the first medal's load.
 * Frames stay paused in every test and advance only as waits move the clock.
 */
package com.torvodex.kankan.ui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torvodex.kankan.support.Screens.layout;
import static com.torvodex.kankan.support.Screens.next;
import static com.torvodex.kankan.support.Screens.popupView;
import static com.torvodex.kankan.support.Screens.row;
import static com.torvodex.kankan.support.Screens.toasted;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.DynamicBean;
import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.ui.dynamic.activity.DynamicIssueActivity;
import com.torvodex.kankan.ui.dynamic.adapter.ImageDynamicAdapter;
import com.torvodex.kankan.ui.dynamic.adapter.MovingAdapter;
import com.torvodex.kankan.ui.home.activity.UserHomePinActivity;
import com.torvodex.kankan.ui.home.adapter.UserDynamicAdapter;
import com.torvodex.kankan.ui.location.LocationActivity;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.ui.medal.fragment.MedalFragment2;
import com.torvodex.kankan.ui.mine.activity.LoatheActivity;
import com.torvodex.kankan.ui.mine.activity.SettingsActivity;
import com.torvodex.kankan.ui.mine.adapter.LoatheAdapter;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Dynamics: the medal wall on MainActivity's second tab, publishing from the bar's centre slot and the
 * place picker, as a signed-in club member reaches them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicsTest {

    @Before
    public void pauseFrames() {
        // the home tab behind the wall may start its endless hearts and avatar loop: frames run as waits move the clock
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void awaitAnswers() throws InterruptedException {
        Backend.awaitAnswers();
    }

    @Test
    public void wallShowsFirstMedalAndPagesWithLastId() throws Exception {
        signInClubMember("13900000003");
        // The wait for ten items and the later pull for more depend on the first page holding ten
        // posts.
        for (int i = 0; i < 10; i++) {
            publish("m1", "第" + i + "条");
        }
        MainActivity main = main();
        MedalFragment2 wall = shownWall(main);
        RecyclerView list = wall.getView().findViewById(R.id.rlv_fg_medal_dynamics);
        MovingAdapter adapter = (MovingAdapter) list.getAdapter();
        Backend.idleUntil(() -> adapter.getData().size() == 10);
        for (DynamicBean bean : adapter.getData()) {
            // Every post on the first medal's page shows that medal's name.
            assertEquals("旅行达人", bean.getMedalName());
        }

        // Pulling up loads the next page after the last id shown.
        pullUp(wall.getView().findViewById(R.id.refresh_fg_medal), list);
        Backend.idleUntil(() -> adapter.getData().size() > 10);
        Set<String> ids = new HashSet<>();
        for (DynamicBean bean : adapter.getData()) {
            // add returns false on a repeated topic id, so a post repeated across pages fails
            // here.
            assertTrue(ids.add(bean.getTopicId()));
        }

        TextView wallText = wall.getView().findViewById(R.id.tv_fg_medal_wall_text);
        assertEquals("点亮勋章，发布你的动态", wallText.getText().toString());
        wallText.performClick();
        // The wall text opens the publishing screen.
        assertTrue(next(main) instanceof DynamicIssueActivity);
    }

    @Test
    public void likeCountsOnce() throws Exception {
        // Another user is logged in to author the posts, so the viewer signed in next is not the
        // author.
        Backend.start();
        Backend.login("13900000001", "kk123456");
        publish("m1", "没人赞");
        publish("m1", "点赞只算一次");
        signInClubMember("13900000003");
        MainActivity main = main();
        MedalFragment2 wall = shownWall(main);
        RecyclerView list = wall.getView().findViewById(R.id.rlv_fg_medal_dynamics);
        MovingAdapter adapter = (MovingAdapter) list.getAdapter();
        // Waits until the newest post sorts first.
        Backend.idleUntil(() -> !adapter.getData().isEmpty() && "点赞只算一次".equals(adapter.getData().get(0).getContent()));
        assertEquals(0, adapter.getData().get(0).getLikeNum());

        View zan = row(list, 0).findViewById(R.id.iv_item_moving_zan);
        // Both taps come before the first like is answered, yet only one counts; a third tap after
        // the answer gets the already-liked toast.
        zan.performClick();
        zan.performClick();
        Backend.idleUntil(() -> adapter.getData().get(0).isUserLiked());
        Backend.idleUntil(() -> toasted("已经赞过了"));
        row(list, 0).findViewById(R.id.iv_item_moving_zan).performClick();
        // After three taps the count is still 1.
        assertEquals(1, adapter.getData().get(0).getLikeNum());
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.tv_item_moving_num)).getText().toString());
        // the liked row, reused for a post nobody liked, shows no count
        BaseViewHolder liked = (BaseViewHolder) list.findViewHolderForAdapterPosition(0);
        adapter.bindViewHolder(liked, 1);
        assertEquals("", ((TextView) liked.getView(R.id.tv_item_moving_num)).getText().toString());
        // Rebinding restores the rows to their own data after the reuse check.
        adapter.notifyDataSetChanged();

        // Reloading from the backend shows the like was saved, not just drawn.
        openWall(main);
        Backend.idleUntil(() -> adapter.getData().get(0).isUserLiked());
        assertEquals(1, adapter.getData().get(0).getLikeNum());
    }

    @Test
    public void likeOnTheAuthorsPageShowsOnTheWall() throws Exception {
        Backend.start();
        Backend.login("13800000002", "kk123456");
        publish("m2", "从主页点赞");
        signInClubMember("13900000002");
        MainActivity main = main();
        MedalFragment2 wall = shownWall(main);
        // Medal index 1 is the page the author's post was published under.
        MovingAdapter adapter = selectMedal(wall, 1, "从主页点赞");
        RecyclerView list = wall.getView().findViewById(R.id.rlv_fg_medal_dynamics);
        String topicId = adapter.getData().get(0).getTopicId();

        // The avatar opens the author's home screen.
        row(list, 0).findViewById(R.id.iv_item_moving_head).performClick();
        UserHomePinActivity home = (UserHomePinActivity) next(main);
        assertEquals("10002", home.getIntent().getStringExtra("tag_user_home_other_accountId"));
        RecyclerView topics = home.findViewById(R.id.rlv_act_user_home_pin_content);
        UserDynamicAdapter homeAdapter = (UserDynamicAdapter) topics.getAdapter();
        Backend.idleUntil(() -> !homeAdapter.getData().isEmpty());
        assertEquals(topicId, homeAdapter.getData().get(0).getTopicId());
        // The first content row comes after the adapter's header rows.
        row(topics, homeAdapter.getHeaderLayoutCount()).findViewById(R.id.iv_user_dynamic_heart).performClick();

        // The like made on the home screen reaches the wall's adapter without a reload.
        Backend.idleUntil(() -> adapter.getData().get(0).isUserLiked());
        assertEquals(1, adapter.getData().get(0).getLikeNum());
    }

    @Test
    public void blockedTopicLeavesTheWallUntilUnblocked() throws Exception {
        Backend.start();
        Backend.login("13800000002", "kk123456");
        publish("m2", "屏蔽这条动态");
        signInClubMember("13900000002");
        MainActivity main = main();
        MedalFragment2 wall = shownWall(main);
        MovingAdapter adapter = selectMedal(wall, 1, "屏蔽这条动态");
        RecyclerView list = wall.getView().findViewById(R.id.rlv_fg_medal_dynamics);
        String topicId = adapter.getData().get(0).getTopicId();

        row(list, 0).findViewById(R.id.iv_item_moving_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Delete is hidden because the viewer is not the post's author.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.tv_pop_report_topic_delete).getVisibility());
        menu.getContentView().findViewById(R.id.tv_pop_report_topic_block).performClick();
        // The blocked post leaves the wall's data.
        Backend.idleUntil(() -> !shows(adapter, topicId));

        // Settings is built directly, outside MainActivity.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_act_settings_blocked).performClick();
        LoatheActivity loathe = (LoatheActivity) next(settings);
        RecyclerView blocked = loathe.findViewById(R.id.rlv_act_loathe);
        LoatheAdapter blockedAdapter = (LoatheAdapter) blocked.getAdapter();
        Backend.idleUntil(() -> !blockedAdapter.getData().isEmpty());
        // other tests may have blocked topics and users of this user before: find this one's row
        View topicRow = row(blocked, blockedTopic(blockedAdapter, "屏蔽这条动态"));
        // The title shows the medal's name between hash marks.
        assertEquals("#美食家#", ((TextView) topicRow.findViewById(R.id.tv_item_loathe_title)).getText().toString());
        assertEquals("屏蔽这条动态", ((TextView) topicRow.findViewById(R.id.tv_item_loathe_desc)).getText().toString());
        topicRow.findViewById(R.id.tv_item_loathe_btn).performClick();
        // Unblocking removes the row from the blocked list.
        Backend.idleUntil(() -> blockedTopic(blockedAdapter, "屏蔽这条动态") < 0);

        // The wall is reloaded so it asks the backend again.
        openWall(main);
        Backend.idleUntil(() -> shows(adapter, topicId));
    }

    @Test
    public void publishedDynamicWithTextAndPhotoShowsOnItsMedalsWall() throws Exception {
        signInClubMember("13900000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = main();
        // The bar's child 1 holds the slots; slot 2 is the centre one and its child 0 is the
        // button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigation_bar)).getChildAt(1);
        ((ViewGroup) bar.getChildAt(2)).getChildAt(0).performClick();
        DynamicIssueActivity issue = (DynamicIssueActivity) next(main);
        ViewGroup medals = issue.findViewById(R.id.rl_moment_label);
        // The medals load asynchronously; five are expected.
        Backend.idleUntil(() -> medals.getChildCount() == 5);
        // The fifth medal is chosen; its id comes back in the result asserted below.
        medals.getChildAt(4).performClick();
        ((EditText) issue.findViewById(R.id.et_dynamic_issue_input)).setText("今晚的吉他练习");

        // Row 0 of the empty photo list opens the gallery.
        row(issue.findViewById(R.id.rlv_moment_add_photos), 0).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(issue).getNextStartedActivityForResult();
        assertEquals(188, gallery.requestCode);
        // A one-byte file that is deleted before publishing.
        LocalMedia dropped = photo(issue, "dropped.jpg", new byte[]{1});
        // The kept photo's bytes are compared with what the server serves, so the upload is
        // checked byte for byte.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        LocalMedia kept = photo(issue, "guitar.jpg", photo);
        shadowOf(issue).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(Arrays.asList(dropped, kept)));
        RecyclerView photos = issue.findViewById(R.id.rlv_moment_add_photos);
        // Row 1 holds the kept photo and opens the preview.
        row(photos, 1).performClick();
        Intent preview = shadowOf(issue).getNextStartedActivity();
        assertEquals(BGAPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        row(photos, 0).findViewById(R.id.iv_item_image_dynamic_delete).performClick();
        // The deleted photo is gone; the adapter keeps four slots, the kept photo's path followed
        // by three TAG entries.
        assertEquals(Arrays.asList(kept.getAndroidQToPath(), ImageDynamicAdapter.TAG, ImageDynamicAdapter.TAG,
                ImageDynamicAdapter.TAG), ((ImageDynamicAdapter) photos.getAdapter()).getData());
        assertEquals(issue.getString(R.string.str_dynamic_pic_counts, 1, 4),
                ((TextView) issue.findViewById(R.id.tv_dynamic_issue_pics)).getText().toString());

        ((ViewGroup) issue.findViewById(R.id.tb_fg_home_top)).getChildAt(2).performClick();
        // Toolbar child 2 is the publish action; the screen finishes only after the success toast.
        Backend.idleUntil(() -> toasted("发布动态成功！"));
        assertTrue(issue.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(issue).getResultCode());
        // The result carries the chosen medal's id.
        assertEquals("m5", shadowOf(issue).getResultIntent().getStringExtra(DynamicIssueActivity.TAG));

        MovingAdapter adapter = selectMedal(openWall(main), 4, "今晚的吉他练习");
        DynamicBean mine = adapter.getData().get(0);
        assertEquals("音乐人", mine.getMedalName());
        assertEquals(1, mine.getImgURLList().size());
        // The image URL is read back from the backend to compare its bytes.
        try (InputStream in = new URL(mine.getImgURLList().get(0)).openStream()) {
            assertTrue(Arrays.equals(photo, in.readAllBytes()));
        }
        // its row, reused for a post that carries no image list, keeps no photo of it
        RecyclerView list = main.findViewById(R.id.rlv_fg_medal_dynamics);
        BaseViewHolder shown = (BaseViewHolder) list.getChildViewHolder(row(list, 0));
        // A bean without an image list is appended only for the reuse check and removed afterwards
        // so the data stays as loaded.
        adapter.getData().add(new DynamicBean());
        adapter.bindViewHolder(shown, adapter.getData().size() - 1);
        assertNull(((ViewPager) shown.getView(R.id.vp_item_moving)).getAdapter());
        adapter.getData().remove(adapter.getData().size() - 1);
    }

    @Test
    public void emptyTextIsNotPublished() throws Exception {
        signInClubMember("13900000001");
        // Built directly, since only its own checks are tested.
        DynamicIssueActivity issue = Robolectric.buildActivity(DynamicIssueActivity.class).setup().get();
        ViewGroup medals = issue.findViewById(R.id.rl_moment_label);
        Backend.idleUntil(() -> medals.getChildCount() == 5);
        // A medal is chosen but the text is left empty.
        medals.getChildAt(0).performClick();

        ((ViewGroup) issue.findViewById(R.id.tb_fg_home_top)).getChildAt(2).performClick();
        Backend.idleUntil(() -> toasted("请编辑您此刻的心情"));
        assertFalse(issue.isFinishing());
    }

    @Test
    public void deselectedMedalIsNotPublished() throws Exception {
        signInClubMember("13900000001");
        DynamicIssueActivity issue = Robolectric.buildActivity(DynamicIssueActivity.class).setup().get();
        ViewGroup medals = issue.findViewById(R.id.rl_moment_label);
        Backend.idleUntil(() -> medals.getChildCount() == 5);
        medals.getChildAt(0).performClick();
        // A second tap on the same medal deselects it.
        medals.getChildAt(0).performClick();
        ((EditText) issue.findViewById(R.id.et_dynamic_issue_input)).setText("选了又取消的勋章");

        ((ViewGroup) issue.findViewById(R.id.tb_fg_home_top)).getChildAt(2).performClick();
        Backend.idleUntil(() -> toasted("请选择一个勋章"));
        assertFalse(issue.isFinishing());
    }

    @Test
    public void placeIsPickedWhenLocationIsAllowedAndExplainedWhenDenied() throws Exception {
        signInClubMember("13900000001");
        // Both map permissions are denied up front so the tap has to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Constant.PERMISSION_MAP);
        DynamicIssueActivity issue = Robolectric.buildActivity(DynamicIssueActivity.class).setup().get();
        TextView location = issue.findViewById(R.id.tv_dynamic_issue_location);

        location.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(issue).getNextStartedActivityForResult();
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.intent.getAction());
        // The answer is delivered by hand with both permissions denied.
        issue.onRequestPermissionsResult(asked.requestCode, Constant.PERMISSION_MAP,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Backend.idleUntil(() -> popupText(R.id.tv_pop_permission_content) != null);
        assertEquals("开启定位权限和外部储存权限，才能获取当前位置哦~", popupText(R.id.tv_pop_permission_content));
        // No picker starts after a denial.
        assertNull(shadowOf(issue).getNextStartedActivityForResult());

        // Once granted, the same tap goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.PERMISSION_MAP);
        location.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(issue).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(LocationActivity.REQUEST_CODE, picker.requestCode);
        PoiInfo place = new PoiInfo();
        place.setName("西湖文化广场");
        place.setLocation(new LatLng(30.277, 120.165));
        // The picked place is returned under LocationActivity.TAG and its name is shown.
        shadowOf(issue).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(LocationActivity.TAG, place));
        assertEquals("西湖文化广场", location.getText().toString());
    }

    private static LocalMedia photo(Activity activity, String name, byte[] bytes) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // The Android Q path is set because it is the value the photo adapter holds.
        media.setAndroidQToPath(file.getPath());
        return media;
    }

    /** Signs in the way the session check leaves a finished club member. */
    private static void signInClubMember(String mobile) throws Exception {
        // Login and these flags stand for a finished profile and a club membership, so no wizard
        // or offer gets in the way.
        Backend.clearPrefs();
        Backend.login(mobile, "kk123456");
        SPUtils.getInstance().put("key_login_user_data_finish", true);
        SPUtils.getInstance().put("key_login_account_sex", "MALE");
        SPUtils.getInstance().put(Constant.getSpClubKey(), "true");
    }

    /** Publishes as the signed-in user, straight to the backend. */
    private static void publish(String medalId, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("medalId", medalId);
        params.put("content", content);
        params.put("images", "");
        // The call blocks; asserting the answer code makes a failed publish stop the test here.
        assertEquals(100, (int) ApiModel.getInstance().publishDynamicData(params).blockingFirst().code);
    }

    /** Opens the main screen on the wall's tab, as a link does. */
    private static MainActivity main() {
        // Position 1 opens the wall's tab.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.TAG_POSITION, 1))
                .setup().get();
    }

    /**
     * The wall that {@link #main()} opens on: no tap, whose second load of the first page could land after what a
     * test does next.
     */
    private static MedalFragment2 shownWall(MainActivity main) throws Exception {
        // Waits until the wall fragment exists and is visible.
        Backend.idleUntil(() -> wallOf(main) != null && wallOf(main).isVisible());
        return wallOf(main);
    }

    /** Taps the bar's second slot as a user would (which reloads a shown wall) and returns the wall it shows. */
    private static MedalFragment2 openWall(MainActivity main) throws Exception {
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigation_bar)).getChildAt(1);
        // Slot 1 of the bar is the wall's tab.
        bar.getChildAt(1).performClick();
        Backend.idleUntil(() -> wallOf(main) != null && wallOf(main).isVisible());
        return wallOf(main);
    }

    private static MedalFragment2 wallOf(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MedalFragment2) {
                return (MedalFragment2) fragment;
            }
        }
        return null;
    }

    /** Taps medal {@code index} of the wall's first medal page and waits for its newest dynamic. */
    private static MovingAdapter selectMedal(MedalFragment2 wall, int index, String newest) throws Exception {
        View root = wall.getView();
        // A one-element array lets the lambda hand out the page it found.
        RecyclerView[] page = {null};
        Backend.idleUntil(() -> {
            // The root is laid out on each pass so the medal page's list gets built.
            layout(root);
            page[0] = root.findViewById(R.id.rlv_viewpager_content);
            // The medal page is ready once it shows five medals.
            return page[0] != null && page[0].getAdapter() != null && page[0].getAdapter().getItemCount() == 5;
        });
        MovingAdapter adapter = (MovingAdapter) ((RecyclerView) root.findViewById(R.id.rlv_fg_medal_dynamics)).getAdapter();
        int[] waits = {0};
        long[] shownSince = {0};
        Backend.idleUntil(() -> {
            if (!adapter.getData().isEmpty() && newest.equals(adapter.getData().get(0).getContent())) {
                // the first medal's load, sent with the medal list, may land later still: the list has to stay
                shownSince[0] = shownSince[0] == 0 ? System.currentTimeMillis() : shownSince[0];
                return System.currentTimeMillis() - shownSince[0] > 300;
            }
            shownSince[0] = 0;
            // the first medal's own load may still land after this one: tap again now and then
            if (waits[0]++ % 50 == 0) {
                row(page[0], index).performClick();
            }
            return false;
        });
        return adapter;
    }

    /** The position of the blocked topic with {@code content} in the blocked list, or -1. */
    private static int blockedTopic(LoatheAdapter adapter, String content) {
        // Only TopicDtoBean entries count; the blocked list may also hold other kinds of item.
        for (int i = 0; i < adapter.getData().size(); i++) {
            Object item = adapter.getData().get(i);
            if (item instanceof TopicDtoBean && content.equals(((TopicDtoBean) item).getContent())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean shows(MovingAdapter adapter, String topicId) {
        for (DynamicBean bean : adapter.getData()) {
            if (topicId.equals(bean.getTopicId())) {
                return true;
            }
        }
        return false;
    }

    private static String popupText(int viewId) {
        View view = popupView(viewId);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** Scrolls the list to its end and pulls it up past the footer. */
    private static void pullUp(SmartRefreshLayout refresh, RecyclerView list) throws Exception {
        // Scrolls to the last item and waits until the list can scroll no further.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Backend.idleUntil(() -> !list.canScrollVertically(1));
        long now = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        // The gesture starts 10 pixels above the layout's bottom edge, at its horizontal centre.
        float y = refresh.getHeight() - 10;
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 60 pixels each pull up 600 in total before the finger is lifted at that
        // point.
        for (int step = 1; step <= 10; step++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + step, MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 11, MotionEvent.ACTION_UP, x, y - 600, 0));
    }
}
