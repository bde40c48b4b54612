package com.netease.nim.uikit.api.model.user;

import com.netease.nim.uikit.uinfo.UserInfoObserver;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the NetEase IM UIKit's UserInfoObservable: tells its observers (main thread) which profiles changed. */
public class UserInfoObservable {
    private final List<UserInfoObserver> observers = new ArrayList<>();

    public void registerObserver(UserInfoObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    public void notifyUserInfoChanged(List<String> accounts) {
        for (UserInfoObserver observer : new ArrayList<>(observers)) {
            observer.onUserInfoChanged(accounts);
        }
    }
}
