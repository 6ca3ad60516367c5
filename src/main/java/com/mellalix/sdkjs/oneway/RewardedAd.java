/*
 * Wraps one OWRewardedAd so JavaScript can load, show and destroy it. Oneway.RewardedAd creates
 * the instance and calls init with a listener, and init must run before any of the other calls.
 */
package com.mellalix.sdkjs.oneway;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.mellalix.novelsdk.js.JsInterface;
import com.mellalix.novelsdk.webview.BaseWebView;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;

public class RewardedAd extends JsInterface {
    public OWRewardedAd owRewardedAd;

    public RewardedAd(BaseWebView baseWebView) {
        super(baseWebView);
    }

    public void init(String slotId, OWRewardedAdListener rewardedAdListener) {
        // Each call replaces the previous OWRewardedAd reference without destroying it.
        owRewardedAd = new OWRewardedAd((Activity) baseWebView.getContext(), slotId, rewardedAdListener);
    }

    @JavascriptInterface
    public void loadAd() {
        // A null owRewardedAd, when init never ran, or an SDK exception is caught and ignored, so
        // the script gets no sign of failure.
        try {
            owRewardedAd.loadAd();
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void show() {
        try {
            owRewardedAd.show((Activity) baseWebView.getContext());
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void destory() {
        try {
            owRewardedAd.destory();
        } catch (Exception e) {
        }
    }

}
