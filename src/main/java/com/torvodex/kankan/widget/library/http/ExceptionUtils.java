/*
 * Turns request failures into HttpException values and passes server error codes on. Any
 * IOException counts as a network error and every other throwable as a server error, each with a
 * localized message that can be shown in a toast. A server code goes first to the listener the app
 * registered in LibraryListenerProvider, then the server message is shown in a toast.
 */
package com.torvodex.kankan.widget.library.http;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torvodex.kankan.R;

import java.io.IOException;

/**
 * 请求失败和服务端错误码的统一处理
 */
public final class ExceptionUtils {

    /**
     * 网络错误（连接失败、超时等）
     */
    public static final int NETWORK_ERROR = 1002;
    /**
     * 其它错误（HTTP错误码、数据解析失败等）
     */
    public static final int SERVER_ERROR = 1001;

    private ExceptionUtils() {
    }

    public static HttpException handleException(Throwable e) {
        return handleException(e, true);
    }

    /**
     * @param isShowToast 是否提示错误文字
     */
    public static HttpException handleException(Throwable e, boolean isShowToast) {
        HttpException exception;
        // Connect failures and timeouts arrive as IOExceptions; other throwables, such as runtime
        // parse exceptions or HTTP status errors, fall to SERVER_ERROR.
        if (e instanceof IOException) {
            exception = new HttpException(e, NETWORK_ERROR, StringUtils.getString(R.string.net_error));
        } else {
            exception = new HttpException(e, SERVER_ERROR, StringUtils.getString(R.string.server_error));
        }
        if (isShowToast) {
            ToastUtils.showShort(exception.getDisplayMessage());
        }
        return exception;
    }

    public static void serviceException(int code, String msg) {
        serviceException(code, msg, true);
    }

    /**
     * 服务端返回非成功code：交给APP的错误码监听，再按需提示msg
     */
    public static void serviceException(int code, String msg, boolean isShowToast) {
        LibraryListenerProvider.OnServiceResponseErrorCodeListener listener =
                LibraryListenerProvider.getInstance().getOnServiceResponseErrorCodeListener();
        // The listener is optional; when none is registered, only the toast step runs.
        if (listener != null) {
            listener.onServiceResponseErrorCode(code, msg);
        }
        // A null or empty msg is never shown in a toast, even when isShowToast is true.
        if (isShowToast && !TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }
}
