package com.torvodex.kankan.ui.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torvodex.kankan.support.Screens.click;
import static com.torvodex.kankan.support.Screens.type;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.ui.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Login: the SMS code the stand-in issued logs in, stores the account and returns RESULT_OK;
 * an empty field or a wrong code is refused with a message; from the launcher, password login
 * goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String MOBILE = "13900000002";

    @Before
    public void loggedOut() {
        Backend.clearPrefs();
    }

    @After
    public void awaitAnswers() throws InterruptedException {
        Backend.awaitAnswers();
    }

    /** The text of the latest toast, also when it is shown with a custom view (blankj ToastUtils). */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // ShadowToast has text only for toasts built with text. A toast that exists but has no
        // text carries its message in its own view, so that view is read. With no toast at all,
        // the result is null.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView message = toast.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void issuedCodeLogsInAndReturnsOk() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_act_login_phone, MOBILE);
        click(login, R.id.tv_act_login_send_code);
        Backend.idleUntil(() -> "验证码已发送".equals(latestToast()));

        type(login, R.id.et_act_login_code, Backend.start().smsCode(MOBILE));
        click(login, R.id.tv_act_login_btn);
        Backend.idleUntil(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(MyApplication.isUserLoggedin());
        assertEquals("20002", MyApplication.getUserAccountId());
        // Besides the session, a successful login also sets this flag in the default prefs.
        assertTrue(SPUtils.getInstance().getBoolean("key_login_user_data_finish"));
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The toast is read right after the click, without waiting, so the empty-field checks must
        // happen before any request.
        click(login, R.id.tv_act_login_btn);
        assertEquals("请输入手机号", latestToast());

        type(login, R.id.et_act_login_phone, MOBILE);
        click(login, R.id.tv_act_login_btn);
        assertEquals("请输入验证码", latestToast());

        type(login, R.id.et_act_login_code, "000000");
        click(login, R.id.tv_act_login_btn);
        Backend.idleUntil(() -> "验证码错误".equals(latestToast()));
        assertFalse(MyApplication.isUserLoggedin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordLoginFromLauncherOpensMain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.TAG_JUMP_MAIN, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Switches the screen to password entry before the password field is typed into.
        click(login, R.id.tv_act_login_switch);
        type(login, R.id.et_act_login_phone, MOBILE);
        type(login, R.id.et_act_login_password, "kk123456");
        click(login, R.id.tv_act_login_btn);
        Backend.idleUntil(login::isFinishing);

        // MainActivity is started on the application, so the intent is read there rather than from
        // the activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MyApplication.isUserLoggedin());
    }
}
