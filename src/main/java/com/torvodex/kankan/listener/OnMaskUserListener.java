/*
 * Callback made when a user is masked, identified by account id.
 */
package com.torvodex.kankan.listener;

/**
 * 屏蔽了某个用户
 */
public interface OnMaskUserListener {

    void onMaskedUser(String accountId);
}
