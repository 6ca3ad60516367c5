// Stand-in for okhttplib (com.zhousf.lib:okhttp3) Callback: result of OkHttpUtil.doAsync, called on the main thread.
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

import java.io.IOException;

public interface Callback {
    void onSuccess(HttpInfo info) throws IOException;

    void onFailure(HttpInfo info) throws IOException;
}
