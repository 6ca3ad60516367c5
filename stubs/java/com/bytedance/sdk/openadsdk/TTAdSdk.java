// Stand-in for the Pangle SDK's entry (com.bytedance.sdk.openadsdk.TTAdSdk): init with the app id, then its manager
// makes the ad loader. There is no ad server: loads succeed, unless a test makes the next one fail with an error of its
// choice.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {

    private static TTAdManager adManager;
    private static int nextLoadErrorCode;
    private static String nextLoadErrorMsg;

    public static boolean init(Context context, TTAdConfig config) {
        if (context == null || TextUtils.isEmpty(config.getAppId())) {
            return false;
        }
        adManager = new TTAdManager();
        return true;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    /** For a test: the next ad load fails with this error. */
    public static void failNextLoad(int code, String message) {
        nextLoadErrorCode = code;
        nextLoadErrorMsg = message;
    }

    /** The error ({code, message}) the coming load is to fail with (null: it succeeds); used once. */
    static Object[] takeLoadError() {
        Object[] error = nextLoadErrorMsg == null ? null : new Object[]{nextLoadErrorCode, nextLoadErrorMsg};
        nextLoadErrorMsg = null;
        return error;
    }
}
