package com.netease.nimlib.sdk;

/** Stand-in for the NetEase IM SDK's ResponseCode: the result codes this stand-in gives. */
public interface ResponseCode {
    int RES_SUCCESS = 200;
    /** the call needs a logged-in account */
    int RES_UNLOGIN = 401;
    int RES_EXCEPTION = 1000;
}
