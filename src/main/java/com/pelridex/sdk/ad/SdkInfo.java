/*
 * Eagerly created singleton. Its user agent is built on each call from the OS release and the
 * device model.
 */
package com.pelridex.sdk.ad;

import android.os.Build;

/**
 * 设备与SDK信息
 */
public class SdkInfo {
    private static final SdkInfo INSTANCE = new SdkInfo();

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public String getUserAgent() {
        return "WNAdSdk (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
