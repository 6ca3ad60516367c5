package com.pelridex.sdk.ad.tracker;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reports SDK events (to the log: the report server is not part of this build).
 */
public class ReportHandler {

    public static void onEvent(String event, Map<String, String> params, long timeMillis) {
        Log.i("WNAdSdk", event + " " + new JSONObject(params) + " " + timeMillis);
    }
}
