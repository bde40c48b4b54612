/*
 * The stub has no emoji button or emoji picker, unlike the UIKit input bar, so only text and the
 * "+" actions are offered.
 */
package com.netease.nim.uikit.session.module.input;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.nim.uikit.common.util.sys.ViewIds;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * Stand-in for the NetEase IM UIKit's InputPanel: the text input bar of a chat, on the app's views: EditText
 * "editTextMessage", send button "buttonSendMessage" (shown while there is text) and "+" button
 * "buttonMoreFuntionInText" (shown while there is none), which opens the actions panel: the parent of the ViewPager
 * "viewPager" (see ActionsPanel). A sent text goes to the proxy's sendMessage. No voice recording here.
 */
public class InputPanel {
    protected Container container;
    protected final View view;
    protected final List<BaseAction> actions;
    protected SessionCustomization customization;
    protected final EditText messageEditText;
    protected final View sendMessageButton;
    protected final View moreFunctionButton;
    protected final View actionsLayout;
    private boolean actionsPanelBuilt;

    public InputPanel(Container container, View view, List<BaseAction> actions) {
        this.container = container;
        this.view = view;
        this.actions = actions;
        messageEditText = ViewIds.find(view, "editTextMessage");
        sendMessageButton = ViewIds.find(view, "buttonSendMessage");
        moreFunctionButton = ViewIds.find(view, "buttonMoreFuntionInText");
        View pager = ViewIds.find(view, "viewPager");
        actionsLayout = pager == null ? null : (View) pager.getParent();
        for (BaseAction action : actions) {
            action.setContainer(container);
        }
        if (actionsLayout != null) {
            actionsLayout.setVisibility(View.GONE);
        }
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showSendButton(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        messageEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideActionsLayout();
                this.container.proxy.onInputPanelExpand();
            }
            return false;
        });
        sendMessageButton.setOnClickListener(v -> onTextMessageSendButtonPressed());
        moreFunctionButton.setOnClickListener(v -> toggleActionPanelLayout());
        showSendButton(!TextUtils.isEmpty(messageEditText.getText().toString().trim()));
    }

    public void reload(Container container, SessionCustomization customization) {
        this.container = container;
        for (BaseAction action : actions) {
            action.setContainer(container);
        }
        setCustomization(customization);
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
    }

    public void onPause() {
        hideInputMethod();
    }

    /** Hides the actions panel and the keyboard; true when the actions panel was open. */
    public boolean collapse(boolean immediately) {
        // The immediately argument is ignored here, and the actions panel and keyboard are always
        // hidden at once. The UIKit uses the argument to choose between hiding at once and hiding
        // after a short delay.
        boolean wasShown = actionsLayout != null && actionsLayout.getVisibility() == View.VISIBLE;
        hideActionsLayout();
        hideInputMethod();
        return wasShown;
    }

    public boolean isRecording() {
        // This is a fixed false. The UIKit reports whether a voice message is being recorded.
        return false;
    }

    /** Hands a result to the action whose makeRequestCode() made the request code. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    public void toggleActionPanelLayout() {
        if (actionsLayout == null) {
            return;
        }
        if (actionsLayout.getVisibility() == View.VISIBLE) {
            hideActionsLayout();
        } else {
            if (!actionsPanelBuilt) {
                ActionsPanel.init(view, actions);
                actionsPanelBuilt = true;
            }
            hideInputMethod();
            actionsLayout.setVisibility(View.VISIBLE);
            container.proxy.onInputPanelExpand();
        }
    }

    private void onTextMessageSendButtonPressed() {
        String text = messageEditText.getText().toString();
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        if (container.proxy.sendMessage(message)) {
            messageEditText.setText("");
        }
    }

    private void showSendButton(boolean hasText) {
        sendMessageButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        moreFunctionButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }

    private void hideActionsLayout() {
        if (actionsLayout != null) {
            actionsLayout.setVisibility(View.GONE);
        }
    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
    }
}
