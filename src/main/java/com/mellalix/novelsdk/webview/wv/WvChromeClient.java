/*
 * Plain WebChromeClient subclass with no overrides; WvWebView installs it.
 */
package com.mellalix.novelsdk.webview.wv;

import android.webkit.WebChromeClient;

public class WvChromeClient extends WebChromeClient {
}
