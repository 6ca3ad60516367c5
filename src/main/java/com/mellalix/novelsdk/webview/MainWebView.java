/*
 * Main web view that also keeps a stack of JsWebView overlay panels in webViews, in the order they
 * were added, so the last entry is the topmost. Overlays are added to and removed from the Entry's
 * view rather than this view, and key events go to the topmost overlay first. It also shows and
 * hides a centered loading animation laid over its own content.
 */
package com.mellalix.novelsdk.webview;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.mellalix.novelsdk.Entry;
import com.mellalix.novelsdk.R;
import com.mellalix.novelsdk.webview.wv.WvWebView;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class MainWebView extends WvWebView implements BaseWebView {

    public GifImageView loadingImage;
    public RelativeLayout loadingLayout;
    /**
     * Grown by addWebView and shrunk by removeWebView, which JsWebView.show and remove call, so
     * the list matches the overlays present in the Entry's view.
     */
    public ArrayList<JsWebView> webViews = new ArrayList<>();
    public JsWebView jsWebView;

    public MainWebView(Context actContext, Entry parentEntry) {
        super(actContext,parentEntry);
    }

    public void addWebView(JsWebView jsWebView) {
        webViews.add(jsWebView);
        getEntry().getView().addView(jsWebView,RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    public BaseWebView getWebView() {
        return this;
    }

    public void hideLoading() {
        this.removeView(loadingLayout);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(webViews.size() == 0) {
            return super.onKeyDown(keyCode, event);
        }
        JsWebView topView = webViews.get(webViews.size() - 1);
        // If the top overlay's child web view does not consume the key and the key is a back
        // key-down, the overlay itself is closed and the event counts as handled; other unconsumed
        // keys return false.
        boolean ret = topView.onKeyDown(keyCode, event);
        if(!ret) {
            if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                topView.remove();
                return true;
            }
        }
        return ret;
    }

    public void removeWebView(JsWebView jsWebView) {
        webViews.remove(jsWebView);
        getEntry().getView().removeView(jsWebView);
    }

    public void showLoading() {
        if(loadingImage == null) {
            loadingImage = new GifImageView(getContext());
            loadingImage.setBackgroundResource(R.drawable.bysdk_loading);
            loadingLayout = new RelativeLayout(getContext());
            // The size, 180 by 129, is in raw pixels and is not scaled by density.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(180, 129);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            loadingLayout.addView(loadingImage,layoutParams);

        }

        // Removing before adding keeps the layout from being added twice and, on each call, places
        // it last so it draws on top of the page.
        this.removeViewInLayout(loadingLayout);
        this.addView(loadingLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    }

}
