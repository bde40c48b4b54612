/*
 * Hosts the messages screen as a two-page ViewPager (recent chats and "seen me") under a row of
 * title tabs and a second tab row holding counts and red dots. Counts arrive from two sides: the
 * recent-chats page reports through RecentChatsCallback, and the statistics presenter delivers the
 * visit count, VIP status, visited texts and a header tip, which the child pages read back through
 * the package-level getters. Data is refreshed on lazy load, on lazy resume, and on resume when
 * the main activity's current page is 2. A banner is shown while app notifications are disabled,
 * with a button that opens system settings. The fragment registers for pay results in initData and
 * unregisters in onDestroyView.
 */
package com.torvodex.kankan.ui.chats.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvodex.kankan.R;
import com.torvodex.kankan.base.adapter.TabPagerAdapter;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.listener.OnPayResultListener;
import com.torvodex.kankan.listener.RecentChatsCallback;
import com.torvodex.kankan.model.MsgStatisticsBean;
import com.torvodex.kankan.ui.chats.contract.StatisticsContract;
import com.torvodex.kankan.ui.chats.presenter.ChatsPresenter;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.widget.library.base.mvp.BaseLazyFragment;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.library.widget.flycotab.SlidingTabLayout;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面（最近联系、看过我）
 */

public class ChatsFragment extends BaseLazyFragment implements RecentChatsCallback, StatisticsContract.View, OnPayResultListener {

    /**
     * The order must match mFragments: recent chats at index 0 and seen-me at index 1, the same
     * indices used by the number row and the pager.
     */
    private final String[] mTitles = {"最近联系", "看过我"};
    /**
     * Counters behind the dots and the number row; initView resets them so that a rebuilt view
     * starts from zero.
     */
    private int unreadMsg = 0, unreadSystemNotify = 0, recentChatCount = 0, lookme = 0;

    @BindView(R.id.tb_fg_chat_top)
    TitleBar mTitleBar;
    @BindView(R.id.ll_fg_chats_notify_set_root)
    View llNotifyContainer;
    @BindView(R.id.stl_fg_chats_top)
    SlidingTabLayout tabChats;
    @BindView(R.id.stl_fg_chats_number)
    SlidingTabLayout tabNumbers;
    @BindView(R.id.vp_fg_chats_content)
    ViewPager viewPager;
    private List<Fragment> mFragments;
    // 最近联系消息
    private RecentChatsFragment recentChatsFg;
    // 看过我的用户
    private SeeMeChatsFragment seeMeChatsFragment;
    // 我看过的用户
    private ILookedChatsFragment iLookedChatsFragment;
    /**
     * Kept so that onDestroyView removes the same listener instance it added.
     */
    private PagerChangeImp changeImp;
    private StatisticsContract.Presenter presenter;

    private TabPagerAdapter tabAdapter;
    /**
     * Filled from the statistics response and read by the child pages; they stay null until the
     * first response arrives.
     */
    private String mVipStatus, mVisitedFalseText, mVisitedTrueText;

    /**
     * The presenter is created here, so refreshDataImmediately must not run before initView; the
     * pages are created here too, which initListener relies on.
     */
    @Override
    public void initView(View v) {
        unreadMsg = 0;
        unreadSystemNotify = 0;
        recentChatCount = 0;
        lookme = 0;
        checkNotificationsEnabled();
        initFragmentListAndAdapter();
        presenter = new ChatsPresenter(this);
    }

    @Override
    public void initListener() {
        changeImp = new PagerChangeImp();
        viewPager.addOnPageChangeListener(changeImp);
        recentChatsFg.setChatsCallback(this);
    }

    @Override
    public void initData() {
        // Paired with the unregister call in onDestroyView.
        OnPayObserver.registerPayResultTarget(this);
        // 设置标题
        setHeaderTitle();
    }

    @Override
    public void onLazyLoad() {
        // 检查通知是否开启
        checkNotificationsEnabled();
        // 请求数据
        refreshDataImmediately();
    }

    @Override
    public void onLazyResume() {
        super.onLazyResume();
        refreshDataImmediately();
    }

    /**
     * Refreshes only when the main activity is showing page 2, so resuming while another main tab
     * is in front sends no statistics request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        MainActivity activity = (MainActivity) getActivity();
        int position = activity.getCurrentFragmentPosition();
        if (position == 2) {
            refreshDataImmediately();
        }
    }

    private void checkNotificationsEnabled() {
        boolean isAllowed = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
        if (isAllowed) {
            llNotifyContainer.setVisibility(View.GONE);
        } else {
            llNotifyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the third bottom-tab name only when the list has more than three entries; a list of
     * exactly three, a null list or an empty name falls back to chats_title.
     */
    private void setHeaderTitle() {
        List<String> list = getBottomTabNameList();
        if (list == null || list.size() <= 3) {
            mTitleBar.setTitle(R.string.chats_title);
            return;
        }
        String title = list.get(2);
        if (TextUtils.isEmpty(title)) {
            mTitleBar.setTitle(R.string.chats_title);
        } else {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_chats;
    }

    @OnClick(R.id.iv_fg_home_chats_notify_dismiss)
    public void doCloseNotifyHint(View v) {
        llNotifyContainer.setVisibility(View.GONE);
    }

    /**
     * Picks the settings screen by platform level: 8.0 and later and 5 to 7 use the
     * app-notification action with different extras, while older levels open the app-details page.
     * Request code 110 makes onActivityResult recheck the banner.
     */
    @OnClick(R.id.tv_fg_chat_notify_set_btn)
    public void doOpenNotifySettings(View v) {
        String packageName = getActivity().getPackageName();
        try {
            Intent intent = new Intent();
            int uid = getActivity().getApplicationInfo().uid;
            // android 8.0 + 引导
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //for Android 5-7
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", packageName);
                intent.putExtra("app_uid", uid);
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + packageName));
            }
            startActivityForResult(intent, 110);
        } catch (Exception e) {
            // Any failure to start the first intent falls back to the app-details page, addressed
            // with Uri.fromParts.
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
            startActivityForResult(intent, 110);
        }
    }

    /**
     * When the seen-me page is already showing, its dot is cleared because the user is looking at
     * it.
     */
    protected void refreshDataImmediately() {
        presenter.getMessageStatisticsInfo();
        int position = viewPager.getCurrentItem();
        if (position == 1) {
            hideSeeMeHintDot();
        }
    }

    /**
     * Accepts only 0 and 1; any other value, such as 2, leaves the pager unchanged and returns
     * false.
     */
    public boolean selectDisplayTab(int position, boolean smoothScroll) {
        if (position >= 0 && position < 2) {
            viewPager.setCurrentItem(position, smoothScroll);
            return true;
        }
        return false;
    }

    private void initFragmentListAndAdapter() {
        mFragments = new ArrayList<>();
        recentChatsFg = new RecentChatsFragment();
        iLookedChatsFragment = new ILookedChatsFragment();
        seeMeChatsFragment = new SeeMeChatsFragment();
        mFragments.add(recentChatsFg);//最近联系
        mFragments.add(seeMeChatsFragment);//看过我的
        // With two pages, a limit of 1 keeps the other page alive, so switching does not recreate
        // it.
        viewPager.setOffscreenPageLimit(1);
        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(getDefaultMsgTabPosition(), false);
        stepTabLayout();
    }

    /**
     * Reads the starting page from the main activity's launch intent; any other host or a missing
     * intent gives page 0.
     */
    private int getDefaultMsgTabPosition() {
        int defaultPosition = 0;
        if (!(getActivity() instanceof MainActivity)) {
            return defaultPosition;
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        Intent intent = mainActivity.getIntent();
        if (intent == null) {
            return defaultPosition;
        }

        defaultPosition = intent.getIntExtra("MainActivity.Message.Tab.Tag.Position", defaultPosition);
        // Any extra outside 0 to 1 falls back to the recent chats page.
        if (defaultPosition < 0 || defaultPosition > 1) {
            defaultPosition = 0;
        }
        return defaultPosition;
    }

    private void stepTabLayout() {
        tabChats.setViewPager(viewPager, mTitles);
        // The number row is attached to the same pager, so both rows follow the page; its first
        // titles are the counters reset in initView.
        String[] counts = new String[]{String.valueOf(recentChatCount), String.valueOf(lookme)};
        tabNumbers.setViewPager(viewPager, counts);
    }

    protected void showSeeMeHintDot() {
        tabNumbers.showDot(1);
    }

    protected void hideSeeMeHintDot() {
        tabNumbers.hideMsg(1);
    }

    /**
     * 110 matches the request code used when opening the notification settings.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            checkNotificationsEnabled();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // changeImp is null if initListener never ran, so removal is skipped.
        if (changeImp != null) {
            viewPager.removeOnPageChangeListener(changeImp);
        }
        OnPayObserver.unRegisterPayResultTarget(this);
    }

    @Override
    public void onUnreadMsgCountChange(int count) {
        unreadMsg = count;
        updateMsgAndSystemDotVisibility();
    }

    @Override
    public void onUnreadSystemNotifyCountChange(int count) {
        unreadSystemNotify = count;
        updateMsgAndSystemDotVisibility();
    }

    private void updateMsgAndSystemDotVisibility() {
        // 更新最近联系小红点
        if (unreadMsg > 0 || unreadSystemNotify > 0) {
            tabNumbers.showDot(0);
        } else {
            tabNumbers.hideMsg(0);
        }

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTabMessageHint(unreadMsg + unreadSystemNotify);
        }
    }

    @Override
    public void onRecentContactChange(int chatCount) {
        // Updates the tab-0 title directly; the counter is stored alongside it.
        this.recentChatCount = chatCount;
        tabNumbers.setTabTitle(0, String.valueOf(chatCount));
    }

    String getmVipStatus() {
        return mVipStatus;
    }

    /**
     * Returns null until statistics have arrived.
     */
    String getVisitedText(boolean isVisited) {
        if (isVisited) {
            return mVisitedTrueText;
        }
        return mVisitedFalseText;
    }

    class PagerChangeImp implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Selecting seen-me clears its dot; selecting recent asks that page to reload its
            // messages, but only once it is attached.
            if (position == 1) {
                hideSeeMeHintDot();
            } else if (position == 0) {
                if (recentChatsFg != null && recentChatsFg.isAdded()) {
                    recentChatsFg.requestMessages(true);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    protected int getLookMeCount() {
        return lookme;
    }

    /**
     * Negative counts are ignored, so -1 leaves the previous title and counter in place.
     */
    protected void updateLookMeCount(int count) {
        if (count >= 0) {
            lookme = count;
            tabNumbers.setTabTitle(1, String.valueOf(count));
        }
    }

    @Override
    public void showMessageStatisticsInfo(MsgStatisticsBean bean) {
        if (bean == null) {
            return;
        }
        // -1 is the sentinel for a missing or unparsable count, which leaves the tab title
        // unchanged; a count that really is -1 is ignored in the same way.
        int cnt = NumberUtils.parseInt(bean.getAllVisitedCount(), -1);
        if (cnt != -1) {
            lookme = cnt;
            tabNumbers.setTabTitle(1, String.valueOf(cnt));
        }
        mVipStatus = bean.getVipStatus();
        mVisitedFalseText = bean.getVisitedFalseText();
        mVisitedTrueText = bean.getVisitedTrueText();
        // 顶部提示图片及跳转地址
        final String headUrl = bean.getImgUrl();
        final String targetUrl = bean.getGotoUrl();
        // If the recent page is not yet attached, one retry is posted after 100 ms on the title
        // bar; if it is still not attached then, the tip is dropped.
        if (recentChatsFg != null && recentChatsFg.isAdded()) {
            recentChatsFg.setHeadTipsImg(headUrl, targetUrl);
        } else {
            mTitleBar.postDelayed(() -> {
                if (recentChatsFg != null && recentChatsFg.isAdded()) {
                    recentChatsFg.setHeadTipsImg(headUrl, targetUrl);
                }
            }, 100L);
        }
    }

    @Override
    public void onPaySucceed(String payType) {
        // A VIP payment sets the status to "true" locally without waiting for statistics, and
        // refreshes seen-me only while it is attached and resumed.
        if (TextUtils.equals(payType, "VIP")) {
            mVipStatus = "true";
            if (seeMeChatsFragment != null && seeMeChatsFragment.isAdded() && seeMeChatsFragment.isResumed()) {
                seeMeChatsFragment.buyVipNeedRefresh();
            }
        }
    }
}
