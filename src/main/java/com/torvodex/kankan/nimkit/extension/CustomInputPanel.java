/*
 * Chat input panel that keeps the IM kit's InputPanel behaviour and receives its list of
 * more-actions from the caller.
 */
package com.torvodex.kankan.nimkit.extension;

import android.view.View;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.input.InputPanel;

import java.util.List;

/**
 * 聊天输入面板：文字输入、发送按钮和"+"更多操作面板（NimMessageFragment 给出的操作列表）。
 */
public class CustomInputPanel extends InputPanel {

    /**
     * The action list is passed straight to the superclass, which places it in the more-actions
     * area.
     */
    public CustomInputPanel(Container container, View view, List<BaseAction> actions) {
        super(container, view, actions);
    }
}
