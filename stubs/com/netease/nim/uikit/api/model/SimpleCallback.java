package com.netease.nim.uikit.api.model;

/** Stand-in for the NetEase IM UIKit's SimpleCallback: one asynchronous answer. */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
