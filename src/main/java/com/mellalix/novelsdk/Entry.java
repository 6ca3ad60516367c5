/*
 * Builds the SDK screen: a FrameLayout holding one MainWebView that starts loading the given url
 * with the shared extra headers. The web view receives this object. Its public callbacks decide
 * which urls load inside, log loads and page finishes, send downloads out and close the host
 * Activity. Urls outside the allowed domain, and all downloads, are opened with an ACTION_VIEW
 * intent.
 */
package com.mellalix.novelsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mellalix.novelsdk.webview.BaseWebView;
import com.mellalix.novelsdk.webview.MainWebView;
import com.mellalix.novelsdk.webview.wv.WvWebView;

/**
 * SDK入口: 在宿主Activity中创建根View和主WebView, 管理白名单域名、下载和退出.
 * 用法: BYConfig.init(...); Entry entry = new Entry(activity, url); activity.setContentView(entry.getView());
 * 宿主Activity的onKeyDown交给entry.getMainWebView().onKeyDown(...).
 */
public class Entry {
    private final Activity activity;
    private final FrameLayout rootView;
    private final MainWebView mainWebView;
    private String whiteDomain;

    public Entry(Activity activity, String url) {
        this.activity = activity;
        rootView = new FrameLayout(activity);
        mainWebView = new MainWebView(activity, this);
        // The web view is added to the layout, filling the frame, before its first load starts.
        rootView.addView(mainWebView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mainWebView.loadUrl(url, BaseWebView.getAdditionalHeader());
    }

    public ViewGroup getView() {
        return rootView;
    }

    public MainWebView getMainWebView() {
        return mainWebView;
    }

    /**
     * Returns the same web view as getMainWebView.
     */
    public MainWebView getLoadingHandler() {
        return mainWebView;
    }

    public void quit() {
        activity.finish();
    }

    public void setWhiteDomain(String domain) {
        whiteDomain = domain;
    }

    /**
     * 设置了白名单域名时, 只在SDK内打开该域名(及子域名)的页面, 其他地址交给系统浏览器
     */
    public boolean shouldLoadUrl(BaseWebView webView, String url) {
        String host = Uri.parse(url).getHost();
        // && binds tighter than ||. With no white domain set, every url loads inside. Otherwise
        // the host must equal the domain or end with a dot plus the domain. With "example.com",
        // the host "m.example.com" passes but "myexample.com" does not. A url without a host, such
        // as a tel: link, goes to the system.
        if (TextUtils.isEmpty(whiteDomain) || host != null && (host.equals(whiteDomain) || host.endsWith("." + whiteDomain))) {
            return true;
        }
        openInSystem(url);
        return false;
    }

    public void onLoadUrl(BaseWebView webView, String url) {
        Log.d("BYSDK", "loadUrl:" + url);
    }

    public void onPageFinished(BaseWebView webView, String url) {
        Log.d("BYSDK", "pageFinished:" + url);
    }

    /**
     * 页面中的下载交给系统(浏览器/下载管理器)
     */
    public void onDownloadStart(WvWebView webView, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        openInSystem(url);
    }

    private void openInSystem(String url) {
        try {
            // A failure to start, for example when no app handles the url, is only logged, and the
            // url is dropped.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.d("BYSDK", "open:" + e.getMessage());
        }
    }
}
