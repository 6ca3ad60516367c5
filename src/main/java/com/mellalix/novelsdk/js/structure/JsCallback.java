/*
 * Builds JavaScript snippets that call BYNovel.Callback.invok with a stored callback name and an
 * optional argument, and runs them in a BaseWebView. Each toScript overload turns one argument
 * type into script text, each invok overload passes that text to evaluate, and the static
 * InvokByJsObject helpers look a callback up by key in a JsObject before invoking it. Every script
 * is wrapped in a typeof check, so a page without a BYNovel object does nothing instead of
 * throwing.
 */
package com.mellalix.novelsdk.js.structure;

import android.os.Build;
import android.webkit.ValueCallback;

import com.mellalix.novelsdk.webview.BaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCallback {

    public String callbackName;

    public JsCallback(String name) {
        this.callbackName = name;
    }

    /**
     * JSONObject.quote wraps the name in double quotes and escapes quotes and backslashes, so any
     * name yields a valid JavaScript string literal.
     */
    private String quotedName() {
        return JSONObject.quote(this.callbackName);
    }

    public String toScript() {
        return "if(typeof BYNovel == 'object'){BYNovel.Callback.invok(" + quotedName() + ");}";
    }

    /**
     * For a name of done and a value of 5 this yields if(typeof BYNovel ==
     * 'object'){BYNovel.Callback.invok("done",5);}.
     */
    public String toScript(int value) {
        return "if(typeof BYNovel == 'object'){BYNovel.Callback.invok(" + quotedName() + "," + value + ");}";
    }

    /**
     * The value's toString output is put into the script without escaping, so it must already be
     * valid JavaScript, such as JSON text.
     */
    public String toScript(JsArray value) {
        return "if(typeof BYNovel == 'object'){BYNovel.Callback.invok(" + quotedName() + "," + value.toString() + ");}";
    }

    public String toScript(JsObject value) {
        return "if(typeof BYNovel == 'object'){BYNovel.Callback.invok(" + quotedName() + "," + value.toString() + ");}";
    }

    /**
     * A null Boolean throws NullPointerException when the conditional unboxes it.
     */
    public String toScript(Boolean value) {
        return "if(typeof BYNovel == 'object'){BYNovel.Callback.invok(" + quotedName() + "," + (value?"true":"false") + ");}";
    }

    /**
     * The argument is quoted the same way as the name, so text with quotes or newlines stays
     * inside one string literal.
     */
    public String toScript(String value) {
        return "if(typeof BYNovel == 'object'){BYNovel.Callback.invok(" + quotedName() + "," + JSONObject.quote(value) + ");}";
    }


    /**
     * The script runs in whatever page the given view holds; on KitKat and later the result handed
     * to the ValueCallback is ignored.
     */
    public void evaluate(BaseWebView webView, String script) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // In KitKat+ you should use the evaluateJavascript method
            webView.loadUrl("javascript:" + script);
        } else {
            webView.evaluateJavascript(( "javascript:" + script ), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String result) {
                }
            });
        }
    }

    public void invok(BaseWebView webView) {
        evaluate(webView,toScript());
    }

    public void invok(BaseWebView webView,int value) {
        evaluate(webView,toScript(value));
    }

    public void invok(BaseWebView webView,JsArray value) {
        evaluate(webView,toScript(value));
    }

    public void invok(BaseWebView webView,JsObject value) {
        evaluate(webView,toScript(value));
    }

    public void invok(BaseWebView webView,Boolean value) {
        evaluate(webView,toScript(value));
    }

    public void invok(BaseWebView webView,String value) {
        evaluate(webView,toScript(value));
    }

    /**
     * Does nothing when the map is null or lacks the key; a JSONException from fetching the
     * callback is printed and swallowed, so callers never see a failure. The overloads below
     * follow the same pattern and add one argument.
     */
    public static void InvokByJsObject(JsObject callbacks, BaseWebView webview, String key) {
        if(callbacks == null || !callbacks.has(key)) {
            return;
        }
        try {
            callbacks.getJsCallback(key).invok(webview);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void InvokByJsObject(JsObject callbacks, BaseWebView webview, String key, int value) {
        if(callbacks == null || !callbacks.has(key)) {
            return;
        }
        try {
            callbacks.getJsCallback(key).invok(webview, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void InvokByJsObject(JsObject callbacks, BaseWebView webview, String key, JsArray value) {
        if(callbacks == null || !callbacks.has(key)) {
            return;
        }
        try {
            callbacks.getJsCallback(key).invok(webview, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void InvokByJsObject(JsObject callbacks, BaseWebView webview, String key, JsObject value) {
        if(callbacks == null || !callbacks.has(key)) {
            return;
        }
        try {
            callbacks.getJsCallback(key).invok(webview, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void InvokByJsObject(JsObject callbacks, BaseWebView webview, String key, Boolean value) {
        if(callbacks == null || !callbacks.has(key)) {
            return;
        }
        try {
            callbacks.getJsCallback(key).invok(webview, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void InvokByJsObject(JsObject callbacks, BaseWebView webview, String key, String value) {
        if(callbacks == null || !callbacks.has(key)) {
            return;
        }
        try {
            callbacks.getJsCallback(key).invok(webview, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
