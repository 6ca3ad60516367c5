/*
 * WebView subclass that has only the XML inflation constructor and adds no behaviour.
 */
package com.privetro.jy_nllmsdk.mainclass;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class JYMyWebView extends WebView {

    public JYMyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
