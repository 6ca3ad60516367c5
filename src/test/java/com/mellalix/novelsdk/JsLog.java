/*
 * Shadows WebView so that each script the SDK evaluates is recorded in a static list before the
 * normal shadow handling.
 */
package com.mellalix.novelsdk;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** WebView shadow that keeps every callback the SDK sends to the page, as "name" or "name,value". */
@Implements(WebView.class)
public class JsLog extends ShadowWebView {
    public static final List<String> calls = new ArrayList<>();
    /**
     * Example: invok("ok",{"status":200});} gives group 1 as ok and group 2 as ,{"status":200},
     * which join to ok,{"status":200}.
     */
    private static final Pattern INVOK = Pattern.compile("BYNovel\\.Callback\\.invok\\(\"([^\"]*)\"(.*)\\);\\}$");

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        Matcher m = INVOK.matcher(script);
        // Each addition locks the list itself, so concurrent callbacks do not interleave in the
        // ArrayList.
        synchronized (calls) {
            // Scripts that are not SDK callbacks are kept whole.
            calls.add(m.find() ? m.group(1) + m.group(2) : script);
        }
        // Passes the script on so the base shadow still records it.
        super.evaluateJavascript(script, callback);
    }
}
