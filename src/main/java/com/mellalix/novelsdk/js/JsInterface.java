/*
 * Base for the bridge classes: it keeps the BaseWebView they act on and parses incoming text into
 * a Structure through unserialize.
 */
package com.mellalix.novelsdk.js;

import com.mellalix.novelsdk.js.structure.Structure;
import com.mellalix.novelsdk.webview.BaseWebView;

public class JsInterface
{
    public BaseWebView baseWebView;

    public JsInterface(BaseWebView webView)
    {
        this.baseWebView = webView;
    }

    public static Structure unserialize(String data)
    {
        return new Structure(data);
    }
}
