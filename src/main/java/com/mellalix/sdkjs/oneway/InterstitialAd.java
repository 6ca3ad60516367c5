/*
 * Gives page JavaScript an interstitial ad from the Oneway library. Native code first calls init
 * with an ad code and a listener. Scripts then call loadAd, show and destory on the stored ad.
 * Each script-facing call swallows any exception, so before init, or on any failure, it silently
 * does nothing.
 */
package com.mellalix.sdkjs.oneway;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.mellalix.novelsdk.js.JsInterface;
import com.mellalix.novelsdk.webview.BaseWebView;

import mobi.oneway.export.Ad.OWInterstitialAd;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;

public class InterstitialAd extends JsInterface {

    public OWInterstitialAd owInterstitialAd;

    public InterstitialAd(BaseWebView baseWebView) {
        super(baseWebView);
    }

    @JavascriptInterface
    public void destory(){
        try {
            this.owInterstitialAd.destory();
        } catch (Exception ex){

        }
    }

    /**
     * Replaces any earlier ad object; the web view's context must be an Activity or the cast
     * throws.
     */
    public void init(String code, OWInterstitialAdListener owAdListener)
    {
        this.owInterstitialAd = new OWInterstitialAd((Activity)baseWebView.getContext(), code, owAdListener);
    }

    @JavascriptInterface
    public void loadAd(){
        try {
            this.owInterstitialAd.loadAd();
        } catch (Exception ex){

        }
    }

    @JavascriptInterface
    public void show(){
        try {
            this.owInterstitialAd.show((Activity) baseWebView.getContext());
        } catch (Exception ex){

        }
    }
}
