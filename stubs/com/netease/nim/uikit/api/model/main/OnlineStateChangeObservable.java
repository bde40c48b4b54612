package com.netease.nim.uikit.api.model.main;

import com.netease.nim.uikit.model.main.OnlineStateChangeObserver;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the NetEase IM UIKit's OnlineStateChangeObservable (the stand-in has no online-state events). */
public class OnlineStateChangeObservable {
    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();

    public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }
}
