/*
 * Gives page JavaScript an image interstitial ad from the Oneway library, built the same way as
 * the plain interstitial. Native code calls init with an ad code and a listener first. Scripts
 * then drive loadAd, show and destory. Any exception in those calls, including use before init, is
 * swallowed and never reaches the page.
 */
package com.mellalix.sdkjs.oneway;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.mellalix.novelsdk.js.JsInterface;
import com.mellalix.novelsdk.webview.BaseWebView;

import mobi.oneway.export.Ad.OWInterstitialImageAd;
import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;

public class InterstitialImageAd extends JsInterface {

    public OWInterstitialImageAd owInterstitialImageAd;

    public InterstitialImageAd(BaseWebView baseWebView) {
        super(baseWebView);
    }

    @JavascriptInterface
    public void destory() {
        try {
            this.owInterstitialImageAd.destory();
        } catch (Exception ex) {

        }
    }

    /**
     * Each call makes a new ad object; it needs the web view's context to be an Activity.
     */
    public void init(String code, OWInterstitialImageAdListener owAdListener)
    {
        this.owInterstitialImageAd = new OWInterstitialImageAd((Activity)baseWebView.getContext(), code, owAdListener);
    }

    @JavascriptInterface
    public void loadAd(){
        try {
            this.owInterstitialImageAd.loadAd();
        } catch (Exception ex){

        }
    }

    @JavascriptInterface
    public void show() {
        try {
            this.owInterstitialImageAd.show((Activity) baseWebView.getContext());
        } catch (Exception ex){

        }
    }
}
