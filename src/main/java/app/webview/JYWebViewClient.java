/*
 * Links page loading to the hosting activity's UI. The progress bar is shown when a page starts
 * and hidden when it finishes or a load error occurs, and load errors are reported in a toast. URL
 * navigation and request interception keep the default WebView behaviour, and interception only
 * logs each requested URL.
 */
package app.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.privetro.jy_nllmsdk.mainclass.JYWebViewActiviy;

public class JYWebViewClient extends WebViewClient {

    public final JYWebViewActiviy activity;

    public JYWebViewClient(JYWebViewActiviy activity) {
        this.activity = activity;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning the superclass result keeps the WebView loading each link itself rather than
        // handing it elsewhere.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Log.i("json", "intercept url =" + url);
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling aborts the load of any page with a certificate error instead of proceeding
        // with it.
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        Context context = activity.getApplicationContext();
        try {
            // An empty description shows no toast, but the progress bar is still hidden
            // afterwards.
            if (!TextUtils.isEmpty(description)) {
                Toast.makeText(context, description, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.progressBar.setVisibility(View.GONE);
    }

}
