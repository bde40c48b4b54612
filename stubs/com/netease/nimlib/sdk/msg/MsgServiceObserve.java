/*
 * Unlike the SDK's MsgServiceObserve, which is an interface, this class also carries the
 * package-private fire methods that MsgService calls. Each event is posted to the main looper, so
 * observers run only after the firing call has returned, even when it fired on the main thread.
 */
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NetEase IM SDK's MsgServiceObserve: observers of the message events. MsgService fires them; each
 * event reaches the observers on the main thread.
 */
public class MsgServiceObserve {
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new ArrayList<>();
    private final List<Observer<RecentContact>> recentDeletedObservers = new ArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        update(receiveObservers, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        update(recentObservers, observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        update(statusObservers, observer, register);
    }

    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        update(recentDeletedObservers, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        update(notificationObservers, observer, register);
    }

    void fireReceiveMessage(List<IMMessage> messages) {
        fire(receiveObservers, messages);
    }

    void fireRecentContact(List<RecentContact> recents) {
        fire(recentObservers, recents);
    }

    void fireMsgStatus(IMMessage message) {
        fire(statusObservers, message);
    }

    void fireRecentContactDeleted(RecentContact recent) {
        fire(recentDeletedObservers, recent);
    }

    void fireCustomNotification(CustomNotification notification) {
        fire(notificationObservers, notification);
    }

    private static <T> void update(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        synchronized (observers) {
            observers.remove(observer);
            if (register) {
                observers.add(observer);
            }
        }
    }

    private <T> void fire(List<Observer<T>> observers, T event) {
        mainHandler.post(() -> {
            List<Observer<T>> current;
            synchronized (observers) {
                current = new ArrayList<>(observers);
            }
            for (Observer<T> observer : current) {
                observer.onEvent(event);
            }
        });
    }
}
