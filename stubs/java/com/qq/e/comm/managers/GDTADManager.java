// Stand-in for the GDT SDK's manager (com.qq.e.comm.managers.GDTADManager): init with the app id. There is no ad
// server: loads succeed, unless a test makes the next one fail with an error of its choice.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class GDTADManager {

    private static final GDTADManager instance = new GDTADManager();

    private AdError nextLoadError;

    public static GDTADManager getInstance() {
        return instance;
    }

    public boolean initWith(Context context, String appId) {
        return context != null && !TextUtils.isEmpty(appId);
    }

    /** For a test: the next ad load fails with this error. */
    public void failNextLoad(int errorCode, String errorMsg) {
        nextLoadError = new AdError(errorCode, errorMsg);
    }

    /** The error the coming load is to fail with (null: it succeeds); used once. */
    public AdError takeLoadError() {
        AdError error = nextLoadError;
        nextLoadError = null;
        return error;
    }
}
