package com.netease.nim.uikit.listener;

/**
 * Stand-in for the app's NimModuleContact hook in the UIKit: the class names of the app's report, WeChat-exchange
 * and chat-backup listeners, kept so the chat module can create them when it needs them.
 */
public class NimModuleContact {
    private static final NimModuleContact INSTANCE = new NimModuleContact();

    private String reportListenerClassName;
    private String weChatContactListenerClassName;
    private String chatBackListenerClassName;

    public static NimModuleContact getInstance() {
        return INSTANCE;
    }

    public String getReportListenerClassName() {
        return reportListenerClassName;
    }

    public void setReportListenerClassName(String className) {
        reportListenerClassName = className;
    }

    public String getWeChatContactListenerClassName() {
        return weChatContactListenerClassName;
    }

    public void setWeChatContactListenerClassName(String className) {
        weChatContactListenerClassName = className;
    }

    public String getChatBackListenerClassName() {
        return chatBackListenerClassName;
    }

    public void setChatBackListenerClassName(String className) {
        chatBackListenerClassName = className;
    }
}
