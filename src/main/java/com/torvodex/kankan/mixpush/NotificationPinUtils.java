/*
 * Stores system notifications in the local greenDAO table, with each row tagged with the logged-in
 * account ID, and reads them back per account. A custom notification is first turned into a row
 * and then inserted. Marking rows read and counting unread rows both filter by the current account
 * and the unread flag. The methods that touch the database get the DAO from the application's
 * DaoSession and do nothing when it is missing.
 */
package com.torvodex.kankan.mixpush;

import android.text.TextUtils;

import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.generator.NotificationBean;
import com.torvodex.kankan.greendaogen.DaoSession;
import com.torvodex.kankan.greendaogen.NotificationBeanDao;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 系统通知的本地存储（greenDAO 表 NOTIFICATION_BEAN），按当前登录账号区分
 */
public final class NotificationPinUtils {

    private NotificationPinUtils() {
    }

    /**
     * 自定义通知转为当前账号的一条未读系统通知，内容为通知的 JSON；没有内容时为 null
     */
    public static NotificationBean turnCustomNotificationToPin(CustomNotification notification) {
        if (notification == null || TextUtils.isEmpty(notification.getContent())) {
            return null;
        }
        // A notification without a positive time gets the current time, so each stored row has a
        // usable timestamp.
        long time = notification.getTime() > 0 ? notification.getTime() : System.currentTimeMillis();
        // The trailing false is the unread state this method promises.
        return new NotificationBean(null, notification.getContent(), time, MyApplication.getUserAccountId(), false);
    }

    public static boolean insertNotificationToSqLite(NotificationBean bean) {
        NotificationBeanDao dao = getNotificationDao();
        if (dao == null || bean == null) {
            return false;
        }
        // greenDAO's insert returns the new row ID, so a positive value means the row was written.
        return dao.insert(bean) > 0;
    }

    /**
     * 当前账号的系统通知全部标为已读
     */
    public static void markAllSystemNotificationRead() {
        NotificationBeanDao dao = getNotificationDao();
        String account = MyApplication.getUserAccountId();
        if (dao == null || TextUtils.isEmpty(account)) {
            return;
        }
        List<NotificationBean> list = dao.queryBuilder()
                .where(NotificationBeanDao.Properties.UserAccount.eq(account),
                        NotificationBeanDao.Properties.MarkRead.eq(false))
                .list();
        for (NotificationBean bean : list) {
            bean.setMarkRead(true);
        }
        // All changed rows are written back in one transaction; an empty list simply writes
        // nothing.
        dao.updateInTx(list);
    }

    /**
     * 当前账号未读系统通知的数量，在 io 线程查询，主线程回调
     */
    public static void observerMessageTabUnreadCount(DefaultObserver<Integer> observer) {
        // The query runs inside fromCallable so it executes on the io scheduler; with no DAO or no
        // account it emits 0 rather than an error.
        Observable.fromCallable(() -> {
            NotificationBeanDao dao = getNotificationDao();
            String account = MyApplication.getUserAccountId();
            if (dao == null || TextUtils.isEmpty(account)) {
                return 0;
            }
            // count() returns a long, which is cast to int for the observer.
            return (int) dao.queryBuilder()
                    .where(NotificationBeanDao.Properties.UserAccount.eq(account),
                            NotificationBeanDao.Properties.MarkRead.eq(false))
                    .count();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private static NotificationBeanDao getNotificationDao() {
        // Both the application and its session are checked, so calls before the app is ready
        // return null instead of throwing.
        DaoSession daoSession = MyApplication.getContext() == null ? null : MyApplication.getContext().getDaoSession();
        return daoSession == null ? null : daoSession.getNotificationBeanDao();
    }
}
