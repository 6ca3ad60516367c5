/*
 * A WebView that serves as the SDK's BaseWebView. Construction stores the entry, plugin flag and
 * listener, then sets up everything in initSettings: JavaScript and storage, no caching, zoom, and
 * a user agent with the SDK marker. It also installs the page client and chrome client, the
 * JavaScript bridges, and a download handler that passes to the entry. Back presses walk the page
 * history, and a JS callback set by setBackListener can take over the back action. The webview
 * factory methods build sibling views that share this view's entry and context.
 */
package com.mellalix.novelsdk.webview.wv;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mellalix.novelsdk.Entry;
import com.mellalix.novelsdk.js.Beiyin;
import com.mellalix.novelsdk.js.Cache;
import com.mellalix.novelsdk.js.structure.JsCallback;
import com.mellalix.novelsdk.webview.BaseWebView;
import com.mellalix.novelsdk.webview.WebViewListener;

public class WvWebView extends WebView implements BaseWebView {
    /**
     * When true, initSettings registers the Beiyin, Cache and ad plugin bridges; it defaults to
     * true for constructors that don't take it.
     */
    public boolean initPlugins = true;
    public Entry entry;
    public WebViewListener webViewListener;
    /**
     * Set through setBackListener and cleared by WvWebClient after each page finishes.
     */
    public JsCallback backListener;

    public WvWebView(Context context) {
        super(context);
        initSettings();
    }

    public WvWebView(Context context, Entry entry) {
        super(context);
        this.entry = entry;
        initSettings();
    }

    public WvWebView(Context context, Entry entry, boolean initPlugins) {
        super(context);
        this.entry = entry;
        // Fields are assigned before initSettings because it reads initPlugins and webViewListener
        // while wiring the clients.
        this.initPlugins = initPlugins;
        initSettings();
    }

    public WvWebView(Context context, Entry entry, boolean initPlugins, WebViewListener webViewListener) {
        super(context);
        this.entry = entry;
        this.initPlugins = initPlugins;
        this.webViewListener = webViewListener;
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        // LOAD_NO_CACHE makes each load fetch from the network rather than reuse cached responses.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        /**
         * Enable DOM storage
         * */
        settings.setDomStorageEnabled(true);

        /**
         * Allow access to the database
         * */
        settings.setDatabaseEnabled(true);

        /**
         * Allow JavaScript to open windows
         * */
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        /**
         * Enable JavaScript
         * **/
        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        /**
         * Append the SDK marker to the browser UA
         * */
        settings.setUserAgentString(settings.getUserAgentString() + " BEIYIN-NOVEL-1.0.0");

        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        requestFocusFromTouch();

        // Processing the Back action
        this.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handleResult = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (canGoBack()) {
                            WvWebView.this.goBack();
                            handleResult = true;
                        }
                    }
                }
                return handleResult;
            }
        });
        // The client gets the listener from the constructor; a later change to webViewListener
        // does not reach it.
        setWebViewClient(new WvWebClient(webViewListener));
        setWebChromeClient(new WvChromeClient());
        if (initPlugins) {
            addJsInterfaces();
        }
        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                getEntry().onDownloadStart(WvWebView.this, url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    /**
     * Beiyin and Cache are always registered; each ad plugin is added only if its class is present
     * at runtime.
     */
    public void addJsInterfaces() {
        addJavascriptInterface(new Beiyin(this), "Beiyin");
        /**
         * Optional ad plugins, loaded by reflection
         * */
        addPlugin("com.mellalix.sdkjs.oneway.Oneway", "Oneway");
        addPlugin("com.mellalix.sdkjs.adsdk.Bloomad", "Bloomad");
        addPlugin("com.mellalix.sdkjs.pelridex.Pelridex", "Pelridex");
        /**
         * 缓存
         * */
        addJavascriptInterface(new Cache(this), "Cache");
    }

    /**
     * Looks up className by reflection and registers a new instance under the JavaScript name
     * given by as. The class needs a public constructor that takes a BaseWebView. A missing class
     * or a failed constructor is logged and skipped, so the other bridges still register.
     */
    public void addPlugin(String className, String as) {
        try {
            Class pluginClass = Class.forName(className);
            if (null != pluginClass) {
                addJavascriptInterface(pluginClass.getConstructor(BaseWebView.class).newInstance(this), as);
            } else {
                Log.d("BYSDK", "initPlugins:Not " + as);
            }
        } catch (Exception e) {
            Log.d("BYSDK", "initPlugins:" + e.getMessage());
        }
    }

    @Override
    public BaseWebView webview(boolean initPlugins) {
        // The new view reuses this view's entry and context but gets its own clients and bridges.
        return new WvWebView(getContext(), this.entry, initPlugins);
    }

    @Override
    public BaseWebView webview(boolean initPlugins, WebViewListener webViewListener) {
        return new WvWebView(getContext(), this.entry, initPlugins, webViewListener);
    }

    @Override
    public Entry getEntry() {
        return this.entry;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If there is history, the back press is consumed: the JS back listener runs instead of
        // goBack when one is set, and goBack is used otherwise.
        boolean handleResult = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (canGoBack()) {
                    if (null != backListener) {
                        backListener.invok(this);
                    } else {
                        WvWebView.this.goBack();
                    }
                    handleResult = true;
                }
            }
        }
        return handleResult;
    }

    @Override
    public void setBackListener(JsCallback backListener) {
        this.backListener = backListener;
    }
}
