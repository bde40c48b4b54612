/*
 * Sets up the app process at startup and then serves as a static hub for session and feature
 * checks used across the app. onCreate runs a fixed sequence: it stores the singleton, reads the
 * channel from manifest meta-data, configures analytics with that channel, opens the greenDAO
 * session, and registers listener classes. It then initializes the NIM client with any saved
 * login, and builds the UI kit only in the main process. A lifecycle callback keeps a static list
 * of live activities and a count of started ones, which drive the VIP popup and
 * finishAllActivities. Login, sex, VIP and audit state are read from SPUtils preferences on each
 * call, so checks such as isNeedClub and isShouldShowFlashChat see the latest stored values.
 */
package com.torvodex.kankan.base.app;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.webkit.WebView;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.constant.VideoConfig;
import com.torvodex.kankan.greendaogen.DaoMaster;
import com.torvodex.kankan.greendaogen.DaoSession;
import com.torvodex.kankan.listener.imp.ChatBackupImp;
import com.torvodex.kankan.listener.imp.CommonParamsImp;
import com.torvodex.kankan.listener.imp.ReportImp;
import com.torvodex.kankan.listener.imp.ServiceErrorCodeImp;
import com.torvodex.kankan.listener.imp.WeChatContactImp;
import com.torvodex.kankan.mixpush.DemoCache;
import com.torvodex.kankan.mixpush.DemoMixPushMessageHandler;
import com.torvodex.kankan.mixpush.DemoPushContentProvider;
import com.torvodex.kankan.mixpush.NimSDKOptionConfig;
import com.torvodex.kankan.model.RegisterInfoHolder;
import com.torvodex.kankan.nimkit.SessionHelper;
import com.torvodex.kankan.nimkit.preference.UserPreferences;
import com.torvodex.kankan.ui.location.NimDemoLocationProvider;
import com.torvodex.kankan.ui.splash.activity.SplashActivity;
import com.torvodex.kankan.ui.vip.popup.ClubPopupWindow;
import com.torvodex.kankan.widget.library.base.app.BaseApplication;
import com.torvodex.kankan.widget.library.constant.Constant;
import com.torvodex.kankan.widget.library.http.LibraryListenerProvider;
import com.torvodex.kankan.widget.library.location.LBSLocationType;
import com.torvodex.kankan.widget.library.utils.DistanceUtils;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.huawei.hms.support.common.ActivityMgr;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.business.ait.UIKitOptions;
import com.netease.nim.uikit.listener.NimModuleContact;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.socialize.PlatformConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.database.Database;

public class MyApplication extends BaseApplication {
    /**
     * 存放所有activity
     */
    public static List<Activity> activities = new ArrayList<>();
    /**
     * Assigned in initWholeParams at the start of onCreate and null before that; isUserMale and
     * isUserFemale read resources through it, so they must not run before the application is
     * created.
     */
    public static MyApplication mContext;
    /**
     * 下载文件存放目录名
     */
    public static final String DownloadDirectoryName = "MagnifyDownload";
    private String visitorSex;  //用户选择但尚未保存的性别
    private String videoVerifyTimeOutSucceed;   //视频认证超时，默认认证成功
    public static volatile boolean isAlwaysConnect = true;

    /**
     * Set when a SplashActivity is created and cleared only by resetLaunchedFlag, so callers can
     * tell whether the splash screen has run since the last reset.
     */
    private boolean isLaunchedFlag;
    /**
     * Number of activities started but not yet stopped; a value of 1 means exactly one activity is
     * visible.
     */
    private int activityAmount;
    /**
     * Opened once in initDaoSession and shared through getDaoSession; it stays null until onCreate
     * reaches that step.
     */
    private DaoSession daoSession;
    //渠道类型,默认线上渠道
    private String channel = "online";


    @Override
    public void onCreate() {
        super.onCreate();
        // The steps run in a required order: initWholeParams must set mContext first, and
        // getChannelFromMeta must fill channel before initUMeng passes it on.
        setLeakCanary();
        initWholeParams();
        getChannelFromMeta();
        initUMeng();
        //初始化数据库
        initDaoSession();

        initModuleContactFields();

        // The client is initialized in every process with the saved login (or null), while the UI
        // kit below is built only in the main process.
        NIMClient.init(this, loginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        if (NIMUtil.isMainProcess(this)) {
            initUIKit();
        }
        handleRxJavaError();
        registerActivityCall();
    }

    private void initWholeParams() {
        mContext = this;
        visitorSex = null;
        activityAmount = 0;
        isLaunchedFlag = false;
        // Clears the pending VIP popup flag, so a popup deferred in an earlier run of the process
        // is not shown after a restart.
        ClubPopupWindow.isHasWaitedPop = false;
    }

    private void getChannelFromMeta() {
        PackageManager packageManager = getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // Falls back to "online" when the manifest has no UMENG_CHANNEL entry; if the package
            // lookup fails, the default channel is kept.
            channel = bundle.getString("UMENG_CHANNEL", "online");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rx错误拦截
     */
    private void handleRxJavaError() {
        // Every error that RxJava cannot deliver to a subscriber is reported to the crash manager
        // first; because isDebugPattern returns false, it is then logged instead of rethrown.
        RxJavaPlugins.setErrorHandler(throwable -> {
            UMCrashManager.reportCrash(this, throwable);
            if (isDebugPattern()) {
                throw new RuntimeException(throwable);
            } else {
                LogUtils.e(throwable);
            }
        });
    }

    private void registerActivityCall() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities enter the static list on creation and leave it on destruction, so
                // finishAllActivities reaches every activity that has not yet been destroyed.
                activities.add(activity);
                if (activity instanceof SplashActivity) {
                    isLaunchedFlag = true;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityAmount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // A deferred VIP popup is shown only when exactly one activity is started, so it
                // appears on the single visible screen rather than during a transition between
                // two.
                if (activityAmount == 1 && ClubPopupWindow.isHasWaitedPop) {
                    new ClubPopupWindow(activity).showPopupWindow();
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityAmount--;
                // Clamps the count at zero so that an extra stop callback cannot leave it negative
                // and block the popup check in onActivityResumed.
                if (activityAmount < 0) {
                    activityAmount = 0;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    @Override
    protected void updateLocationToService(BDLocation bdLocation) {
        // The position is uploaded only for a logged-in user; the method does nothing otherwise.
        if (MyApplication.isUserLoggedin()) {
            // Double.MIN_VALUE is the smallest positive double, not a negative one; it stays as
            // the value when no Baidu location arrives, and isLocationAvailable then decides
            // whether that pair is usable.
            double longitude = Double.MIN_VALUE;
            double latitude = Double.MIN_VALUE;
            if (bdLocation != null) {
                longitude = bdLocation.getLongitude();
                latitude = bdLocation.getLatitude();
            }
            // When the Baidu fix is unusable, the system's last known location is tried instead;
            // when there is none, or it is exactly (0, 0), the method returns without uploading.
            if (!LBSLocationType.isLocationAvailable(longitude, latitude)) {
                //从缓存中获取
                Location location = DistanceUtils.getLastKnownLocation(this);
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    if (longitude != 0 || latitude != 0) {
                        // Only the coordinates taken from the cached fallback are written into the
                        // shared LBSLocationType singleton here.
                        LBSLocationType.getInstance().setLongitude(longitude);
                        LBSLocationType.getInstance().setLatitude(latitude);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            // Rechecked because the fallback coordinates may still fail the availability test.
            if (LBSLocationType.isLocationAvailable(longitude, latitude)) {
                Map<String, String> map = new HashMap<>();
                map.put("longitude", String.valueOf(longitude));
                map.put("latitude", String.valueOf(latitude));
                // The upload runs on the IO scheduler and the result is ignored, since subscribe
                // is given no callbacks.
                ApiModel.getInstance()
                        .commitLocationToServer(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe();

            }
        }
    }

    /**
     * 初始化云信UIKit(总初始化)
     */
    private void initUIKit() {
        // 华为推送的Activity管理初始化
        ActivityMgr.INST.init(this);

        // 注册自定义推送消息处理
        NIMPushClient.registerMixPushMessageHandler(new DemoMixPushMessageHandler());

        // The NIM client must already be initialized in onCreate before the UI kit is built on top
        // of it.
        NimUIKit.init(this, buildUIKitOptions());
        //设置地址位置提供者
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());
        // 会话窗口的定制初始化。
        SessionHelper.init();

        // 添加自定义推送文案
        NimUIKit.setCustomPushContentProvider(new DemoPushContentProvider());

        // Applies the user's saved notification on/off preference to the NIM client.
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        //按进程区分webview数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P, processes of one app cannot share a WebView data directory. The
            // suffix must be set before any WebView is created in the process; the process name,
            // which stays the same across launches, is used as the suffix.
            String processName = getProcessName();
            WebView.setDataDirectorySuffix(processName);
        }
    }

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/" + "app";
        return options;
    }


    private void initUMeng() {
        // 初始化通用组件，传入appkey、channel后会默认根据配置的组件按需初始化适配
        // 第一个参数是上下文，第二个参数是您在友盟申请的appkey，第三个参数是渠道名称，第四个参数是设备类型手机传 1，
        // Pad 传 2，电视传 3，盒子传 4，音响传 5，手表传 6，车载传 7，第五个参数是推送密钥
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel,
                UMConfigure.DEVICE_TYPE_PHONE, null);
        //微信
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        // 关闭日志
        UMConfigure.setLogEnabled(false);
        // Lets the analytics SDK capture uncaught exceptions, in addition to the RxJava errors
        // reported through handleRxJavaError.
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    /**
     * 用来初始化greendao数据库
     */
    private void initDaoSession() {
        // Opens or creates the "magnify-db" database through the greenDAO helper, then wraps a
        // writable handle in a single session for the whole process.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "magnify-db");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public String getChannelValue() {
        // Because isDebugPattern returns false, this returns the channel read from the manifest.
        return isDebugPattern() ? "online" : channel;
    }

    private void initModuleContactFields() {
        //举报
        NimModuleContact.getInstance().setReportListenerClassName(ReportImp.class.getName());
        //交换微信
        NimModuleContact.getInstance().setWeChatContactListenerClassName(WeChatContactImp.class.getName());
        //聊天会话中心的字段，方便传值
        NimModuleContact.getInstance().setChatBackListenerClassName(ChatBackupImp.class.getName());
        //公共库的监听提供者
        LibraryListenerProvider.getInstance().setOnParamsListener(new CommonParamsImp());
        LibraryListenerProvider.getInstance().setOnServiceResponseErrorCodeListener(new ServiceErrorCodeImp());

    }

    public static MyApplication getContext() {
        return mContext;
    }

    private void setLeakCanary() {
    }


    /**
     * APP是否弹出充值VIP的窗口
     *
     * @return true 弹出；false 不弹出
     */
    public static boolean isNeedClub() {
        //是否已经有VIP弹窗在显示
        boolean hasClubPopShowing = ClubPopupWindow.isHasClubPopShowing();
        //未登录或已经是VIP
        boolean sp_club = TextUtils.isEmpty(getUserAccountId())
                ||
                NumberUtils.parseBoolean(SPUtils.getInstance().getString(Constant.getSpClubKey()), false);
        // True only when no VIP popup is showing, an account id is stored, the stored VIP flag
        // does not parse as true, and the build counts as online formal; for example, a logged-in
        // user whose stored flag is "false" outside audit mode gets true.
        return !hasClubPopShowing && !sp_club && isOnlineFormal();
    }


    /**
     * 是否是线上正式 线上渠道
     *
     * @return true 是; false 否
     */
    public static boolean isOnlineFormal() {
        // The audit flag from preferences decides this, since isDebugPattern is false.
        return !isOnLineAudit() && !isDebugPattern();
    }


    /**
     * 是否显示闪聊
     */
    public static boolean isShouldShowFlashChat(boolean isSkipFromVerifyVideo) {
        boolean isShouldShow = false;
        // Requires a logged-in male user outside audit mode; a female or logged-out user always
        // gets false.
        if (isUserLoggedin() && isUserMale() && !isOnLineAudit()) {
            boolean videoSwitchStatus = VideoConfig.getInstance().getVideoSwitchStatus();
            boolean isClub = NumberUtils.parseBoolean(SPUtils.getInstance().getString(Constant.getSpClubKey()), false);
            if (videoSwitchStatus && isClub) {
                // With the video switch on and a stored VIP flag, the chat is shown unless the
                // caller arrived from video verification.
                isShouldShow = !isSkipFromVerifyVideo;
            }
        }
        return isShouldShow;
    }

    /**
     * 是否显示闪聊提示弹窗
     */
    public static boolean isShouldShowFlashHintPop(boolean isUseVideo) {
        boolean isShouldShow = false;
        if (isUserLoggedin() && isUserMale() && !isOnLineAudit()) {
            boolean videoSwitchStatus = VideoConfig.getInstance().getVideoSwitchStatus();
            // The first-popup flag defaults to true, so the hint is shown until some other code
            // stores false under this key.
            boolean isFirst = SPUtils.getInstance().getBoolean("key_first_pop_flash_switch", true);
            if (videoSwitchStatus && isUseVideo && isFirst) {
                isShouldShow = true;
            }
        }
        return isShouldShow;
    }

    private SDKOptions options() {
        SDKOptions options = new SDKOptions();

        // 新消息通知提醒配置
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = SplashActivity.class; // 点击通知栏跳转到该Activity
        // Tapping the status bar notification opens SplashActivity, and the same config is stored
        // in DemoCache for later access.
        config.notificationSmallIconId = R.mipmap.ic_magnify_glass;

        // 不隐藏通知内容
        config.hideContent = false;
        options.statusBarNotificationConfig = config;
        DemoCache.setNotificationConfig(config);

        // 配置保存图片，文件，log等数据的目录
        String sdkPath = getAppCacheDir() + "/nim";
        // NIM stores its files in a "nim" folder under the directory picked by getAppCacheDir.
        options.sdkStorageRootPath = sdkPath;

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小，
        options.thumbnailSize = ScreenUtils.getAppScreenWidth() / 2;

        // 三方推送配置
        options.mixPushConfig = buildMixPushConfig();
        return options;
    }

    /**
     * 判断SD卡 获取Android/data/包名 目录
     */
    private String getAppCacheDir() {
        String storageRootPath = null;
        try {
            // SD卡应用扩展存储区(APP卸载后，该目录下被清除，用户也可以在设置界面中手动清除)，请根据APP对象资源占用的空间大小，谨慎使用
            if (getExternalCacheDir() != null) {
                // The canonical form of the external cache dir is used; an IOException leaves the
                // path null so the fallback below applies.
                storageRootPath = getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When no external cache dir is available, the path falls back to a folder named after the
        // package at the root of external storage.
        return TextUtils.isEmpty(storageRootPath)
                ? Environment.getExternalStorageDirectory() + "/" + getPackageName()
                : storageRootPath;
    }

    // 如果返回值为 null，则全部使用默认参数。
    private LoginInfo loginInfo() {
        String account = SPUtils.getInstance().getString("key_login_accountId");
        String token = SPUtils.getInstance().getString("key_login_sessionId");
        // A LoginInfo is built only when both the account id and the session id are stored;
        // otherwise null is returned, so the client starts without an automatic login.
        if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(token)) {
            // The cache receives the lower-cased account, while LoginInfo receives the account as
            // stored.
            DemoCache.setAccount(account.toLowerCase());
            // The token passed to NIM is the lower-case hex MD5 of the stored session id, not the
            // session id itself.
            return new LoginInfo(account, EncryptUtils.encryptMD5ToString(token).toLowerCase());
        } else {
            return null;
        }
    }

    private MixPushConfig buildMixPushConfig() {
        // 第三方推送配置
        MixPushConfig config = new MixPushConfig();

        // 小米推送
        config.xmAppId = "YOUR_XM_APP_ID";
        config.xmAppKey = "YOUR_XM_APP_KEY";
        // These certificate names have to match the ones registered for each vendor's push service
        // in the NIM console.
        config.xmCertificateName = "MagnifyGlassMIPUSH";
        // 华为推送
        config.hwCertificateName = "MagnifyGlassHuaWeiPush";
        // 魅族推送
        config.mzAppId = "YOUR_MZ_APP_ID";
        config.mzAppKey = "YOUR_MZ_APP_KEY";
        config.mzCertificateName = "MagnifyGlassFlymePush";
        // VIVO推送
        config.vivoCertificateName = "MagnifyGlassVIVOPush";
        // OPPO 推送
        config.oppoAppId = "YOUR_OPPO_APP_ID";
        config.oppoAppKey = "YOUR_OPPO_APP_KEY";
        config.oppoAppSercet = "YOUR_OPPO_APP_SECRET";
        config.oppoCertificateName = "MagnifyGlassOPPOPush";
        return config;
    }

    /**
     * 判断用户是否被登录
     */
    public static boolean isUserLoggedin() {
        // Both the account id and the session id must be non-empty; setLoginOutStatus blanks both,
        // so this returns false after logout.
        return !TextUtils.isEmpty(getUserAccountId()) && !TextUtils.isEmpty(getUserSessionId());
    }

    /**
     * 用户注销
     */
    public static void setLoginOutStatus() {
        SPUtils.getInstance().put("key_login_accountId", "");
        SPUtils.getInstance().put("key_login_sessionId", "");
    }

    public static String getUserAccountId() {
        return SPUtils.getInstance().getString("key_login_accountId");
    }

    public static String getUserSessionId() {
        return SPUtils.getInstance().getString("key_login_sessionId");
    }

    /**
     * 获取用户性别为女
     */
    public static boolean isUserFemale() {
        // The saved sex of the account is used first; during registration, when nothing is saved
        // yet, the sex held by RegisterInfoHolder is used instead.
        String sex = SPUtils.getInstance().getString("key_login_account_sex");
        String[] sexEnumArray = mContext.getResources().getStringArray(R.array.SexEnum);
        if (TextUtils.isEmpty(sex)) {
            sex = RegisterInfoHolder.getInstance().getSex();
        }
        if (TextUtils.isEmpty(sex)) {
            return false;
        } else {
            // Index 1 of the SexEnum array stands for female and index 0 for male, so the resource
            // order must not change; with no sex known, both checks return false.
            return TextUtils.equals(sexEnumArray[1], sex);
        }
    }

    /**
     * 获取用户性别为男
     */
    public static boolean isUserMale() {
        // Uses the same lookup as isUserFemale, but compares against entry 0 of SexEnum.
        String sex = SPUtils.getInstance().getString("key_login_account_sex");
        String[] sexEnumArray = mContext.getResources().getStringArray(R.array.SexEnum);
        if (TextUtils.isEmpty(sex)) {
            sex = RegisterInfoHolder.getInstance().getSex();
        }
        if (TextUtils.isEmpty(sex)) {
            return false;
        } else {
            return TextUtils.equals(sexEnumArray[0], sex);
        }
    }


    public String getVideoVerifyTimeOutSucceed() {
        return videoVerifyTimeOutSucceed;
    }

    public void setVideoVerifyTimeOutSucceed(String videoVerifyTimeOutSucceed) {
        this.videoVerifyTimeOutSucceed = videoVerifyTimeOutSucceed;
    }

    public boolean getLaunchedFlag() {
        return isLaunchedFlag;
    }

    public void resetLaunchedFlag() {
        isLaunchedFlag = false;
    }

    public void finishAllActivities() {
        // Calls finish on each tracked activity; the list entries are removed later, when each
        // activity's onActivityDestroyed callback runs.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    public String getVisitorSex() {
        return visitorSex;
    }

    public void setVisitorSex(String visitorSex) {
        this.visitorSex = visitorSex;
    }

    public static boolean isOnLineAudit() {
        // The audit flag defaults to false when it has never been stored; the overload below lets
        // the caller choose that default.
        return SPUtils.getInstance().getBoolean("key_vip_online_audit", false);
    }

    public static boolean isOnLineAudit(boolean defaultValue) {
        return SPUtils.getInstance().getBoolean("key_vip_online_audit", defaultValue);
    }

    public static void setOnLineAudit(boolean flag) {
        SPUtils.getInstance().put("key_vip_online_audit", flag);
    }

    /**
     * 将文本中 <#...#> 包裹的内容替换为带样式的文字
     */
    public static CharSequence getReplacedSpannableText(String str, CharacterStyle... characterStyle) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        // The lookbehind and lookahead match only the text between "<#" and "#>", and the lazy
        // quantifier stops at the first "#>", so each marker pair yields its own match.
        Pattern p = Pattern.compile("(?<=<#).*?(?=#>)");
        Matcher m = p.matcher(str);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        SpannableString styledMatch;
        int index = 0;
        // The matcher runs on the original string while the builder shrinks by four characters per
        // replacement, so every position taken from the matcher has to be shifted.
        while (m.find()) {
            index++;
            String matcherStr = m.group();
            int start = m.start();
            styledMatch = new SpannableString(matcherStr);
            // The n-th match gets the n-th style; matches beyond the array reuse the first style
            // through CharacterStyle.wrap, so each gets its own span object. At least one style
            // must be passed whenever the text contains a marker, or characterStyle[0] throws.
            if ((index - 1) < characterStyle.length) {
                styledMatch.setSpan(characterStyle[index - 1], 0, matcherStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                styledMatch.setSpan(CharacterStyle.wrap(characterStyle[0]), 0, matcherStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //之前每次替换都去掉了4个标记字符，需要据此修正位置
            int cutNum = (index - 1) * 4;
            // Trace for "a<#bc#>d<#e#>": the first match starts at 3, so [1,7) holding "<#bc#>"
            // becomes "bc"; the second starts at 10 in the original, and with cutNum 4 the range
            // [4,9) holding "<#e#>" becomes "e", giving "abcde".
            spannableStringBuilder.replace(start - 2 - cutNum, start + matcherStr.length() + 2 - cutNum, styledMatch);
        }

        return spannableStringBuilder;
    }

    /**
     * 是否是开发版
     *
     * @return true-是
     */
    public static boolean isDebugPattern() {
        // Returns false, so debug-only branches such as rethrowing RxJava errors do not run.
        return false;
    }


}
