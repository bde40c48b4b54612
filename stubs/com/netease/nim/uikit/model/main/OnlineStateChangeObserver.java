package com.netease.nim.uikit.model.main;

import java.util.Set;

/** Stand-in for the NetEase IM UIKit's OnlineStateChangeObserver. */
public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
