/*
 * Tests EditInfoActivity by reaching it the way a user does. openEdit logs in through
 * MineTest.openMine, clicks the mine tab's edit entry and builds the activity from the intent the
 * app started. Inputs go through the EditText views, the wheel dialogs pickWheels drives, the
 * photo list, the tag flow layouts and the confirm dialogs. save clicks the header's right text
 * and polls until the activity finishes. Results are read back from the server with
 * MineTest.serverUser, and in one case on the mine page kept in MineTest.mainController.
 */
package com.torvodex.kankan.ui.mine;

import static com.torvodex.kankan.ui.mine.MineTest.clickForActivity;
import static com.torvodex.kankan.ui.mine.MineTest.openMine;
import static com.torvodex.kankan.ui.mine.MineTest.serverUser;
import static com.torvodex.kankan.ui.mine.MineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torvodex.kankan.support.Screens.click;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.luck.picture.lib.PictureSelectorActivity;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.support.Gallery;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.ui.mine.activity.EditInfoActivity;
import com.torvodex.kankan.widget.CustomTagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Profile editing (EditInfoActivity) as the mine tab opens it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EditInfoTest {

    @Before
    public void clear() {
        Backend.clearPrefs();
    }

    @After
    public void awaitAnswers() throws InterruptedException {
        Backend.awaitAnswers();
    }

    /** Opens the mine tab as this user, then "edit my info" from there. */
    private static EditInfoActivity openEdit(String mobile, String nickName) throws Exception {
        // openMine returns only once the page shows this nickname, so the profile has loaded
        // before the edit entry is clicked. The intent it yields carries that profile to
        // EditInfoActivity.
        MainActivity main = openMine(mobile, nickName);
        Intent intent = clickForActivity(main, R.id.tv_fg_mine_edit_data);
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
        // Idling after setup lets the activity fill its fields before tests read the text views.
        idle();
        return edit;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a wheel picker and picks these positions, one per wheel. */
    private static void pickWheels(Activity activity, int containerId, int... positions) {
        // The click shows the wheel dialog, and ShadowDialog.getLatestDialog returns only the
        // newest one, so pickers must be opened one at a time.
        click(activity, containerId);
        Dialog popup = ShadowDialog.getLatestDialog();
        ViewGroup wheels = popup.findViewById(R.id.ll_pop_wheel_container);
        // Wheel i is set to positions[i], an index into that wheel's range rather than the shown
        // value. The year 1995 is passed as 1995 - 1969 = 26, and wheels with no position given
        // keep their value.
        for (int i = 0; i < positions.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(positions[i]);
        }
        // Ensure writes the wheels' values into the form, and idling lets the text views update
        // before the caller asserts.
        popup.findViewById(R.id.tv_pop_wheel_ensure).performClick();
        idle();
    }

    private static void save(EditInfoActivity edit) throws InterruptedException {
        // save returns only once the activity is finishing, which the tests take as the upload and
        // save having gone through.
        click(edit, R.id.tv_headerview_right_txt);
        Backend.idleUntil(edit::isFinishing);
    }

    @Test
    public void editedNicknameAndBirthdayReachTheServerAndShowOnMine() throws Exception {
        EditInfoActivity edit = openEdit("13800000008", "米粒");
        // The stored birthday is shown as year/month/day with the month and day padded to two
        // digits.
        assertEquals("1993年/04月/13日", text(edit, R.id.tv_act_edit_info_birthday));
        ((EditText) edit.findViewById(R.id.et_act_edit_info_nick)).setText("米粒儿");
        // Indexes 26, 2 and 6 give 1995, 03 and 07, so the month and day wheels start at 1. The
        // star sign is recomputed from the new date as 双鱼座.
        pickWheels(edit, R.id.ll_act_edit_info_birthday_container, 1995 - 1969, 2, 6);
        assertEquals("1995年/03月/07日", text(edit, R.id.tv_act_edit_info_birthday));
        assertEquals("双鱼座", text(edit, R.id.tv_act_edit_info_astro));
        save(edit);

        // The server keeps the birthday as yyyy-MM-dd and stores the computed constellation with
        // it.
        UserInfoBean user = serverUser();
        assertEquals("米粒儿", user.getNickName());
        assertEquals("1995-03-07", user.getBirthday());
        assertEquals("双鱼座", user.getConstellation());
        // Back on the mine tab, the page reloads and shows the new name.
        MineTest.mainController.pause().resume();
        // Pausing and resuming the MainActivity from openMine makes the mine page reload. The name
        // is polled because that reload answers asynchronously.
        Backend.idleUntil(() -> text(MineTest.mainController.get(), R.id.tv_fg_mine_name).equals("米粒儿"));
    }

    @Test
    public void pickedValuesAreSavedAsServerCodesAndAnEmptiedNicknameIsKept() throws Exception {
        // The nickname is emptied, yet the server keeps the old one after the save, while the
        // picks below are all sent.
        EditInfoActivity edit = openEdit("13800000013", "栗子");
        ((EditText) edit.findViewById(R.id.et_act_edit_info_nick)).setText("");
        // Height and weight indexes are offsets from each wheel's first value: 175 - 150 = 25 is
        // 175cm and 60 - 35 = 25 is 60.
        pickWheels(edit, R.id.ll_act_edit_info_height_container, 175 - 150);
        pickWheels(edit, R.id.ll_act_edit_info_weight_container, 60 - 35);
        pickWheels(edit, R.id.ll_act_edit_info_income_container, 2);
        pickWheels(edit, R.id.ll_act_edit_info_education_container, 3);
        // Province and city index 0 both pick the first entry of their wheels.
        pickWheels(edit, R.id.ll_act_edit_info_home_container, 0, 0);
        assertEquals("175cm", text(edit, R.id.tv_act_edit_info_height));
        assertEquals("5千-8千", text(edit, R.id.tv_act_edit_info_income));
        // A city named as its province is not repeated.
        assertEquals("北京市", text(edit, R.id.tv_act_edit_info_home));
        save(edit);

        UserInfoBean user = serverUser();
        // Picks reach the server as codes rather than shown labels, for example 5千-8千 as
        // FROM_5K_TO_8K. The home region arrives as the code pair 110000 and 110100.
        assertEquals("栗子", user.getNickName());
        assertEquals("175", user.getHeight());
        assertEquals("60", user.getWeight());
        assertEquals("FROM_5K_TO_8K", user.getIncome());
        assertEquals("MASTER", user.getEducation());
        assertEquals("110000", user.getHomeProvince());
        assertEquals("110100", user.getHomeCity());
    }

    @Test
    public void withoutAProfileItLoadsOneAndReloadsAfterAFailure() throws Exception {
        // The session id is saved and removed after login, so the first profile load fails. The
        // page then shows its empty layout and keeps the form INVISIBLE.
        Backend.login("13800000001", "kk123456");
        String session = SPUtils.getInstance().getString("key_login_sessionId");
        SPUtils.getInstance().remove("key_login_sessionId");
        // As links and the audit-failure popup open it: with no profile in the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInfoActivity.class);
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
        Backend.idleUntil(() -> edit.findViewById(R.id.ctl_empty_layout_root).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.nsl_act_edit_info).getVisibility());

        // Putting the session back and tapping reload lets the profile load. The form turns
        // VISIBLE with the account's nickname, and the header action reads the save string.
        SPUtils.getInstance().put("key_login_sessionId", session);
        click(edit, R.id.tv_act_edit_info_reload);
        Backend.idleUntil(() -> edit.findViewById(R.id.nsl_act_edit_info).getVisibility() == View.VISIBLE);
        assertEquals("小雨", text(edit, R.id.et_act_edit_info_nick));
        assertEquals(edit.getString(R.string.save), text(edit, R.id.tv_headerview_right_txt));
        // The hometown codes are named from the assets' region list.
        Backend.idleUntil(() -> text(edit, R.id.tv_act_edit_info_home).equals("浙江省杭州市"));
    }

    @Test
    public void pickedPhotosAreUploadedAndSaved() throws Exception {
        // Gallery.put gives the picker an image, which MineTest.pickImage selects.
        Gallery.put();
        EditInfoActivity edit = openEdit("13800000010", "阿紫");
        RecyclerView photos = edit.findViewById(R.id.rlv_act_edit_info_photo);
        // The first cell holds the photo, the second is the add cell.
        photos.getChildAt(1).performClick();
        // Robolectric does not deliver activity results itself, so the picker's result is fed back
        // with receiveResult. No save click follows: the pick alone must lead to the upload and
        // the activity finishing.
        Intent pickerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PictureSelectorActivity picker = MineTest.pickImage(pickerIntent);
        shadowOf(edit).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Backend.idleUntil(edit::isFinishing);

        UserInfoBean user = serverUser();
        // The existing photo stays first, and the uploaded one is appended with an http URL.
        assertEquals(2, user.getUserPhoto().size());
        assertTrue(user.getUserPhoto().get(0).endsWith("u10010a.jpg"));
        assertTrue(user.getUserPhoto().get(1).startsWith("http"));
    }

    @Test
    public void tagsFromTheSystemListAndDeletedOnesAreSaved() throws Exception {
        EditInfoActivity edit = openEdit("13800000011", "清欢");
        CustomTagFlowLayout mine = edit.findViewById(R.id.flow_act_edit_info_sign);
        CustomTagFlowLayout system = edit.findViewById(R.id.flow_act_edit_info_system_label);
        // Tapping two system tags adds both to the user's flow. The flow then has three children,
        // counting the input.
        system.getItemView(0).performClick();
        system.getItemView(1).performClick();
        // Two tags and the input for a new one.
        assertEquals(3, mine.getChildCount());

        // A long click on the first own tag shows a delete popup, and clicking its content removes
        // that tag and unchecks the matching system tag. Only the second pick, 摄影, is then saved.
        mine.getItemView(0).performLongClick();
        PopupWindow deletePop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(deletePop.isShowing());
        deletePop.getContentView().performClick();
        assertEquals(2, mine.getChildCount());
        assertFalse(system.getItemView(0).isChecked());
        save(edit);

        assertEquals(Arrays.asList("摄影"), serverUser().getPersonalLabel());
    }

    @Test
    public void leavingWithChangesAsksFirst() throws Exception {
        EditInfoActivity edit = openEdit("13800000001", "小雨");
        ((EditText) edit.findViewById(R.id.et_act_edit_info_friend_said)).setText("周末去爬山");
        // With an unsaved change, the header's back shows a dialog instead of finishing. Its
        // cancel leaves without saving, so the server signature keeps its old value.
        click(edit, R.id.fl_headerview_left_logo_container);
        assertFalse(edit.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.tv_pop_edit_hint_cancel).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("喜欢旅行和拍照", serverUser().getPersonalSignature());

        // Unchanged, it leaves at once.
        EditInfoActivity again = openEdit("13800000001", "小雨");
        // A fresh EditInfoActivity from a new openMine, with nothing changed, finishes on the
        // first back tap.
        click(again, R.id.fl_headerview_left_logo_container);
        assertTrue(again.isFinishing());
    }

    @Test
    public void aRejectedCoverStopsTheSave() throws Exception {
        // For this account the save click shows a dialog titled 头像审核 instead of saving. The
        // activity stays open and the server nickname is unchanged.
        EditInfoActivity edit = openEdit("13900000003", "大鹏");
        ((EditText) edit.findViewById(R.id.et_act_edit_info_nick)).setText("大鹏鹏");
        click(edit, R.id.tv_headerview_right_txt);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("头像审核", ((android.widget.TextView) ask.findViewById(R.id.tv_pop_edit_hint_title)).getText().toString());
        assertFalse(edit.isFinishing());
        assertEquals("大鹏", serverUser().getNickName());
    }
}
