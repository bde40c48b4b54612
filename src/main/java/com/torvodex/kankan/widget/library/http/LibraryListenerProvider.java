/*
 * Single shared holder through which the app plugs two callbacks into the library. One supplies
 * common request parameters, which RetrofitWrapper's interceptor reads on every request. The other
 * receives non-success server codes from ExceptionUtils. Both start null and both shown readers
 * check for null, so requests and error handling work before the app registers anything.
 */
package com.torvodex.kankan.widget.library.http;

import java.util.Map;

/**
 * 公共库的监听提供者：由APP设置公共请求参数和服务端错误码的处理
 */
public class LibraryListenerProvider {

    private static final LibraryListenerProvider INSTANCE = new LibraryListenerProvider();

    private OnParamsListener onParamsListener;
    private OnServiceResponseErrorCodeListener onServiceResponseErrorCodeListener;

    public static LibraryListenerProvider getInstance() {
        return INSTANCE;
    }

    public OnParamsListener getOnParamsListener() {
        return onParamsListener;
    }

    public void setOnParamsListener(OnParamsListener onParamsListener) {
        this.onParamsListener = onParamsListener;
    }

    public OnServiceResponseErrorCodeListener getOnServiceResponseErrorCodeListener() {
        return onServiceResponseErrorCodeListener;
    }

    public void setOnServiceResponseErrorCodeListener(OnServiceResponseErrorCodeListener listener) {
        this.onServiceResponseErrorCodeListener = listener;
    }

    /**
     * 每个请求都要带上的公共参数
     */
    public interface OnParamsListener {
        Map<String, String> getCommonParams();
    }

    /**
     * 服务端返回非成功的code时回调
     */
    public interface OnServiceResponseErrorCodeListener {
        void onServiceResponseErrorCode(int code, String msg);
    }
}
