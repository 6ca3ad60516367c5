package com.tools.code.bean;

/**
 * 服务端统一返回：{"success":bool,"code":"...","message":"...","data":...}
 */
public class StatusMessage<T> {

    private boolean success;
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
