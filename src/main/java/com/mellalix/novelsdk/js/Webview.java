/*
 * Lets page JavaScript of one BaseWebView create and drive a second JsWebView. Each bridge call
 * posts its work to the UI thread of the Activity that the base view's context is cast to, and no
 * view is touched on the calling thread. create must come first, because every other call reads
 * the webView field that only create fills. create builds the view once and then fires the
 * options' onCreate callback.
 */
package com.mellalix.novelsdk.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.mellalix.novelsdk.js.structure.JsCallback;
import com.mellalix.novelsdk.js.structure.JsObject;
import com.mellalix.novelsdk.js.structure.Structure;
import com.mellalix.novelsdk.webview.BaseWebView;
import com.mellalix.novelsdk.webview.JsWebView;

public class Webview extends JsInterface
{
    /**
     * This stays null until the first create has run on the UI thread, and later creates keep the
     * same instance.
     */
    public JsWebView webView;

    public Webview(BaseWebView webView)
    {
        super(webView);
    }


    @JavascriptInterface
    public void create(final boolean attached, String options)
    {
        Structure optionsStru = unserialize(options);
        final JsObject option;
        // If the options text does not parse to an object, it is treated as absent and JsWebView
        // receives null options.
        if( optionsStru.isObject())
        {
            option = optionsStru.getObject();
        }else{
            option = null;
        }
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A repeated create keeps the first view, so the attached flag and options of
                // later calls are not used to build anything.
                if(webView == null)
                {
                    webView = new JsWebView(baseWebView.getContext(), baseWebView, attached, option);
                }
                // This fires on every create, including repeats that reuse the existing view.
                JsCallback.InvokByJsObject(option, baseWebView, "onCreate");
            }
        });
    }

    @JavascriptInterface
    public void show()
    {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // This requires a view built by an earlier create, because webView is read here
                // without a check.
                webView.show();
            }
        });
    }

    @JavascriptInterface
    public void remove()
    {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                webView.remove();
            }
        });
    }

    @JavascriptInterface
    public void loadUrl(final String url)
    {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // url is final so that the posted runnable can capture it, and the load happens
                // after this method has already returned.
                webView.loadUrl(url);
            }
        });
    }

    @JavascriptInterface
    public void setTitle(final String title)
    {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                webView.setTitle(title);
            }
        });
    }

    @JavascriptInterface
    public void removeFooterText()
    {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                webView.removeFooterText();
            }
        });
    }

    @JavascriptInterface
    public void setFooterText(final String text, final int isAsh)
    {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // isAsh is passed through unchanged, and JsWebView.setFooterText decides what its
                // value means.
                webView.setFooterText(text, isAsh);
            }
        });
    }

    @JavascriptInterface
    public void evaluateJavascript(final String code)
    {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The script's result is dropped, and the bridge method returns before the script
                // runs, so JavaScript gets no value back.
                webView.evaluateJavascript(code, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });
    }
}
