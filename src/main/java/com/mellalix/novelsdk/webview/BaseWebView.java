/*
 * Declares the operations a web view must offer: running script with a result callback, loading
 * URLs with or without extra headers, key handling and building a configured instance through
 * webview.
 */
package com.mellalix.novelsdk.webview;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import com.mellalix.novelsdk.BYConfig;
import com.mellalix.novelsdk.Entry;
import com.mellalix.novelsdk.js.structure.JsCallback;

import java.util.HashMap;
import java.util.Map;

public interface BaseWebView {

    void evaluateJavascript(String evaluateText, ValueCallback<String> valueCallback);
    Entry getEntry();
    Context getContext();
    void loadUrl(String remoteUrl);
    void loadUrl(String remoteUrl,Map<String, String> additionalHttpHeaders);
    boolean onKeyDown(int keyCode, KeyEvent event);
    BaseWebView webview(boolean scrollEnabled);
    void setBackListener(JsCallback callback);
    BaseWebView webview(boolean scrollEnabled, WebViewListener listener);


    /**
     * Builds a new HashMap on every call, holding the guid, device id and user token read from
     * BYConfig at that moment, so callers may add to it without affecting later requests.
     */
    public static Map<String, String> getAdditionalHeader() {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("SPGUID", BYConfig.getGuid());
        extraHeaders.put("DEVICEUUID", BYConfig.getDeviceUuid());
        extraHeaders.put("SPREADUSERTOKEN", BYConfig.getUserToken());
        return extraHeaders;
    }
}
