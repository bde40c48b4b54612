package com.netease.nimlib.sdk.uinfo;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the NetEase IM SDK's UserService (with its update observer): the IM server's user profiles, as the
 * server side sets them (NIMServerSide.setUserInfo); they live on the server, so a new init() keeps them. An unknown
 * account has no profile (null).
 */
public class UserService {
    private static final Map<String, NimUserInfo> users = new ConcurrentHashMap<>();
    private final List<Observer<List<NimUserInfo>>> observers = new ArrayList<>();

    public NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    /** Server side (called by NIMServerSide only): stores a profile and tells the observers on the main thread. */
    public void onUserInfo(NimUserInfo info) {
        users.put(info.getAccount(), info);
        List<Observer<List<NimUserInfo>>> current = new ArrayList<>(observers);
        if (current.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Observer<List<NimUserInfo>> observer : current) {
                observer.onEvent(Collections.singletonList(info));
            }
        });
    }
}
