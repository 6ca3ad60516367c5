// Stand-in for okhttplib (com.zhousf.lib:okhttp3) ProgressCallback: upload/download progress and end, called on the main thread.
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

public class ProgressCallback {
    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
    }

    /** filePath: the uploaded or downloaded file; info.getRetDetail(): the reply (upload) or the saved file's path (download). */
    public void onResponseMain(String filePath, HttpInfo info) {
    }
}
