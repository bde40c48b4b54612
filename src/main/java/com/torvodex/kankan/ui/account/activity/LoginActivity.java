/*
 * Signs a user in by phone number in one of three ways: an SMS code that is checked first and then
 * exchanged for a login, a password, or a one-click token passed in through the intent. Every path
 * ends in login(), which either shows the server's error or passes the returned User to
 * saveLoginUser. saveLoginUser writes the account fields to SPUtils and logs into the IM service.
 * It then either opens profile completion for unfinished accounts, or sets RESULT_OK, optionally
 * opens MainActivity, and finishes. The loading dialog opened before a request is closed by
 * whichever observer ends the chain.
 */
package com.torvodex.kankan.ui.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.constant.VideoConfig;
import com.torvodex.kankan.model.User;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.widget.library.constant.Constant;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 手机号登录：验证码登录（未注册的手机号由服务端创建账号）或密码登录。
 * 登录成功返回 RESULT_OK；资料未完成的账号继续填写资料。
 */
public class LoginActivity extends BaseCustomActivity {

    /**
     * 登录成功后是否进入主页（没有可返回的页面时）
     */
    public static final String TAG_JUMP_MAIN = "LoginActivity.Tag.Jump.Main";
    /**
     * 运营商一键登录的 token：有 token 时直接一键登录，失败时留在本页
     */
    public static final String TAG_ONE_PASS_TOKEN = "LoginActivity.Tag.One.Pass.Token";
    /**
     * Sent as the type argument of the SMS code request.
     */
    private static final String SMS_TYPE_LOGIN = "LOGIN";

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private View llCodeContainer;
    private TextView tvSwitch;
    /**
     * False at start, so the page opens in code mode; the switch listener flips it together with
     * the view visibility.
     */
    private boolean isPasswordMode;
    /**
     * Read from TAG_JUMP_MAIN, defaulting to false; saveLoginUser uses it to decide whether to
     * start MainActivity after a successful login.
     */
    private boolean isJumpMain;

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        isJumpMain = getIntent().getBooleanExtra(TAG_JUMP_MAIN, false);
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.login_title);
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, view -> finish());
        etPhone = findViewById(R.id.et_act_login_phone);
        etCode = findViewById(R.id.et_act_login_code);
        etPassword = findViewById(R.id.et_act_login_password);
        llCodeContainer = findViewById(R.id.ll_act_login_code_container);
        tvSwitch = findViewById(R.id.tv_act_login_switch);
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_act_login_send_code).setOnClickListener(v -> sendSmsCode());
        findViewById(R.id.tv_act_login_btn).setOnClickListener(v -> doLogin());
        // Flips between code and password entry: password mode hides the code row and shows the
        // password field, and the switch text offers the other mode.
        tvSwitch.setOnClickListener(v -> {
            isPasswordMode = !isPasswordMode;
            llCodeContainer.setVisibility(isPasswordMode ? View.GONE : View.VISIBLE);
            etPassword.setVisibility(isPasswordMode ? View.VISIBLE : View.GONE);
            tvSwitch.setText(isPasswordMode ? R.string.login_by_code : R.string.login_by_password);
        });
    }

    @Override
    public void initData() {
        // A one-click token skips the form; if that login fails, login() closes the dialog and the
        // user stays here to enter a phone number.
        String token = getIntent().getStringExtra(TAG_ONE_PASS_TOKEN);
        if (token != null) {
            DialogLoadingUtil.showLoadingDialog(this);
            login(ApiModel.getInstance().setonePass(token));
        }
    }

    @Override
    protected boolean isNeedColorStatusBar() {
        return true;
    }

    private void sendSmsCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.login_phone_empty);
            return;
        }
        // No loading dialog is shown here; code 100 is the only response treated as sent, and any
        // other code goes to serviceException.
        ApiModel.getInstance().getSMSCodeInfo(phone, SMS_TYPE_LOGIN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<Boolean>>() {
                    @Override
                    public void onNext(ResultResponse<Boolean> response) {
                        if (response.code == 100) {
                            ToastUtils.showShort(R.string.login_code_sent);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void doLogin() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Unlike the phone and code, the password is not trimmed, so leading or trailing spaces
        // are sent as typed.
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.login_phone_empty);
            return;
        }
        // The phone is checked first in both modes; password mode then needs only a non-empty
        // password and calls login directly, without the SMS check.
        if (isPasswordMode) {
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort(R.string.login_password_empty);
                return;
            }
            DialogLoadingUtil.showLoadingDialog(this);
            login(ApiModel.getInstance().getPwdLoginInfo(phone, password));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(R.string.login_code_empty);
            return;
        }
        DialogLoadingUtil.showLoadingDialog(this);
        //先校验验证码，通过后再登录
        ApiModel.getInstance().checkSMSCodeInfo(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<Boolean>>() {
                    @Override
                    public void onNext(ResultResponse<Boolean> response) {
                        // Only code 100 with data TRUE continues, reusing the same phone and code
                        // for the login request; the dialog stays open across both requests and
                        // login() closes it. Code 100 with false or null data means a wrong code.
                        if (response.code == 100 && Boolean.TRUE.equals(response.data)) {
                            login(ApiModel.getInstance().getMobileLoginInfo(phone, code));
                            return;
                        }
                        DialogLoadingUtil.closeLoadingDialog();
                        if (response.code == 100) {
                            ToastUtils.showShort(R.string.login_code_wrong);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shared by the one-click, password and code paths: subscribes on io, observes on the main
     * thread, closes the loading dialog on every outcome, and hands the user to saveLoginUser only
     * when code is 100 and data is present.
     */
    private void login(Observable<ResultResponse<User>> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<User>>() {
                    @Override
                    public void onNext(ResultResponse<User> response) {
                        DialogLoadingUtil.closeLoadingDialog();
                        if (response.code == 100 && response.data != null) {
                            saveLoginUser(response.data);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 保存登录账号（MyApplication.isUserLoggedin 等读取），登录云信，然后返回或继续填写资料
     */
    private void saveLoginUser(User user) {
        SPUtils sp = SPUtils.getInstance();
        // These keys are written before the finished check, so an account sent on to profile
        // completion is still stored as logged in.
        sp.put("key_login_accountId", user.getAccountId());
        sp.put("key_login_sessionId", user.getSessionId());
        sp.put("key_login_user_video_status", user.getVideoAuthStatus());
        sp.put("key_login_user_data_finish", user.isFinished());
        sp.put("key_login_visit_other_right", NumberUtils.parseBoolean(user.getCheckVisited(), false));
        // The IM password is the lowercase hex MD5 of the session id, paired with the account id
        // as the IM account.
        NIMClient.getService(AuthService.class).login(new LoginInfo(user.getAccountId(),
                EncryptUtils.encryptMD5ToString(user.getSessionId()).toLowerCase()));
        // Unfinished accounts go to the profile step and this page finishes without setResult, so
        // the caller gets no RESULT_OK on this path; sex, club flag and video config are not saved
        // either.
        if (!user.isFinished()) {
            startActivity(new Intent(this, SexAgeAndNameActivity.class));
            finish();
            return;
        }
        String[] sexArray = getResources().getStringArray(R.array.SexEnum);
        // Sex is stored only when it equals the first or second SexEnum entry; any other value,
        // including null, leaves the stored sex unchanged.
        if (TextUtils.equals(user.getSex(), sexArray[0]) || TextUtils.equals(user.getSex(), sexArray[1])) {
            sp.put("key_login_account_sex", user.getSex());
        }
        sp.put(Constant.getSpClubKey(), user.getCheckClubMember());
        VideoConfig.getInstance().setVideoConfigBean(user.getVideoChat());
        setResult(RESULT_OK);
        // OnePassUtil sets isJumpMain only from the splash screen, where nothing sits behind this
        // page; closePreviousMainAct runs before the new MainActivity starts, and the page
        // finishes either way.
        if (isJumpMain) {
            closePreviousMainAct();
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
