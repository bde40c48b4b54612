/*
 * Shows the signed-in account's locally stored notifications in a list, newest first. initView
 * sets up the header, the RecyclerView with its adapter, and a detached empty view. initData then
 * reads the database on an IO thread through loadNotifications and hands the list to the adapter
 * on the main thread. The empty view is attached when the read yields nothing or fails, so
 * initData relies on mAdapter and emptyView already being created in initView.
 */
package com.torvodex.kankan.ui.chats.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.generator.NotificationBean;
import com.torvodex.kankan.greendaogen.DaoSession;
import com.torvodex.kankan.greendaogen.NotificationBeanDao;
import com.torvodex.kankan.ui.chats.adapter.SystemNotifyAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知列表：本地保存的当前账号的系统通知，最新的在前
 */
public class SystemNotifyActivity extends BaseCustomActivity {

    private RecyclerView mRecyclerView;
    private SystemNotifyAdapter mAdapter;
    /**
     * Built once in initView and attached to the adapter only when the list is empty or the read
     * fails.
     */
    private View emptyView;

    @Override
    public int getContentView() {
        return R.layout.activity_system_notify;
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.system_notify);
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, v -> finish());
        mRecyclerView = findViewById(R.id.rlv_act_system_notify);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows arrive later through setNewData in initData.
        mAdapter = new SystemNotifyAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);

        // Inflated against the RecyclerView's parent with attachToRoot false, so it takes that
        // parent's layout params without being added to it; the adapter places it when
        // setEmptyView is called.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, (ViewGroup) mRecyclerView.getParent(), false);
        ((ImageView) emptyView.findViewById(R.id.iv_empty_image)).setImageResource(R.mipmap.ic_data_nothing);
        ((TextView) emptyView.findViewById(R.id.tv_empty_dir)).setText(R.string.empty_nothing);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // fromCallable defers loadNotifications until subscription and runs it on the IO
        // scheduler, keeping the database query off the main thread; results come back on the main
        // thread, where the adapter may be touched.
        Observable.fromCallable(this::loadNotifications)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<NotificationBean>>() {
                    @Override
                    public void onNext(@NonNull List<NotificationBean> list) {
                        mAdapter.setNewData(list);
                        // The placeholder is set only after the data, so an empty result shows it
                        // instead of a blank list.
                        if (list.isEmpty()) {
                            mAdapter.setEmptyView(emptyView);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed read shows the same placeholder as an empty one; setNewData is
                        // not called, so the adapter keeps whatever data it had.
                        mAdapter.setEmptyView(emptyView);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns an empty list, never null, when there is no DAO session or no signed-in account, so
     * onNext always gets a list. Otherwise it keeps rows whose UserAccount equals the account id
     * and sorts them by Time descending; rows with times 300, 100 and 200 come back as 300, 200,
     * 100.
     */
    private List<NotificationBean> loadNotifications() {
        DaoSession daoSession = MyApplication.getContext().getDaoSession();
        String account = MyApplication.getUserAccountId();
        if (daoSession == null || account == null) {
            return new ArrayList<>();
        }
        return daoSession.getNotificationBeanDao().queryBuilder()
                .where(NotificationBeanDao.Properties.UserAccount.eq(account))
                .orderDesc(NotificationBeanDao.Properties.Time)
                .list();
    }
}
