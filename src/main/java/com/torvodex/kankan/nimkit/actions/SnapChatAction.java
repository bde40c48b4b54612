/*
 * Album-style action with its own icon and title, reusing NimImageAction's picking and sending.
 */
package com.torvodex.kankan.nimkit.actions;

import com.torvodex.kankan.R;

/**
 * 阅后即焚：从相册选一张图片发送（同相册操作，图片消息）
 */
public class SnapChatAction extends NimImageAction {

    public SnapChatAction() {
        super(R.mipmap.ic_nim_action_snap, R.string.nim_action_snap);
    }
}
