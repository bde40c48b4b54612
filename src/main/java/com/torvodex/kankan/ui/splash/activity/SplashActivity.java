/*
 * Decides where the app goes on launch and then finishes itself. On first run it hands off to
 * SplashLoginActivity. Otherwise GuidePresenter loads initial data and checks the stored session,
 * and its results arrive in showInitInfo/failedShowInitInfo and
 * showSessionLoseInfo/failedCheckSession. A valid, complete profile leads to jumpToMainAct, which
 * may instead follow a push notification or a captured chat deep link. An incomplete profile leads
 * to SexAgeAndNameActivity, and an invalid session leads to the one-pass login. The isHadJumped
 * flag is shared by these paths so that only one navigation starts per launch.
 */
package com.torvodex.kankan.ui.splash.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.constant.VideoConfig;
import com.torvodex.kankan.model.SplashResult;
import com.torvodex.kankan.model.User;
import com.torvodex.kankan.nimkit.NimP2pIntentBuilder;
import com.torvodex.kankan.service.LoopRequestService;
import com.torvodex.kankan.ui.account.activity.OnePassUtil;
import com.torvodex.kankan.ui.account.activity.SexAgeAndNameActivity;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.ui.splash.contract.GuideContract;
import com.torvodex.kankan.ui.splash.presenter.GuidePresenter;
import com.torvodex.kankan.widget.library.constant.Constant;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.location.LBSLocationType;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.popup.AppUpdatePop;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;

import java.util.Map;

/**
 *
 * 描述:启动APP
 *
 */
public class SplashActivity extends BaseCustomActivity implements GuideContract.View {

    @BindView(R.id.iv_splash_ad)
    ImageView ivSplashAd;

    /**
     * Set once a jump away has started; jumpToMainAct checks it so a push-driven jump and a
     * session-driven jump cannot both open screens.
     */
    private boolean isHadJumped = false;

    /**
     * Chat target captured from a deep link in initBundleData; together with vipStatus it decides
     * in jumpToMainAct whether a chat is opened.
     */
    private String extraChatAccountId;
    private String vipStatus;


    @Override
    public int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    public void initListener() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Per-launch state and the popup tag list are cleared before the base class setup in
        // super.onCreate runs.
        isHadJumped = false;
        extraChatAccountId = null;
        vipStatus = null;
        AppUpdatePop.PopShowingTagList.clear();
        MyApplication.isAlwaysConnect = true;

        setImmersiveStatusBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity allows a new navigation, since an earlier jump left the
        // flag set.
        isHadJumped = false;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // No data means a launch from the icon or a notification; data means an external link.
        Uri uri = intent.getData();
        if (uri == null) {
            //图标进入&推送消息进入（在主进程=>跳转主页；主进程死了=>重启主进程）
            if (MyApplication.activities.size() <= 1) {
                return;
            }
            boolean isComplete = SPUtils.getInstance().getBoolean("key_login_user_data_finish");
            boolean isLogin = MyApplication.isUserLoggedin();
            if (isLogin && isComplete) {
                dealMessageIntent(intent);
            }
        } else {
            // 从h5、外部各类跳转跳转进入=>进启动界面

            Log.d("TAGG", "splash.uri=" + uri.toString());
            String scheme = uri.getScheme();
            // Links with any other scheme are ignored and leave the normal flow unchanged.
            if (!TextUtils.equals(getString(R.string.scheme_fdj), scheme)) {
                return;
            }
            String specificPart = uri.getSchemeSpecificPart();

            if (TextUtils.isEmpty(specificPart)) {
                return;
            }
            // Only chat links are captured. The scheme-specific part includes the query, so for a
            // part like "//host/chat.p2p.html?accountId=42&vipStatus=true" the check matches, and
            // "42" and "true" are stored.
            if (specificPart.contains("chat.p2p.html")) {
                extraChatAccountId = uri.getQueryParameter("accountId");
                vipStatus = uri.getQueryParameter("vipStatus");
            }
        }

    }

    /**
     * 处理消息推送跳转
     */
    private boolean dealMessageIntent(Intent intent) {
        // Returns true only when it has started a jump to the main message tab; false tells
        // jumpToMainAct to continue its own routing. Nothing is done unless the stored club flag
        // parses as true.
        if (intent == null) {
            return false;
        }
        if (!NumberUtils.parseBoolean(SPUtils.getInstance().getString(Constant.getSpClubKey()), false)) {
            return false;
        }
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            //APP不在后台运行=>收项推送消息=>点击推送进入
            jumpToMainMessageFg();
            return true;
        } else if (NIMClient.getService(MixPushService.class).isFCMIntent(intent)){
            //app已在后台运行（进程被杀、后台切换），点击推送进入。（到这之前，SDK自己恢复内存数据）
            String payload = NIMClient.getService(MixPushService.class).parseFCMPayload(intent);
            parseFCMNotifyIntent(payload);
            return true;
        }
        return false;
    }

    private void parseFCMNotifyIntent(String payload) {
        Map map = JSON.parseObject(payload, Map.class);
        String sessionID = (String) map.get("sessionID");
        String sessionType = (String) map.get("sessionType");
        jumpToMainMessageFg();

    }


    @Override
    public void initView() {
        // Resets the visitor sex that SplashLoginActivity's sex buttons set, then starts routing
        // with the ad image hidden.
        MyApplication.getContext().setVisitorSex(null);
        ivSplashAd.setVisibility(View.INVISIBLE);
        doNextAfterPermissions();
    }


    /**
     * Starts the background service and a location request, then routes. The "key_first_splash"
     * flag in the "magnify_class" store defaults to true and is cleared only by the sex buttons in
     * SplashLoginActivity, so every launch goes there until a sex is picked.
     */
    private void doNextAfterPermissions() {
        startWorkService();
        checkLocationAble();
        SPUtils spUtils = SPUtils.getInstance("magnify_class");
        boolean isFirstIn = spUtils.getBoolean("key_first_splash", true);
        String newApkFlagKey = Constant.getNewApkFlagKey();
        boolean isNewApk = spUtils.getBoolean(newApkFlagKey, true);
        if (isFirstIn) {
            //首次进入=>完成首次安装标记
            if (isNewApk) {
                spUtils.put(newApkFlagKey, false);
            }
            startActivity(new Intent(SplashActivity.this, SplashLoginActivity.class));
            // Finishing keeps the splash out of the back stack behind the login page.
            finish();

        } else {
            checkSessionAndInitKey();
        }
    }

    /**
     * 启动LoopRequestService工作服务
     */
    private void startWorkService() {
        // Start failures are caught and printed so they cannot stop the launch routing.
        try {
            Intent workService = new Intent(this, LoopRequestService.class);
            startService(workService);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 启动时获得即时GPS信息及LBS信息
     */
    private void checkLocationAble() {
        // A fix is requested only when the shared LBSLocationType holds none. The result arrives
        // later through the listener and is written back to that singleton, so readers right after
        // launch may still see no location.
        if (!LBSLocationType.getInstance().isLocationAvailable()) {
            //声明LocationClient类
            LocationClient mLocationClient = new LocationClient(getApplicationContext());
            BDAbstractLocationListener mBDLocationListener = new BDAbstractLocationListener() {

                //实现定位回调
                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (location != null) {
                        double longitude = location.getLongitude();
                        double latitude = location.getLatitude();
                        LBSLocationType.getInstance().setLongitude(longitude);
                        LBSLocationType.getInstance().setLatitude(latitude);
                    }
                }
            };
            //注册监听函数
            mLocationClient.registerLocationListener(mBDLocationListener);

            //声明定位参数
            LocationClientOption option = new LocationClientOption();
            //开启GPS定位开关，设置为true，支持GPS定位
            option.setOpenGps(true);
            option.setCoorType("BD09ll");
            //设置为true，只定位一次就停止
            option.isOnceLocation = true;
            //设置定位参数
            mLocationClient.setLocOption(option);
            //开启定位
            mLocationClient.start();
        }
    }

    /**
     * 拉取初始信息，并到服务器验证用户session
     */
    private void checkSessionAndInitKey() {

        // A new presenter is built on each call with this activity as its view, and both requests
        // are issued back to back.
        GuideContract.Presenter guidePresenter = new GuidePresenter(this);
        //拉去初始信息，固定key
        guidePresenter.cacheInitialAppData();
        guidePresenter.checkSessionInfo();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isNeedColorStatusBar() {
        return false;
    }

    @Override
    public void initData() {

    }


    @Override
    public void showInitInfo(ResultResponse<SplashResult> response) {
        saveInitInfo(response.code, response.data);
    }

    @Override
    public void failedShowInitInfo(Throwable e) {
        // When the init data cannot be loaded, the online-audit flag falls back to false;
        // SplashLoginActivity reads this flag to pick its dark theme.
        MyApplication.setOnLineAudit(false);
    }

    @Override
    public void showSessionLoseInfo(ResultResponse<User> response) {
        // Code 100 with a body is the only case treated as a valid session. Any other code, or
        // code 100 with a null body, sends the user to login.
        if (response.code == 100 && response.data != null) {
            //用户登录信息有效：需要跳转主页、主页推送消息页、继续填写用户信息
            SPUtils.getInstance().put("key_login_user_video_status", response.data.getVideoAuthStatus());

            boolean isLoginUserDataFinish = response.data.isFinished();
            // Stored so that initBundleData can check the profile is complete before it handles a
            // push on a later launch.
            SPUtils.getInstance().put("key_login_user_data_finish", isLoginUserDataFinish);

            String hasVisitRightStr = response.data.getCheckVisited();
            boolean hasVisitRight = NumberUtils.parseBoolean(hasVisitRightStr, false);
            SPUtils.getInstance().put("key_login_visit_other_right", hasVisitRight);


            if (isLoginUserDataFinish) {
                String sex = response.data.getSex();
                String[] sexArray = getResources().getStringArray(R.array.SexEnum);
                // Sex is saved only if it equals the first or second SexEnum entry; any other
                // value leaves the previously stored sex in place.
                if (TextUtils.equals(sex, sexArray[0]) || TextUtils.equals(sex, sexArray[1])) {
                    SPUtils.getInstance().put("key_login_account_sex", sex);
                }

                //所在俱乐部成员VIP等级
                String clubCheck = response.data.getCheckClubMember();
                // This stored club value is the flag that dealMessageIntent, jumpToMainMessageFg
                // and jumpToMainAct parse as a boolean, so it must be written before jumpToMainAct
                // runs.
                SPUtils.getInstance().put(Constant.getSpClubKey(), clubCheck);

                VideoConfig.getInstance().setVideoConfigBean(response.data.getVideoChat());

                jumpToMainAct();
            } else {
                //未完成填写；//继续设置年龄、性别
                ActivityUtils.startActivity(SexAgeAndNameActivity.class);
                // Finishing keeps the splash out of the back stack.
                finish();
            }
        } else {
            //跳转登陆页
            stepGuideReLoginAct();
        }
    }

    /**
     * Opens MainActivity at tab position 2 when the stored club flag parses true, and at 0
     * otherwise. In both calling paths shown, the flag is already true, so position 2 is used. The
     * method sets isHadJumped before finishing.
     */
    private void jumpToMainMessageFg() {
        Intent intent = new Intent(this, MainActivity.class);
        int fgPosition = 0;
        String vip = SPUtils.getInstance().getString(Constant.getSpClubKey());
        if (NumberUtils.parseBoolean(vip, false)) {
            fgPosition = 2;
        }
        intent.putExtra("MainActivity.Tag.Default.Position", fgPosition);
        startActivity(intent);
        isHadJumped = true;
        finish();
    }

    /**
     * 跳转主页
     */
    private void jumpToMainAct() {

        Log.d("TAGG", "isHadJumped = " + isHadJumped);
        // A jump already made, for example from a push handled in initBundleData, wins, and
        // nothing else is started.
        if (isHadJumped) {
            return;
        }

        Intent intent = getIntent();
        boolean isDealMsgPush = dealMessageIntent(intent);
        if (isDealMsgPush) {
            Log.d("TAGG", "dealMessageIntent = true");
            return;
        }

        String vip = SPUtils.getInstance().getString(Constant.getSpClubKey());
        //跳转到聊天
        boolean hasDeepLinkJumps = !TextUtils.isEmpty(extraChatAccountId) && NumberUtils.parseBoolean(vip, false);
        if (!hasDeepLinkJumps) {
            //跳转主页
            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(mainIntent);
            // Clears the captured account so a later call cannot reuse it.
            extraChatAccountId = null;
        } else {
            //VIP
            boolean canChat = NumberUtils.parseBoolean(vipStatus, false);
            if (canChat) {
                //vip 解锁vip身份
                NimP2pIntentBuilder intentBuilder = new NimP2pIntentBuilder(this, extraChatAccountId);
                intentBuilder.startActivity();
            } else {
                //非vip
                jumpToMainMessageFg();
            }
        }
        finish();

    }


    @Override
    public void failedCheckSession(Throwable e) {
        //跳转登陆页
        stepGuideReLoginAct();
    }

    /**
     * 跳转登陆页 显示一键登陆|其他手机号码登录
     */
    private void stepGuideReLoginAct() {
        // Blanks the stored session id before the one-pass login flow starts.
        SPUtils.getInstance().put("key_login_sessionId", "");
        OnePassUtil onePassUtil = new OnePassUtil(this);
        onePassUtil.onePass();
    }


}
