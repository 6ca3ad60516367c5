/*
 * Connects a web page to an ad SDK through JavaScript-callable methods on a web view. The page
 * first calls InitPelridex, which runs SDK setup once on the UI thread. It then calls
 * RewardVideoAd with a slot id and a JSON options object. That method starts an asynchronous load
 * and returns a RewardVideoAd wrapper straight away. When the load finishes, the wrapper is filled
 * and the outcome goes to the page as onLoad or onError callbacks on that options object.
 */
package com.mellalix.sdkjs.pelridex;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.mellalix.novelsdk.BYConfig;
import com.mellalix.novelsdk.js.JsInterface;
import com.mellalix.novelsdk.js.structure.JsCallback;
import com.mellalix.novelsdk.js.structure.JsObject;
import com.mellalix.novelsdk.js.structure.Structure;
import com.mellalix.novelsdk.webview.BaseWebView;
import com.pelridex.sdk.WNAdConfig;
import com.pelridex.sdk.WNAdSdk;
import com.pelridex.sdk.WNAdSlot;
import com.pelridex.sdk.WNRewardVideoAd;

import org.json.JSONException;

public class Pelridex extends JsInterface {
    /**
     * Static, so one initialisation covers every instance; it is only read and written inside the
     * UI-thread runnable.
     */
    public static boolean isInit = false;

    public Pelridex(BaseWebView baseWebView) {
        super(baseWebView);
    }

    @JavascriptInterface
    public void InitPelridex(final String appId) {
        // Requires the web view's context to be an Activity, otherwise this cast throws.
        Activity activity = (Activity) baseWebView.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInit) {
                    // Set before initialising so later queued calls skip setup, and reset on
                    // failure so a later call can retry.
                    isInit = true;
                    try {

                        WNAdSdk.initialize(new WNAdConfig.Builder()
                                .setAppId(appId)
                                .setDebug(BYConfig.isDebug())
                                .setContext(baseWebView.getContext().getApplicationContext())
                                .build());

                        if(BYConfig.getOaid().length()>0) {
                            WNAdSdk.setOaid(BYConfig.getOaid());
                        }
                    } catch (Exception e) {
                        isInit = false;
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public RewardVideoAd RewardVideoAd(String slot_id, String json) {
        JsObject object = null;
        Structure structure = JsInterface.unserialize(json);
        // Non-object JSON leaves the callback null.
        if (structure.isObject()) {
            object = structure.getObject();
        }

        WNAdSlot slot = new WNAdSlot.Builder().setSlotId(slot_id).setOrientation(1).build();
        // Returned before loading finishes; the listener attaches the loaded ad later.
        final RewardVideoAd rewardVideoAd = new RewardVideoAd(baseWebView);
        final JsObject callback = object;
        WNAdSdk.getAdManager().loadRewardVideoAd(slot, new WNRewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e("BYSDK", "Pelridex Error:"+code + " : "+message);
                JsObject error = null;
                try {
                    error = new JsObject("{}");
                    error.put("message", message);
                    error.put("code", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Still invoked if building the error object failed partway.
                JsCallback.InvokByJsObject(callback, baseWebView, "onError", error);
            }

            @Override
            public void onLoad(WNRewardVideoAd ad) {
                // A null ad is reported as onLoad false, not through onError.
                if (ad != null) {
                    rewardVideoAd.setWNRewardVideoAd(ad,callback);

                    Log.d("BYSDK", "Pelridex Load true");

                    JsCallback.InvokByJsObject(callback, baseWebView, "onLoad", true);
                } else {
                    Log.d("BYSDK", "Pelridex Load Faild");

                    JsCallback.InvokByJsObject(callback, baseWebView, "onLoad", false);
                }
            }

        });

        return rewardVideoAd;
    }
}
