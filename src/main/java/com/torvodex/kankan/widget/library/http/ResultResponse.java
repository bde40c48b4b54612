/*
 * Gson-mapped envelope with public code, message and typed payload fields.
 */
package com.torvodex.kankan.widget.library.http;

/**
 * 服务端统一返回格式 {"code":100,"msg":"...","data":...}，code 为 100 表示成功
 */
public class ResultResponse<T> {

    public Integer code;
    public String msg;
    public T data;
}
