package com.netease.nim.uikit.api.model.main;

/** Stand-in for the NetEase IM UIKit's OnlineStateContentProvider: the text for an account's online state. */
public interface OnlineStateContentProvider {
    String getDetailDisplay(String account);
}
