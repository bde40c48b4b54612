/*
 * Chat message list built on the IM kit's MessageListPanelEx that swaps in NimMsgAdapter for its
 * rows. Callers pass VIP flags through setVipStatus, which forwards them to the adapter for either
 * the logged-in user or the other side.
 */
package com.torvodex.kankan.nimkit.message;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.torvodex.kankan.nimkit.adapter.NimMsgAdapter;

import java.util.List;

/**
 * 聊天消息列表：消息行由 NimMsgAdapter 显示（头像旁的真人认证标记和 VIP 框）。
 */
public class CustomMessageListPanelEx extends MessageListPanelEx {

    public CustomMessageListPanelEx(Container container, View rootView, boolean recordOnly, boolean remote) {
        super(container, rootView, recordOnly, remote);
    }

    /**
     * The superclass calls this to build its adapter; returning NimMsgAdapter here is what makes
     * the cast in setVipStatus valid.
     */
    @Override
    protected MsgAdapter createAdapter(RecyclerView recyclerView, List<IMMessage> items, Container container) {
        return new NimMsgAdapter(recyclerView, items, container);
    }

    /**
     * @param isVip       是否 VIP
     * @param isLoginUser true：登录用户自己（右侧头像）；false：会话对方（左侧头像）
     */
    public void setVipStatus(boolean isVip, boolean isLoginUser) {
        // adapter is the superclass field filled by createAdapter above.
        NimMsgAdapter msgAdapter = (NimMsgAdapter) adapter;
        // Only one side's flag changes per call, so both sides need a call each to update both
        // avatars.
        if (isLoginUser) {
            msgAdapter.setUserVip(isVip);
        } else {
            msgAdapter.setSessionUserVip(isVip);
        }
    }
}
