// Stand-in for the WNAd SDK core (com.pelridex.sdk.WNAdDownloadListener): the app's listener of APK downloads.
package com.pelridex.sdk;

public interface WNAdDownloadListener {
    void onDownloadStarted(long totalBytes, String filePath, String name);

    void onDownloadFinished(long totalBytes, String filePath, String name);

    void onDownloadFailed(String fileName, String errMsg);
}
