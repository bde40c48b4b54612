/*
 * Exception carrying a numeric error category and the text for the user; the text also becomes the
 * exception message, and the original throwable is kept as the cause.
 */
package com.torvodex.kankan.widget.library.http;

/**
 * 网络请求失败的错误码和提示文字
 */
public class HttpException extends Exception {

    private final int code;
    private final String displayMessage;

    public HttpException(Throwable cause, int code, String displayMessage) {
        super(displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
