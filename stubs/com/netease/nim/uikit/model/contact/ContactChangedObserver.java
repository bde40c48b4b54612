package com.netease.nim.uikit.model.contact;

import java.util.List;

/** Stand-in for the NetEase IM UIKit's ContactChangedObserver: friend and blacklist changes. */
public interface ContactChangedObserver {
    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> account);

    void onRemoveUserFromBlackList(List<String> account);
}
