package com.torvodex.kankan.nimkit.preference;

import com.blankj.utilcode.util.SPUtils;

/**
 * 用户偏好: whether new IM messages are notified in the status bar (on unless stored off).
 */
public final class UserPreferences {

    private static final String KEY_NOTIFICATION_TOGGLE = "key_nim_notification_toggle";

    public static boolean getNotificationToggle() {
        return SPUtils.getInstance().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }
}
