package com.netease.nim.uikit.common;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/** Stand-in for the NetEase IM UIKit's CommonUtil: the "sticky on top" bit (1) of a recent contact's tag. */
public class CommonUtil {
    public static final long RECENT_TAG_STICKY = 1;

    public static boolean isStickyTagSet(RecentContact recent) {
        return (recent.getTag() & RECENT_TAG_STICKY) == RECENT_TAG_STICKY;
    }

    public static void addStickyTag(RecentContact recent) {
        recent.setTag(recent.getTag() | RECENT_TAG_STICKY);
    }

    public static void removeStickTag(RecentContact recent) {
        recent.setTag(recent.getTag() & ~RECENT_TAG_STICKY);
    }
}
