/*
 * Read-only view of a server reply's code, message and typed data payload; no constructor or
 * setter in this class fills the fields.
 */
package com.tools.code.bean;

/**
 * 服务端统一返回：{"success":bool,"code":"...","message":"...","data":...}（success 由 StringCheckRequest 判断）
 */
public class StatusMessage<T> {

    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
