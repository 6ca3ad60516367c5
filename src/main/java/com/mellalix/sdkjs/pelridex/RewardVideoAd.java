/*
 * Connects an externally created WNRewardVideoAd to JavaScript. A caller passes the ad and a
 * callback object to setWNRewardVideoAd, which stores the ad and installs a listener that forwards
 * interaction events by name. JavaScript then calls show to display it.
 */
package com.mellalix.sdkjs.pelridex;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.mellalix.novelsdk.js.JsInterface;
import com.mellalix.novelsdk.js.structure.JsCallback;
import com.mellalix.novelsdk.js.structure.JsObject;
import com.mellalix.novelsdk.webview.BaseWebView;
import com.pelridex.sdk.WNRewardVideoAd;

public class RewardVideoAd extends JsInterface {
    public WNRewardVideoAd ad;


    public RewardVideoAd(BaseWebView baseWebView) {
        super(baseWebView);
    }
    /**
     * Must be called before show, because show uses ad without a null check. The listener captures
     * object, so all events go to the callback supplied here.
     */
    public void setWNRewardVideoAd(WNRewardVideoAd videoAd,final JsObject object){
        ad = videoAd;
        ad.setInteractionListener(new WNRewardVideoAd.InteractionListener() {

            @Override
            public void onAdClick() {
                JsCallback.InvokByJsObject(object,baseWebView,"onAdClick");
            }

            @Override
            public void onAdShow() {
                Log.d("BYSDK", "Pelridex onAdShow");
                JsCallback.InvokByJsObject(object,baseWebView,"onAdShow");
            }

            @Override
            public void onAdClose() {
                Log.d("BYSDK", "Pelridex onAdClose");
                JsCallback.InvokByJsObject(object,baseWebView,"onAdClose");
            }

            @Override
            public void onVideoComplete() {
                Log.d("BYSDK", "Pelridex onVideoComplete");
                JsCallback.InvokByJsObject(object,baseWebView,"onVideoComplete");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                // A reward is reported to JavaScript only when rewardVerify is true; a failed
                // verification is only logged. rewardAmount and rewardName are not forwarded.
                if(rewardVerify){
                    Log.d("BYSDK", "Pelridex onRewardVerify");
                    Activity activity = (Activity)baseWebView.getContext();
                    // Only this event is posted to the UI thread. The others call InvokByJsObject
                    // on whatever thread the listener runs on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JsCallback.InvokByJsObject(object,baseWebView,"onRewardVerify");
                        }
                    });
                }else{
                    Log.d("BYSDK", "Pelridex onRewardVerify Fail");
                }
            }
        });
    }
    @JavascriptInterface
    public void show(){
        // Uses the WebView's context as the Activity to show in, so that context must be an
        // Activity. Exceptions are not caught here.
        ad.showRewardVideoAd((Activity)baseWebView.getContext());
    }
}
