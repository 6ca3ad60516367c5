/*
 * Thin wrapper over android.util.Log with a default tag. Debug output can be switched off at
 * runtime through the public DEBUG flag.
 */
package com.evmelin.appdevcore.utils;

import android.util.Log;

/**
 * 日志工具：debug 只在 DEBUG 为 true 时输出，error 总是输出
 */
public class DebugUtil {

    public static boolean DEBUG = true;
    private static final String TAG = "evmelin";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null", so Log never receives
            // null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
