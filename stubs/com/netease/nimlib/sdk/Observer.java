package com.netease.nimlib.sdk;

import java.io.Serializable;

/** Stand-in for the NetEase IM SDK's Observer: receives one kind of event, always on the main thread. */
public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
