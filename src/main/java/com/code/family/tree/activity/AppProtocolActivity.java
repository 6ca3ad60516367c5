/*
 * Shows the user service agreement by loading UrlConfig.XIEYI into a WebView on a titled screen,
 * with a progress dialog open until the page reports full progress. onCreate binds the views and
 * sets the title. It then opens the dialog and turns on DOM storage, JavaScript and image loading
 * in the WebView settings. Last, it attaches a chrome client whose progress callback closes the
 * dialog, and starts the load.
 */
package com.code.family.tree.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.code.family.tree.R;
import com.code.family.tree.comm.activity.AppBase4OaActivity;
import com.code.family.tree.http.UrlConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppProtocolActivity extends AppBase4OaActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected int setContentViewId() {
        return R.layout.layout_xieyi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitleMessage("用户服务协议");
        WebView mWebView = (WebView) findViewById(R.id.wv_content);
        // The dialog is opened before the load starts, and only the progress callback below closes
        // it.
        showProgressDialog("加载中...");
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        //允许H5执行js脚本
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setLoadsImagesAutomatically(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Progress can report 100 more than once for one page, so this flag lets only the
            // first such report close the dialog.
            private AtomicBoolean mIsLoadFinish = new AtomicBoolean(false);

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    if (!mIsLoadFinish.compareAndSet(false, true)) {
                        return;
                    }
                    //加载完毕之后，关闭进度框
                    closeProgressDialog();
                }
            }
        });
        mWebView.loadUrl(UrlConfig.XIEYI);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
    }

}
