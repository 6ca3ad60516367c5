/*
 * Volley error that carries the StatusMessage of a failed reply. Its message becomes the exception
 * message, and a null StatusMessage gives a null message.
 */
package com.tools.code.exception;

import com.android.volley.VolleyError;
import com.tools.code.bean.StatusMessage;

/**
 * 服务端返回 success:false 时的错误，带服务端的 code 和 message
 */
public class CommmonException extends VolleyError {

    private final StatusMessage statusMessage;

    public CommmonException(StatusMessage statusMessage) {
        super(statusMessage == null ? null : statusMessage.getMessage());
        this.statusMessage = statusMessage;
    }

    public StatusMessage getStatusMessage() {
        return statusMessage;
    }
}
