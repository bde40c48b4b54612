/*
 * Hosts the app's main screens as four fragments behind a bottom navigation bar that also carries
 * a centre custom view. Tab clicks, deep-link URIs, intent extras and back presses all resolve to
 * one fragment index held in currentPosition. initView builds the fragment list before the bar,
 * because the bar, selectCurrentTab and the click listener all index that list. Logged-in users
 * get their basic info fetched once and cached for other screens through getters.
 * LoopRequestService is started in initView and stopped in onDestroy.
 */
package com.torvodex.kankan.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.BasicDataBean;
import com.torvodex.kankan.model.SplashResult;
import com.torvodex.kankan.service.LoopRequestService;
import com.torvodex.kankan.ui.account.activity.OnePassUtil;
import com.torvodex.kankan.ui.chats.fragment.ChatsFragment;
import com.torvodex.kankan.ui.dynamic.activity.DynamicIssueActivity;
import com.torvodex.kankan.ui.home.fragment.HomeFragment;
import com.torvodex.kankan.ui.main.contract.MainContract;
import com.torvodex.kankan.ui.medal.fragment.MedalFragment2;
import com.torvodex.kankan.ui.mine.fragment.MineFragment;
import com.torvodex.kankan.ui.vip.popup.ClubPopupWindow;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.GsonUtils;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.library.utils.SizeUtil;
import com.torvodex.kankan.widget.popup.NickHintPopup;
import com.next.easynavigation.constant.Anim;
import com.next.easynavigation.view.EasyNavigationBar;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class MainActivity extends BaseCustomActivity implements MainContract.View {

    /**
     * Intent extra that handleIntent reads for the starting fragment index when the intent has no
     * data URI; values outside 0..3 leave tab 0.
     */
    public static final String TAG_POSITION = "MainActivity.Tag.Default.Position";
    public static final String MSG_TAB_POS = "MainActivity.Message.Tab.Tag.Position";
    /**
     * Time in milliseconds of the last back press on the home tab; onKeyDown needs a second press
     * within 1000 ms of it to exit.
     */
    private long time;
    @BindView(R.id.view_act_main_statusbar_proxy)
    View viewStatusBarProxy;
    @BindView(R.id.navigation_bar)
    EasyNavigationBar navigationBar;
    @BindView(R.id.view_act_main_line)
    View viewLine;
    @BindView(R.id.iv_act_main_quick_rec)
    ImageView ivQuickRec;
    /**
     * Fragment indices here are 0 home, 1 medal, 2 chats, 3 mine; the bar's click positions count
     * the centre view as 2, so click positions 3 and 4 map to fragments 2 and 3.
     */
    private List<Fragment> fragments;
    private BasicDataBean mBasicData;

    /**
     * Fragment index (0..3) of the shown tab, written by selectCurrentTab and the tab click
     * listener and read by onKeyDown and displayMsgTab.
     */
    private int currentPosition;

    @Override
    protected boolean isNeedColorStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 23+ the immersive flags are joined with the light-status-bar flag, so dark icons
        // sit on the white proxy view painted in setStatusBarProxyHeight.
        int flags = setImmersiveStatusBar(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | flags);
        }
        // Runs before super.onCreate, so copies living in other tasks are finished before this one
        // builds its content.
        closeOtherTaskMainAct();
        super.onCreate(savedInstanceState);
        checkQuickRecVisibility();
        checkPayKeyEmpty();
    }

    /**
     * Walks the shared activity list and finishes each MainActivity whose task id differs from
     * this one; instances in this task are left alone.
     */
    private void closeOtherTaskMainAct() {
        for (int i = 0; i < MyApplication.activities.size(); i++) {
            Activity activity = MyApplication.activities.get(i);
            if (activity instanceof MainActivity && activity.getTaskId() != getTaskId()) {
                activity.finish();
            }
        }
    }

    private void checkQuickRecVisibility() {
        ivQuickRec.setVisibility(View.GONE);
        // Both flags default to 1 and only the value 2 shows the icon, with the club flag checked
        // first; setQuickRecGone moves a 2 to 3 so the icon stays hidden later.
        int clubStatus = SPUtils.getInstance().getInt("key_first_pay_club_successful", 1);
        int vipStatus = SPUtils.getInstance().getInt("key_first_pay_vip_successful", 1);
        if (clubStatus == 2) {
            ivQuickRec.setVisibility(View.VISIBLE);
        } else if (vipStatus == 2) {
            ivQuickRec.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests splash data only when the stored init id or key is empty or missing. Success passes
     * the response code and data to saveInitInfo; failure sets the online-audit flag to false.
     */
    private void checkPayKeyEmpty() {
        String info_id = SPUtils.getInstance().getString("init_info_id");
        String info_key = SPUtils.getInstance().getString("init_info_key");
        if (TextUtils.isEmpty(info_id) || TextUtils.isEmpty(info_key)) {
            ApiModel.getInstance().getSplashData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultResponse<SplashResult>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResultResponse<SplashResult> splashResultResultResponse) {
                            saveInitInfo(splashResultResultResponse.code, splashResultResultResponse.data);
                        }

                        @Override
                        public void onError(Throwable e) {
                            MyApplication.setOnLineAudit(false);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    /**
     * Hides the icon and moves only the first flag found at 2 to 3, club before vip. With club 2
     * and vip 2, club becomes 3 and vip stays 2, so checkQuickRecVisibility still shows the icon
     * next launch.
     */
    private void setQuickRecGone() {
        ivQuickRec.setVisibility(View.GONE);
        int clubStatus = SPUtils.getInstance().getInt("key_first_pay_club_successful", 1);
        int vipStatus = SPUtils.getInstance().getInt("key_first_pay_vip_successful", 1);
        if (clubStatus == 2) {
            SPUtils.getInstance().put("key_first_pay_club_successful", 3);
        } else if (vipStatus == 2) {
            SPUtils.getInstance().put("key_first_pay_vip_successful", 3);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {

        // initFragments must run before initNavigationBar, since the bar is handed the fragment
        // list.
        setStatusBarProxyHeight();

        startWorkService();

        initFragments();

        initNavigationBar();
    }

    private void setStatusBarProxyHeight() {
        int statusBarHeight = getStatusBarHeight();
        // When getStatusBarHeight returns 0 or less, 24 dp converted to pixels is used.
        if (statusBarHeight <= 0) {
            statusBarHeight = SizeUtil.dipTopx(this, 24.0);
        }
        ViewGroup.LayoutParams layoutParams = viewStatusBarProxy.getLayoutParams();
        layoutParams.height = statusBarHeight;
        viewStatusBarProxy.setLayoutParams(layoutParams);
        // The white colour matches the light-status-bar flag that onCreate sets only on API 23+;
        // older devices get a separate colour resource.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            viewStatusBarProxy.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else {
            viewStatusBarProxy.setBackgroundColor(ContextCompat.getColor(this, R.color.color_7de4e7ec));
        }
    }

    private void startWorkService() {
        // A failure to start the service is caught and printed, so initView still goes on to build
        // the fragments and the bar.
        try {
            Intent serviceIntent = new Intent(this, LoopRequestService.class);
            startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        // Written to the "magnify_class" preferences file, not the default file read elsewhere in
        // this class.
        SPUtils.getInstance("magnify_class").put("key_first_splash", false);
        checkUserBasicInfo();
        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A launch delivered to this existing instance runs tab selection again with the new
        // intent.
        handleIntent(intent);
    }

    /**
     * Picks a fragment index, default 0, and selects it; a null intent does nothing. Only a URI
     * with the app's scheme whose scheme-specific part contains "main.home.html" can supply
     * homeTab, e.g. homeTab=2 selects chats while homeTab=7 keeps 0. Any other URI also selects 0.
     * Without a URI the TAG_POSITION extra is used with the same 0..3 range.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            int position = 0;
            Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                if (TextUtils.equals(getString(R.string.scheme_fdj), scheme)) {
                    String specificPart = uri.getSchemeSpecificPart();
                    if (!TextUtils.isEmpty(specificPart)) {
                        if (specificPart.contains("main.home.html")) {
                            String homeTab = uri.getQueryParameter("homeTab");
                            int tabPos = NumberUtils.parseInt(homeTab, position);
                            if (tabPos >= 0 && tabPos <= 3) {
                                position = tabPos;
                            }
                        }
                    }
                }
            } else {
                int tabPos = intent.getIntExtra(TAG_POSITION, position);
                if (tabPos >= 0 && tabPos <= 3) {
                    position = tabPos;
                }
            }
            selectCurrentTab(position);
        }
    }

    /**
     * Accepts fragment indices 0..3 and ignores anything else; 4 is first lowered to 3. Index 3
     * hides the status proxy and makes the quick icon INVISIBLE, other indices show the proxy, and
     * index 0 also refreshes the home fragment's permission status.
     */
    public void selectCurrentTab(int position) {
        if (position == 4) {
            position--;
        }
        if (position >= 0 && position <= 3) {
            if (position == 3) {
                viewStatusBarProxy.setVisibility(View.GONE);
                ivQuickRec.setVisibility(View.INVISIBLE);
            } else {
                viewStatusBarProxy.setVisibility(View.VISIBLE);
            }
            currentPosition = position;
            navigationBar.selectTab(position);
            if (position == 0) {
                Fragment fragment = fragments.get(0);
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).updatePermissionStatus();
                }
            }
        }
    }

    /**
     * Switches to the chats fragment if needed, clamps tabIndex to 0 or 1 (5 becomes 1, -3 becomes
     * 0) and forwards it to ChatsFragment. Returns false when that fragment is not yet added.
     */
    public boolean displayMsgTab(int tabIndex, boolean refresh) {
        if (currentPosition != 2) {
            selectCurrentTab(2);
        }
        Fragment fragment = fragments.get(2);
        if (fragment instanceof ChatsFragment && fragment.isAdded()) {
            if (tabIndex >= 1) {
                tabIndex = 1;
            } else if (tabIndex < 0) {
                tabIndex = 0;
            }
            return ((ChatsFragment) fragment).selectDisplayTab(tabIndex, refresh);
        }
        return false;
    }

    public int getCurrentFragmentPosition() {
        return currentPosition;
    }

    /**
     * Parses the home fragment's VIP string as a boolean, with false as the fallback. Returns true
     * when home is not added or the string is empty.
     */
    public boolean getTempNeedFlashPopVipStatus() {
        Fragment fragment = fragments.get(0);
        if (fragment instanceof HomeFragment && fragment.isAdded()) {
            String temp = ((HomeFragment) fragment).getVipStatus();
            if (!TextUtils.isEmpty(temp)) {
                return NumberUtils.parseBoolean(temp, false);
            }
        }
        return true;
    }

    public void showNickHintPopup() {
        new NickHintPopup(this).showAsUpView(navigationBar);
    }

    /**
     * Shows the hint dot on bar item 2 only for a positive amount; zero or negative clears it.
     */
    public void setTabMessageHint(int amount) {
        navigationBar.setHintPoint(2, amount > 0);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new MedalFragment2());
        fragments.add(new ChatsFragment());
        fragments.add(new MineFragment());
    }

    private void initNavigationBar() {
        // Inflated without a parent and handed to the bar through addCustomView; the click
        // listener treats click position 2 as this item and opens the issue screen.
        View addView = LayoutInflater.from(this).inflate(R.layout.main_add_view, null);

        int[] tabIcons = {R.mipmap.icon_main_home_unselected, R.mipmap.icon_main_dynamic_unselected,
                R.mipmap.icon_main_chats_unselected, R.mipmap.icon_main_mine_unselected};
        int[] tabSelectIcons = {R.mipmap.icon_main_home_selected, R.mipmap.icon_main_dynamic_selected,
                R.mipmap.icon_main_chats_selected, R.mipmap.icon_main_mine_selected};
        String[] tabTexts = {"看看", "动态", "消息", "我的"};

        // Tab names saved as a JSON string list override the default labels by index. Empty
        // entries keep the default and entries past index 3 are skipped, e.g. ["A","","B"] changes
        // labels 0 and 2.
        String tabJson = SPUtils.getInstance().getString("key_home_act_bottom_tab_name");
        List<String> tabNameList = GsonUtils.getStringListFromJson(tabJson);
        if (tabNameList != null && !tabNameList.isEmpty()) {
            for (int i = 0; i < tabNameList.size(); i++) {
                String tab = tabNameList.get(i);
                if (!TextUtils.isEmpty(tab) && i < 4) {
                    tabTexts[i] = tab;
                }
            }
        }

        navigationBar.navigationHeight(45)
                .addLayoutHeight(45)
                .titleItems(tabTexts)
                .hintPointTop(-5)
                .normalIconItems(tabIcons)
                .selectIconItems(tabSelectIcons)
                .normalTextColor(ContextCompat.getColor(this, R.color.main_unselected))
                .selectTextColor(ContextCompat.getColor(this, R.color.main_selected))
                .tabTextSize(10)
                .fragmentList(fragments)
                .canScroll(false)
                .navigationBackground(ContextCompat.getColor(this, R.color.colorWhite))
                .addAsFragment(false)
                .mode(2)
                .addCustomView(addView)
                .fragmentManager(getSupportFragmentManager())
                .onTabClickListener(tabClickListener)
                .anim(Anim.ZoomIn).build();

        // The divider's bottom margin is set to 45 dp, the same height passed to the bar above.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewLine.getLayoutParams();
        marginLayoutParams.bottomMargin = SizeUtil.dipTopx(this, 45);
        viewLine.setLayoutParams(marginLayoutParams);

    }

    /**
     * Click positions include the centre view: 0 home, 1 medal, 2 centre, 3 chats, 4 mine. Returns
     * true after redirecting to login or the club popup and false otherwise.
     */
    EasyNavigationBar.OnTabClickListener tabClickListener = new EasyNavigationBar.OnTabClickListener() {
        @Override
        public boolean onTabClickEvent(View view, int position) {
            // Every position but home needs a logged-in user, who then must pass the club check.
            if (position != 0) {
                if (!MyApplication.isUserLoggedin()) {
                    new OnePassUtil(MainActivity.this).onePass();
                    return true;
                } else {
                    if (MyApplication.isNeedClub()) {
                        new ClubPopupWindow(MainActivity.this).showPopupWindow();
                        return true;
                    }
                }

            }
            // Position 2 leaves the proxy's visibility as it is, because that click opens another
            // screen.
            if (position == 4) {
                viewStatusBarProxy.setVisibility(View.GONE);
            } else if (position != 2) {
                viewStatusBarProxy.setVisibility(View.VISIBLE);
            }
            // Maps click positions to fragment indices: 3 becomes 2 and 4 becomes 3. Position 2
            // keeps the previous index.
            if (position >= 3) {
                currentPosition = position - 1;
            } else if (position != 2) {
                currentPosition = position;
            }
            if (position == 0) {
                Fragment fragment = fragments.get(0);
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).updatePermissionStatus();
                }
            } else if (position == 1) {
                Fragment fragment = fragments.get(1);
                if (fragment instanceof MedalFragment2) {
                    ((MedalFragment2) fragment).refreshMedalData();
                }
            } else if (position == 2) {
                showMenu();
            } else if (position == 4) {
                // Before refreshing the mine fragment, setQuickRecGone advances the quick-icon
                // flag.
                Fragment fragment = fragments.get(3);
                if (fragment instanceof MineFragment) {
                    setQuickRecGone();
                    ((MineFragment) fragment).refreshUserData();
                }
            }

            return false;
        }
    };

    /**
     * Logged-out users get the one-pass login; logged-in users open the issue screen, as click
     * position 2 does.
     */
    @OnClick(R.id.iv_act_main_center_btn)
    public void doIssueDynamic(View view) {
        if (!MyApplication.isUserLoggedin()) {
            new OnePassUtil(this).onePass();
        } else {
            showMenu();
        }
    }

    /**
     * 获取用户基本信息
     */
    private void checkUserBasicInfo() {
        // Only logged-in users fetch. Only success stores data; errors are ignored, so mBasicData
        // stays null until a later success or setBasicData, and the getters below handle null.
        if (MyApplication.isUserLoggedin()) {
            ApiModel.getInstance().getBasicInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<ResultResponse<BasicDataBean>>() {
                        @Override
                        public void onNext(ResultResponse<BasicDataBean> basicDataBeanResultResponse) {
                            mBasicData = basicDataBeanResultResponse.data;
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public BasicDataBean getBasicDataInfo() {
        return mBasicData;
    }

    public void setBasicData(BasicDataBean data) {
        mBasicData = data;
    }

    /**
     * Returns -1 when no data is cached; otherwise the parsed audit status, with -1 as the parse
     * fallback.
     */
    public int getUserImageAuditStatus() {
        int audit_status = -1;
        if (mBasicData != null) {
            audit_status = NumberUtils.parseInt(mBasicData.getUserAuditStatus(), audit_status);
        }
        return audit_status;
    }

    public String getUnqualifiedHeadImageUrl() {
        if (mBasicData == null) {
            return null;
        } else {
            return mBasicData.getAvatarGif();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only request 104 with RESULT_OK reaches the home fragment, and only if it is added; null
        // is passed in place of the received data.
        if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                Fragment fragment = fragments.get(0);
                if (fragment instanceof HomeFragment && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, null);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling service started in initView, then releases the share API.
        closeWorkService();
        UMShareAPI.get(this).release();
    }

    private void closeWorkService() {
        try {
            Intent serviceIntent = new Intent(this, LoopRequestService.class);
            stopService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on any other tab returns to home. On home the first press shows a toast and stamps
        // time, and a second within 1000 ms finishes every tracked activity: presses at 0 and 800
        // ms exit, presses at 0 and 1500 ms show the toast again. Back is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.d(currentPosition);
            if (currentPosition != 0) {
                selectCurrentTab(0);
            } else {
                if ((System.currentTimeMillis() - time) > 1000) {
                    ToastUtils.showRoundRectToast("再按一次退出");
                    time = System.currentTimeMillis();
                } else {
                    for (int i = 0; i < MyApplication.activities.size(); i++) {
                        Activity activity = MyApplication.activities.get(i);
                        activity.finish();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showMenu() {
        ActivityUtils.startActivity(DynamicIssueActivity.class);
    }

}
