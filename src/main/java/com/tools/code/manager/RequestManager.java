/*
 * Static holder of one Volley RequestQueue created by init, and each later init call replaces it.
 * cancelPendingRequests cancels requests by tag and does nothing before init.
 */
package com.tools.code.manager;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 应用的 Volley 请求队列
 */
public class RequestManager {

    private static RequestQueue mRequestQueue;

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
