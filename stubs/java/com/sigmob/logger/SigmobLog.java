// Stand-in for the Sigmob SDK's logger (com.sigmob.logger.SigmobLog): writes to android.util.Log.
package com.sigmob.logger;

import android.util.Log;

public class SigmobLog {

    private static final String TAG = "sigmob";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
