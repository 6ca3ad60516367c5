/*
 * Empty default hooks let subclasses override only the page events they need.
 */
package com.mellalix.novelsdk.webview;

public abstract class WebViewListener {
    public void onLoadUrl(BaseWebView webView, String url) {}
    public void onPageFinished(BaseWebView webView, String url) {}
    public void onPageStarted(BaseWebView webView, String url) {}
}
