/*
 * Keeps a string map that page JavaScript writes with set and reads with get, and the map lives as
 * long as this bridge instance.
 */
package com.mellalix.novelsdk.js;

import android.webkit.JavascriptInterface;

import com.mellalix.novelsdk.webview.BaseWebView;

import java.util.HashMap;

public class Cache extends JsInterface
{
    public HashMap<String, String> hashMap;

    public Cache(BaseWebView view)
    {
        super(view);
        hashMap = new HashMap<String, String>();
    }

    @JavascriptInterface
    public void set(String key, String value)
    {
        hashMap.put(key, value);
    }

    @JavascriptInterface
    public String get(String key)
    {
        if(hashMap.containsKey(key))
        {
            return hashMap.get(key);
        }else{
            // A missing key reads as empty text rather than null.
            return "";
        }
    }
}
