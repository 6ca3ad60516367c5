/*
 * Ties page loading in a BaseWebView to its entry and an optional listener. Page start shows the
 * entry's loading indicator, and page finish hides it and tells the entry. Link clicks with an
 * http or https scheme are loaded in place only if the entry's shouldLoadUrl allows them; any
 * other scheme is opened as a browsable VIEW intent. The entry is told of each event before the
 * listener. Each callback casts the view to BaseWebView, so this client fits only views that
 * implement it.
 */
package com.mellalix.novelsdk.webview.wv;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellalix.novelsdk.BYConfig;
import com.mellalix.novelsdk.webview.BaseWebView;
import com.mellalix.novelsdk.webview.WebViewListener;

public class WvWebClient extends WebViewClient {
    public WebViewListener listener;

    public WvWebClient() {

    }

    public WvWebClient(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        BaseWebView webView = ((BaseWebView) view);
        webView.getEntry().getLoadingHandler().hideLoading();
        webView.getEntry().onPageFinished(webView, url);
        super.onPageFinished(view, url);
        if (null != listener) {
            listener.onPageFinished(webView, url);
        }
        // Any back listener is dropped once a page finishes, so WvWebView.onKeyDown goes back to
        // plain goBack until a new one is set.
        webView.setBackListener(null);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        BaseWebView webView = ((BaseWebView) view);
        webView.getEntry().getLoadingHandler().showLoading();
        super.onPageStarted(view, url, favicon);
        if (null != listener) {
            listener.onPageStarted(webView, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
            BaseWebView webView = (BaseWebView) view;
            if (webView.getEntry().shouldLoadUrl(webView, url)) {
                webView.getEntry().onLoadUrl(webView, url);
                view.loadUrl(url);

                if (null != listener) {
                    listener.onLoadUrl(webView, url);
                }
            }
        } else {
            // Non-web schemes are handed to the system
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                BYConfig.getContext().startActivity(intent);
            } catch (Exception ex) {

            }
        }
        // Returning true for every URL stops the WebView's own navigation: allowed web URLs load
        // through the explicit loadUrl above, and refused ones do not load at all.
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every certificate error cancels the load, whatever its kind.
        handler.cancel(); // 拒绝无效证书
    }
}
