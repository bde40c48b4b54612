/*
 * Chat-panel action that passes the chat partner's id to WeChatContactImp, which handles viewing
 * the contact or opening the purchase popup.
 */
package com.torvodex.kankan.nimkit.actions;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.torvodex.kankan.R;
import com.torvodex.kankan.listener.imp.WeChatContactImp;

/**
 * 交换微信：查看对方微信（已购买时复制），否则打开购买弹窗
 */
public class NimWeixinAction extends BaseAction {

    /**
     * The chat partner whose contact is looked up; it stays null until setContactId is called.
     */
    private String contactId;

    public NimWeixinAction() {
        super(R.mipmap.ic_weixin_circle_bg, R.string.nim_action_weixin);
    }

    /**
     * Should be called before the action is clicked, or a null id is passed on.
     */
    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    @Override
    public void onClick() {
        new WeChatContactImp().getContactWeChatNum(getActivity(), contactId);
    }
}
