/*
 * Collects the arguments for opening a one-to-one chat with NimP2PMessageActivity and launches it.
 * The caller picks a Context or Fragment constructor, optionally chains setWeChatStatus and
 * setGiftPopSoon, then calls startActivity. The extras are written under the keys account,
 * weChatStatus and gift_pop_immediately.
 */
package com.torvodex.kankan.nimkit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.torvodex.kankan.nimkit.activity.NimP2PMessageActivity;

/**
 * 打开与一个用户的单聊：NimP2PMessageActivity 的启动参数（对方账号、对方交换微信状态、进入后立即弹出礼物），
 * 由 Activity/Context 或 Fragment 启动。
 */
public class NimP2pIntentBuilder {

    private final Context mContext;
    private final Fragment mFragment;
    private final String mAccountId;
    private String mWeChatStatus;
    private boolean mGiftPopSoon;

    public NimP2pIntentBuilder(Context context, String accountId) {
        mContext = context;
        mFragment = null;
        mAccountId = accountId;
    }

    public NimP2pIntentBuilder(Fragment fragment, String accountId) {
        // The Intent is later built from this context, so the fragment should be attached when
        // startActivity is called.
        mContext = fragment.getContext();
        mFragment = fragment;
        mAccountId = accountId;
    }

    /**
     * @param weChatStatus 对方交换微信状态，优先于云信用户资料中的值
     */
    public NimP2pIntentBuilder setWeChatStatus(String weChatStatus) {
        mWeChatStatus = weChatStatus;
        return this;
    }

    /**
     * @param giftPopSoon 进入聊天并查到会员状态后立即弹出礼物列表
     */
    public NimP2pIntentBuilder setGiftPopSoon(boolean giftPopSoon) {
        mGiftPopSoon = giftPopSoon;
        return this;
    }

    /**
     * @return 是否打开了聊天；没有对方账号时不打开
     */
    public boolean startActivity() {
        // A null or empty account id launches nothing and reports false, so callers can tell that
        // no chat was opened.
        if (TextUtils.isEmpty(mAccountId)) {
            return false;
        }
        Intent intent = new Intent(mContext, NimP2PMessageActivity.class);
        intent.putExtra("account", mAccountId);
        // Put even when never set, in which case the extra is null.
        intent.putExtra("weChatStatus", mWeChatStatus);
        intent.putExtra("gift_pop_immediately", mGiftPopSoon);
        // If this chat activity is already on top of the task, it is reused instead of stacking a
        // second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Launching through the fragment keeps the start tied to the fragment when one was given;
        // otherwise the plain Context is used.
        if (mFragment != null) {
            mFragment.startActivity(intent);
        } else {
            mContext.startActivity(intent);
        }
        return true;
    }
}
