package com.netease.nim.uikit.uinfo;

import java.util.List;

/** Stand-in for the NetEase IM UIKit's UserInfoObserver: accounts whose profile changed. */
public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
