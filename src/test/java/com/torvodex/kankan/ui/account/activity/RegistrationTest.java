/*
 * Drives one new number through the login screen, the profile wizard and the head-photo upload
 * under Robolectric, then reads the saved profile back through ApiModel. Each screen is built from
 * the Intent the previous screen started, so the three sections must run in order: the wizard uses
 * the Intent recorded after login finishes, and the upload screen uses the one the wizard starts.
 * Asynchronous answers are awaited with Backend.idleUntil, and the After hook waits for answers
 * still pending so they cannot spill into another test.
 */
package com.torvodex.kankan.ui.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torvodex.kankan.support.Screens.click;
import static com.torvodex.kankan.support.Screens.type;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.ui.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Registration: a new number signs in by SMS code and lands in the profile wizard; nickname,
 * sex, birthday, height and weight, then a cropped head photo are uploaded and registered, and the
 * main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * One number is used to request the code, to read it back from Backend and to type it, so all
     * three must agree.
     */
    private static final String MOBILE = "13700000201";

    /**
     * Takes the next Intent recorded by the shadow application; each call consumes one and returns
     * null when the queue is empty, which the poll for the main screen depends on.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void awaitAnswers() throws InterruptedException {
        Backend.awaitAnswers();
    }

    @Test
    public void newNumberRegistersAndOpensMain() throws Exception {
        // Local preferences are reset so the login starts with no stored session.
        Backend.clearPrefs();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_act_login_phone, MOBILE);
        click(login, R.id.tv_act_login_send_code);
        // The SMS code arrives asynchronously, so the test idles until Backend holds one for this
        // number before typing it.
        Backend.idleUntil(() -> Backend.start().smsCode(MOBILE) != null);
        type(login, R.id.et_act_login_code, Backend.start().smsCode(MOBILE));
        click(login, R.id.tv_act_login_btn);
        // The login screen finishing is the sign that it has started its next screen.
        Backend.idleUntil(login::isFinishing);
        Intent wizard = nextStarted();
        assertEquals(SexAgeAndNameActivity.class.getName(), wizard.getComponent().getClassName());

        SexAgeAndNameActivity profile = Robolectric.buildActivity(SexAgeAndNameActivity.class, wizard).setup().get();
        type(profile, R.id.et_act_sex_age_nick, "小雨");
        click(profile, R.id.rb_act_sex_age_female);
        click(profile, R.id.tv_act_sex_age_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 here appears as "05" in the birthday
        // asserted at the end.
        picker.updateDate(1996, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the dialog's button queued before the form is
        // filled further.
        shadowOf(Looper.getMainLooper()).idle();
        type(profile, R.id.et_act_sex_age_height, "165");
        type(profile, R.id.et_act_sex_age_weight, "50");
        click(profile, R.id.tv_act_sex_age_next);
        Intent head = nextStarted();
        assertEquals(UpLoadHeadActivity.class.getName(), head.getComponent().getClassName());

        // Permissions are granted before the activity is created so the camera tap goes on to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpLoadHeadActivity upload = Robolectric.buildActivity(UpLoadHeadActivity.class, head).setup().get();
        click(upload, R.id.rl_upload_head_camara);
        // The picker is started for a result; its Intent is kept so the chosen photo can be
        // delivered back to it.
        Intent gallery = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The same start is also queued as a plain started activity; draining it here keeps the
        // later poll from returning the picker instead of the main screen.
        nextStarted();
        // A real 30 by 50 PNG is written to the cache so the upload has an actual file to read.
        File photo = new File(upload.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // The cut path is set to the same file, as for a cropped result from the picker.
        media.setCutPath(photo.getPath());
        shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        // Waits until the photo has been taken in and the start button is enabled.
        Backend.idleUntil(() -> upload.findViewById(R.id.tv_upload_head_start).isEnabled());
        click(upload, R.id.tv_upload_head_start);
        // A one-element array lets the lambda store the Intent it polls for, since each poll
        // consumes from the queue.
        Intent[] main = new Intent[1];
        Backend.idleUntil(() -> (main[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());

        // The profile is read back from the backend rather than from the screens, so the
        // assertions check what was registered.
        UserInfoBean user = ApiModel.getInstance().getUserInfo().blockingFirst().data;
        assertEquals("小雨", user.getNickName());
        assertEquals("FEMALE", user.getSex());
        assertEquals("1996-05-20", user.getBirthday());
        assertEquals("165", user.getHeight());
        assertEquals("50", user.getWeight());
        assertTrue(SPUtils.getInstance().getBoolean("key_login_user_data_finish"));
    }
}
