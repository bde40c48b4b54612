/*
 * Runs the settings screen. It offers feedback sent through a presenter, a link to the
 * blocked-users list, account closure confirmed with an SMS code, and logout. The blocked,
 * close-account and logout rows are hidden when no user is logged in. The SMS and closure calls
 * are subscribed on the io scheduler, observed on the main thread and added to one
 * CompositeDisposable. onDestroy clears that container and unsubscribes the presenter. Closing the
 * account and logging out both end in doLoginOut, which resets login status, logs out of the
 * messaging service and relaunches the app's launch activity in a cleared task.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.ui.mine.contract.FeedBackContract;
import com.torvodex.kankan.ui.mine.presenter.FeedBackPresenter;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置：意见反馈、已屏蔽的人、注销账号（短信验证码）、退出登录
 */
public class SettingsActivity extends BaseCustomActivity implements FeedBackContract.View {

    /**
     * Type value sent with the SMS request made from the close-account dialog.
     */
    private static final String SMS_TYPE_CLOSE_ACCOUNT = "CLOSE_ACCOUNT";

    private FeedBackPresenter presenter;
    /**
     * Holds the SMS and close-account subscriptions so onDestroy can dispose any that are still
     * running.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public int getContentView() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.mine_settings);
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, view -> finish());
        // 账号相关的入口只对登录用户显示
        int loginVis = MyApplication.isUserLoggedin() ? View.VISIBLE : View.GONE;
        findViewById(R.id.tv_act_settings_blocked).setVisibility(loginVis);
        findViewById(R.id.tv_act_settings_close_account).setVisibility(loginVis);
        findViewById(R.id.tv_act_settings_logout).setVisibility(loginVis);
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_act_settings_feedback).setOnClickListener(v -> showFeedbackDialog());
        findViewById(R.id.tv_act_settings_blocked).setOnClickListener(v ->
                startActivity(new Intent(this, LoatheActivity.class)));
        findViewById(R.id.tv_act_settings_close_account).setOnClickListener(v -> showCloseAccountDialog());
        // Logout asks for confirmation first. The cancel button has a null listener, so it only
        // dismisses the dialog.
        findViewById(R.id.tv_act_settings_logout).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.settings_logout_confirm)
                .setPositiveButton(R.string.ensure, (dialog, which) -> doLoginOut())
                .setNegativeButton(R.string.cancel, null)
                .show());
    }

    @Override
    public void initData() {
        // Created here and released in onDestroy through unSubscribe.
        presenter = new FeedBackPresenter(this);
    }

    private void showFeedbackDialog() {
        // The input box is built in code rather than inflated, and the positive-button lambda
        // reads it directly.
        EditText etContent = new EditText(this);
        etContent.setHint(R.string.settings_feedback_hint);
        etContent.setMinLines(3);
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_feedback)
                .setView(etContent)
                .setPositiveButton(R.string.ensure, (dialog, which) -> {
                    // The text is trimmed, so input that is only whitespace counts as empty.
                    String content = etContent.getText().toString().trim();
                    // Empty input only shows the hint as a toast. The dialog still closes, because
                    // an AlertDialog button dismisses the dialog after its listener runs.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showRoundRectToast(getString(R.string.settings_feedback_hint));
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("content", content);
                    DialogLoadingUtil.showLoadingDialog(this);
                    presenter.commitFeedBackInfo(map);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void showFeedBackResult(String code) {
        // Only the code "100" shows the success toast; any other code is ignored by this method.
        if (TextUtils.equals("100", code)) {
            ToastUtils.showRoundRectToast(getString(R.string.settings_feedback_done));
        }
    }

    private void showCloseAccountDialog() {
        // Inflated without a parent because the AlertDialog attaches it as the dialog's view.
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_close_account, null);
        EditText etPhone = content.findViewById(R.id.et_dialog_close_account_phone);
        EditText etCode = content.findViewById(R.id.et_dialog_close_account_code);
        // The send-code button sits inside the dialog, so a code can be requested without closing
        // it. The phone number is read at click time.
        content.findViewById(R.id.tv_dialog_close_account_send_code).setOnClickListener(v ->
                sendSmsCode(etPhone.getText().toString().trim()));
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_close_account)
                .setMessage(R.string.settings_close_account_desc)
                .setView(content)
                .setPositiveButton(R.string.settings_close_account, (dialog, which) ->
                        closeAccount(etPhone.getText().toString().trim(), etCode.getText().toString().trim()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void sendSmsCode(String phone) {
        // An empty phone number stops here, before any request is made.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showRoundRectToast(getString(R.string.login_phone_empty));
            return;
        }
        // Added to mDisposable so leaving the screen disposes a pending request and no toast fires
        // afterwards.
        mDisposable.add(ApiModel.getInstance().getSMSCodeInfo(phone, SMS_TYPE_CLOSE_ACCOUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResultResponse<Boolean>>() {
                    @Override
                    public void onNext(ResultResponse<Boolean> response) {
                        if (response.code == 100) {
                            ToastUtils.showRoundRectToast(getString(R.string.login_code_sent));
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
                }));
    }

    private void closeAccount(String phone, String code) {
        // Both fields are required. The same empty-code message is shown whether the phone number
        // or the code is missing.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtils.showRoundRectToast(getString(R.string.login_code_empty));
            return;
        }
        DialogLoadingUtil.showLoadingDialog(this);
        mDisposable.add(ApiModel.getInstance().closeAccount(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResultResponse<Boolean>>() {
                    @Override
                    public void onNext(ResultResponse<Boolean> response) {
                        DialogLoadingUtil.closeLoadingDialog();
                        // Closure counts as done only when code is 100 and data is Boolean.TRUE.
                        // For example, code 100 with null or false data goes to the service-error
                        // branch.
                        if (response.code == 100 && Boolean.TRUE.equals(response.data)) {
                            // A successful closure reuses the logout path, so local state is reset
                            // and the app is relaunched.
                            doLoginOut();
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
                }));
    }

    /**
     * 退出登录，清空页面栈后从启动页重新进入
     */
    private void doLoginOut() {
        MyApplication.setLoginOutStatus();
        NIMClient.getService(AuthService.class).logout();
        // getLaunchIntentForPackage returns this app's launcher entry, or null if there is none.
        // NEW_TASK together with CLEAR_TASK wipes the current task, so back cannot return to this
        // screen.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // finish runs even when no launch intent was found, so this screen always closes.
        finish();
    }

    @Override
    protected void onDestroy() {
        // clear disposes every pending call but leaves the container usable.
        mDisposable.clear();
        presenter.unSubscribe();
        super.onDestroy();
    }
}
