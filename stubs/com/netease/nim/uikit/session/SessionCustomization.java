package com.netease.nim.uikit.session;

import com.netease.nim.uikit.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

/** Stand-in for the NetEase IM UIKit's SessionCustomization: extra "+" actions and the chat background. */
public class SessionCustomization implements Serializable {
    public ArrayList<BaseAction> actions;
    /** a picture file for the message list background, or null */
    public String backgroundUri;
    /** the message list background colour when there is no picture; 0 = none */
    public int backgroundColor;
}
