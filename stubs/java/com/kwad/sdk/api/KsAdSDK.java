// Stand-in for the Kuaishou ad SDK's entry (com.kwad.sdk.api.KsAdSDK): init with the app id, then its load manager. There
// is no ad server: loads succeed, unless a test makes the next one fail with an error of its choice.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class KsAdSDK {

    private static final KsLoadManager loadManager = new KsLoadManager();
    private static int nextLoadErrorCode;
    private static String nextLoadErrorMsg;

    public static boolean init(Context appContext, SdkConfig config) {
        return appContext != null && !TextUtils.isEmpty(config.getAppId());
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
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
