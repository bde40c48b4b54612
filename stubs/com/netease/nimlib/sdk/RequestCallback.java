package com.netease.nimlib.sdk;

/** Stand-in for the NetEase IM SDK's RequestCallback: the outcome of one asynchronous call, on the main thread. */
public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
