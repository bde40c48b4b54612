/*
 * Shown on first launch with a login button, then a sex choice that leads into MainActivity.
 * Pressing the button asks for location permission and continues whatever the answer is. It shows
 * an agreement popup for one channel, then swaps to the sex panel; pressing back from the sex
 * panel swaps back. Picking a sex clears the first-launch flag that makes SplashActivity route
 * here. Colours and images follow the online-audit flag, which the initial-data request started in
 * initData may change.
 */
package com.torvodex.kankan.ui.splash.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.SplashResult;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.ui.web.WebViewActivity;
import com.torvodex.kankan.widget.library.constant.Constant;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.PermissionUtils;
import com.torvodex.kankan.widget.popup.AgreeMentPopup;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 首次启动时从SplashActivity跳转进入
 */
public class SplashLoginActivity extends BaseCustomActivity {

    @BindView(R.id.btn_splash_page_regist)
    Button btnLogin;
    @BindView(R.id.iv_act_splash_page_icon)
    ImageView ivSplashTopImg;
    @BindView(R.id.ll_act_splash_page_agreement_container)
    View llAgreementContainer;
    @BindView(R.id.tv_splash_page_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_splash_page_privacy)
    TextView tvPrivacy;
    @BindView(R.id.tv_splash_page_hint01)
    TextView tvPageHint01;
    @BindView(R.id.tv_splash_page_hint02)
    TextView tvPageHint02;
    @BindView(R.id.tv_splash_page_hint03)
    TextView tvPageHint03;
    @BindView(R.id.ctl_act_splash_page_sex)
    ConstraintLayout ctlSexContainer;
    @BindView(R.id.tv_act_sex_select_male)
    TextView tvMaleDir;
    @BindView(R.id.iv_act_sex_select_male)
    ImageView ivMaleImg;
    @BindView(R.id.tv_act_sex_select_female)
    TextView tvFemaleDir;
    @BindView(R.id.iv_act_sex_select_female)
    ImageView ivFemaleImg;
    @BindView(R.id.ctl_act_splash_page_login)
    ConstraintLayout ctlRoot;
    /**
     * Subscription of the initial-data request, kept so that onDestroy can cancel it.
     */
    private Disposable mInitDisposable;

    @Override
    public int getContentView() {
        return R.layout.activity_splash_page;
    }

    @Override
    public void initListener() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        // Starts in the login-button view; setViewVisibility(false) also applies the channel hint.
        setViewVisibility(false);
        setChannelHint();
    }

    /**
     * 切换显示性别选择界面或登录按钮界面
     */
    private void setViewVisibility(boolean isSexSelectShow) {
        // Audit mode true gives a white background with dark text and outlines; false gives the
        // night background with white text.
        boolean isOnLineAudit = MyApplication.isOnLineAudit(true);
        if (isOnLineAudit) {
            ctlRoot.setBackgroundColor(Color.WHITE);
            ivMaleImg.setBackgroundResource(R.drawable.oval_black_bg_shape);
            ivFemaleImg.setBackgroundResource(R.drawable.oval_black_bg_shape);
            tvMaleDir.setTextColor(ContextCompat.getColor(this, R.color.black_02));
            tvFemaleDir.setTextColor(ContextCompat.getColor(this, R.color.black_02));
        } else {
            ctlRoot.setBackgroundResource(R.mipmap.bg_cloud_night);
            ivMaleImg.setBackgroundResource(R.drawable.oval_bg_shape);
            ivFemaleImg.setBackgroundResource(R.drawable.oval_bg_shape);
            tvMaleDir.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            tvFemaleDir.setTextColor(ContextCompat.getColor(this,R.color.colorWhite));
        }



        // The two panels exclude each other. Showing the sex panel hides the top image, the button
        // and the agreement row. The reverse shows the image and button, re-applies the channel
        // hint and removes the sex panel from layout with GONE.
        if (isSexSelectShow) {
            ivSplashTopImg.setVisibility(View.INVISIBLE);
            btnLogin.setVisibility(View.INVISIBLE);
            llAgreementContainer.setVisibility(View.INVISIBLE);
            ctlSexContainer.setVisibility(View.VISIBLE);
        } else {
            ivSplashTopImg.setVisibility(View.VISIBLE);
            if (isOnLineAudit) {
                ivSplashTopImg.setImageResource(R.mipmap.ic_splash_window_temp);
            } else {
                ivSplashTopImg.setImageResource(R.mipmap.ic_splash_window_white_title);
            }

            btnLogin.setVisibility(View.VISIBLE);
            setChannelHint();
            ctlSexContainer.setVisibility(View.GONE);
        }

    }

    private void setChannelHint() {
        String channel = MyApplication.getContext().getChannelValue();
        // The agreement row appears only for a channel equal to "yingyongbao" ignoring case, and
        // empty or other channels hide it. Its two links open the user agreement and privacy
        // policy URLs in WebViewActivity.
        if (TextUtils.isEmpty(channel)) {
            llAgreementContainer.setVisibility(View.GONE);
        } else if (channel.equalsIgnoreCase("yingyongbao")) {
            llAgreementContainer.setVisibility(View.VISIBLE);
            tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvAgreement.setOnClickListener(v ->
                    WebViewActivity.lanuch(SplashLoginActivity.this, ApiModel.getInstance().getUserAgreementUrl())
            );
            tvPrivacy.setOnClickListener(v ->
                    WebViewActivity.lanuch(SplashLoginActivity.this, ApiModel.getInstance().getPrivacyPolicyUrl())
            );
        } else {
            llAgreementContainer.setVisibility(View.GONE);
        }
        // Uses the same audit-based colour rule as setViewVisibility, applied to both links and
        // the three hint texts.
        int textColor;
        if (MyApplication.isOnLineAudit(true)) {
            textColor = ContextCompat.getColor(this,R.color.black_02);
        } else {
            textColor = ContextCompat.getColor(this,R.color.colorWhite);
        }

        tvAgreement.setTextColor(textColor);
        tvPrivacy.setTextColor(textColor);
        tvPageHint01.setTextColor(textColor);
        tvPageHint02.setTextColor(textColor);
        tvPageHint03.setTextColor(textColor);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        //拉去初始信息，固定key
        getInitKeysFromServer();
    }

    private void getInitKeysFromServer() {
        // The request runs on the io scheduler and delivers on the main thread, so saveInitInfo
        // and the audit flag change run on the UI thread.
        ApiModel.getInstance().getSplashData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultResponse<SplashResult>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mInitDisposable = d;
            }

            @Override
            public void onNext(ResultResponse<SplashResult> response) {
                saveInitInfo(response.code, response.data);
            }

            @Override
            public void onError(Throwable e) {
                // On failure, audit mode falls back to off, which selects the night theme on the
                // next setViewVisibility call.
                MyApplication.setOnLineAudit(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @OnClick(R.id.btn_splash_page_regist)
    public void doAccountLogin() {
        applyForLBSPermissions();
    }

    /**
     * 权限与渠道判断
     */
    private void applyForLBSPermissions() {
        if (PermissionUtils.isPermissionGranted(this, Constant.PERMISSION_LOCATIONS)) {
            doNextByGetLBSPermission();
        } else {
            // The permission result is ignored, so granted or denied, the flow continues and
            // location permission never blocks reaching the sex panel.
            new RxPermissions(this)
                    .request(Constant.PERMISSION_LOCATIONS)
                    .subscribe(granted -> {
                        //弹窗回调：弹窗点击授权（通/未）
                        doNextByGetLBSPermission();
                    });
        }
    }

    /**
     * 提示渠道协议
     */
    private void doNextByGetLBSPermission() {
        String channel = MyApplication.getContext().getChannelValue();
        // An exact, case-sensitive match on "mj_kankan_yingyongbao" shows the agreement popup.
        // Consent goes to the sex panel, while cancel only dismisses the popup and leaves the
        // login-button view. Other channels go straight to the sex panel.
        if (TextUtils.equals(channel, "mj_kankan_yingyongbao")) {
            AgreeMentPopup popup = new AgreeMentPopup(this);
            popup.setOnConsentSelectPopupListener(new AgreeMentPopup.OnConsentSelectPopupListener() {
                @Override
                public void selectedConsent() {
                    popup.dismiss();
                    setViewVisibility(true);
                }

                @Override
                public void selectedCancel() {
                    popup.dismiss();
                }
            });
            popup.showPopupWindow();
        } else {
            setViewVisibility(true);
        }
    }

    @OnClick({R.id.ll_act_sex_select_male, R.id.iv_act_sex_select_male})
    public void doSelectMale(View view) {
        // Clearing key_first_splash makes later launches of SplashActivity take the session-check
        // path instead of coming here. SexEnum index 0 becomes both the visitor sex and the stored
        // account sex.
        SPUtils.getInstance("magnify_class").put("key_first_splash", false);
        String[] sexArray = getResources().getStringArray(R.array.SexEnum);
        MyApplication.getContext().setVisitorSex(sexArray[0]);
        SPUtils.getInstance().put("key_login_account_sex", sexArray[0]);
        ActivityUtils.startActivity(MainActivity.class);
    }

    @OnClick({R.id.ll_act_sex_select_female, R.id.iv_act_sex_select_female})
    public void doSelectFemale(View view) {
        // Same steps as the male choice, using SexEnum index 1.
        SPUtils.getInstance("magnify_class").put("key_first_splash", false);

        String[] sexArray = getResources().getStringArray(R.array.SexEnum);
        MyApplication.getContext().setVisitorSex(sexArray[1]);
        SPUtils.getInstance().put("key_login_account_sex", sexArray[1]);

        ActivityUtils.startActivity(MainActivity.class);
    }


    @Override
    protected boolean isNeedColorStatusBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is null until onSubscribe runs; disposing it stops delivery to this
        // destroyed activity.
        if (mInitDisposable != null) {
            mInitDisposable.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the sex panel returns to the login-button view instead of leaving the activity.
        if (ctlSexContainer.getVisibility() == View.VISIBLE) {
            setViewVisibility(false);
        } else {
            super.onBackPressed();
        }

    }
}
