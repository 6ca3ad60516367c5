/*
 * Logs an uncaught exception with its thread name, then passes it to the default handler that
 * existed when this object was built. Constructing it does not install it, and with no earlier
 * handler the exception is only logged.
 */
package com.code.family.tree.util;

import android.content.Context;

import com.evmelin.appdevcore.utils.DebugUtil;

/**
 * 未捕获异常的默认处理：记录日志后交给系统原有的处理器
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler systemHandler;

    public DefaultExceptionHandler(Context context) {
        this.systemHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        DebugUtil.error("DefaultExceptionHandler", "未捕获的异常：" + thread.getName(), ex);
        if (systemHandler != null && systemHandler != this) {
            systemHandler.uncaughtException(thread, ex);
        }
    }
}
