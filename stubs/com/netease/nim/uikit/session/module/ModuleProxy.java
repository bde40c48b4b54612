package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Stand-in for the NetEase IM UIKit's ModuleProxy: what the chat panels ask of the screen that hosts them. */
public interface ModuleProxy {
    /** @return true when the message went out now (the input is then cleared) */
    boolean sendMessage(IMMessage msg);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(IMMessage message);
}
