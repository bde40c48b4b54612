/*
 * Limits chat tips to once per day using SPUtils. The key combines the logged-in account with the
 * peer's session id, and the value is the date of the last tip in yyyyMMdd form.
 */
package com.torvodex.kankan.constant;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.torvodex.kankan.base.app.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 聊天中的提示次数限制
 */
public final class ChatMsgLimitUtils {

    private ChatMsgLimitUtils() {
    }

    /**
     * 视频认证特权提示：与同一个人的聊天中每天最多提示一次，调用即记为已提示
     *
     * @param sessionId 会话对方账号
     * @return 今天是否还可以提示
     */
    public static boolean getVideoChatTipAbility(String sessionId) {
        String key = "key_video_chat_tip_" + MyApplication.getUserAccountId() + "_" + sessionId;
        // Locale.ROOT keeps the formatted date in ASCII digits whatever the device locale, so
        // stored and current strings compare reliably.
        String today = TimeUtils.getNowString(new SimpleDateFormat("yyyyMMdd", Locale.ROOT));
        if (TextUtils.equals(today, SPUtils.getInstance().getString(key))) {
            return false;
        }
        // Checking counts as tipping: the first call on a day stores that day and returns true,
        // later calls that day return false, and the next day's string differs, so the gate
        // reopens.
        SPUtils.getInstance().put(key, today);
        return true;
    }
}
