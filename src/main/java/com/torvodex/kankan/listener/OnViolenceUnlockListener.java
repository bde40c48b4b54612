/*
 * Callback fired with the account ID whose chat was force-unlocked.
 */
package com.torvodex.kankan.listener;

/**
 * 已强制解锁与某个用户的聊天
 */
public interface OnViolenceUnlockListener {

    void onHadViolenceUnlock(String accountId);
}
