/*
 * Builds its whole screen in code from Intent extras that onCreate reads once: a status bar and
 * title bar in the theme colour, and below them a WebView that loads the url extra with JavaScript
 * and DOM storage enabled. When themeColor is absent it defaults to rgb(255, 106, 0).
 */
package com.privetro.jy_flssdk.mainclass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * description 福利社页面：主题色标题栏（标题、标题颜色）和加载福利社地址的 WebView
 **/
public class JYFLSWebViewActivity extends Activity {
    public WebView webView;
    public TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        int themeColor = intent.getIntExtra("themeColor", Color.rgb(255, 106, 0));
        getWindow().setStatusBarColor(themeColor);

        titleText = new TextView(this);
        titleText.setText(intent.getStringExtra("title"));
        // 标题颜色："1" 白色，其它黑色
        titleText.setTextColor("1".equals(intent.getStringExtra("titleColor")) ? Color.WHITE : Color.BLACK);
        titleText.setTextSize(18);
        titleText.setGravity(Gravity.CENTER);
        titleText.setBackgroundColor(themeColor);

        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Title bar height is 48 dp converted to pixels, e.g. 144 px at density 3.
        layout.addView(titleText, LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density));
        // Height 0 with weight 1 gives the WebView all the space left below the title bar.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        webView.loadUrl(intent.getStringExtra("url"));
    }
}
