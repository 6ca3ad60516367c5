/*
 * Answers whether the device has a connected active network by building a fresh NetworkStatusImpl
 * on each call and asking it.
 */
package com.evmelin.appdevcore.utils.http;

import android.content.Context;

public class HttpUtil {

    private static final String HttpKeyWord = "data";

    public static boolean isNetConnect(Context context){
        ConnectStatus connectStatus = new NetworkStatusImpl(context,false,false);
        return connectStatus.isActiveConnected();
    }
}
