/*
 * Exposes a JavaScript-callable factory for ad objects backed by OnewaySdk, plus a one-time SDK
 * setup call. Each factory method builds a wrapper bound to the same WebView, parses the
 * script-supplied params with JsInterface.unserialize, and passes the adId to the wrapper's init.
 * For the interstitial, image and rewarded kinds it also passes a listener that forwards each SDK
 * event, by name, to JsCallback.InvokByJsObject together with the parsed callback object. The
 * static isInit flag is the only state shared between instances, and InitOneway is the call that
 * sets it.
 */
package com.mellalix.sdkjs.oneway;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.mellalix.novelsdk.BYConfig;
import com.mellalix.novelsdk.js.JsInterface;
import com.mellalix.novelsdk.js.structure.JsCallback;
import com.mellalix.novelsdk.js.structure.JsObject;
import com.mellalix.novelsdk.js.structure.Structure;
import com.mellalix.novelsdk.webview.BaseWebView;

import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

import org.json.JSONException;

public class Oneway extends JsInterface {
    /**
     * Static, so one flag serves every Oneway instance and every WebView in the process. It is
     * read and set only inside the Runnable that InitOneway posts to the UI thread, so checks and
     * sets happen one at a time on that thread.
     */
    public static boolean isInit = false;

    public Oneway(BaseWebView baseWebView) {
        super(baseWebView);
    }

    /**
     * Builds a FeedAd and hands its init the parsed params object, or null when params does not
     * parse to an object. Any exception from parsing or init is caught and dropped, and the FeedAd
     * is returned all the same, so a failure here is only visible through the object's later
     * behaviour.
     */
    @JavascriptInterface
    public FeedAd FeedAd(final String adId, String params) {
        FeedAd feedAd = new FeedAd(baseWebView);
        try {
            Structure jsObject = JsInterface.unserialize(params);
            feedAd.init(adId, jsObject.isObject()?jsObject.getObject():null);
        } catch (Exception e) {
        }

        return feedAd;
    }

    /**
     * Configures OnewaySdk with appId at most once per process. JavascriptInterface methods are
     * called off the UI thread, so the work is moved onto the Activity's UI thread before the flag
     * is checked.
     */
    @JavascriptInterface
    public void InitOneway(final String appId) {
        // The WebView's context must be an Activity; this cast sits outside the try, so a
        // ClassCastException here reaches the JavaScript bridge instead of the log.
        Activity activity = (Activity) baseWebView.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every call after the first one that reaches this point is a no-op, even if
                    // it passes a different appId.
                    if (!isInit) {
                        isInit = true;
                        OnewaySdk.configure((Activity) baseWebView.getContext(), appId);
                        OnewaySdk.setDebugMode(BYConfig.isDebug());
                    }
                } catch (Exception e) {
                    Log.d("BYSDK", "Oneway:"+e.getMessage());
                }
            }
        });
    }


    /**
     * Builds an InterstitialAd and gives its init a listener that reports each SDK event back to
     * JavaScript. If unserialize or init throws, the exception is dropped and the wrapper is still
     * returned.
     */
    @JavascriptInterface
    public InterstitialAd InterstitialAd(final String adId, String params) {
        InterstitialAd intersAd = new InterstitialAd(baseWebView);

        try {
            Structure jsObject = JsInterface.unserialize(params);
            // The callback object is whatever the parsed params hold when they form an object,
            // otherwise null. It is final so every listener method below can capture it, and each
            // event goes to this same object.
            final JsObject callback = (jsObject.isObject()?jsObject.getObject():null);

            intersAd.init(adId, new OWInterstitialAdListener() {
                @Override
                public void onSdkError(OnewaySdkError onewaySdkError, String s) {
                    // Each event payload is built as a fresh JSON object with the string under key
                    // "s". If the constructor throws, the payload stays null and the callback
                    // still runs with a null payload.
                    JsObject jsOnSdkError = null;
                    try {
                        jsOnSdkError = new JsObject("{}");
                        jsOnSdkError.put("s", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    JsCallback.InvokByJsObject(callback,baseWebView,"onSdkError",jsOnSdkError);
                }

                @Override
                public void onAdReady() {
                    // Ready carries no payload, so this uses the overload without a data argument.
                    JsCallback.InvokByJsObject(callback,baseWebView,"onAdReady");
                }

                @Override
                public void onAdShow(String s) {
                    JsObject jsOnAdShow = null;
                    try {
                        jsOnAdShow = new JsObject("{}");
                        jsOnAdShow.put("s", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    JsCallback.InvokByJsObject(callback,baseWebView, "onAdShow",jsOnAdShow);
                }

                @Override
                public void onAdClick(String s) {
                    JsObject jsOnAdClick = null;
                    try {
                        jsOnAdClick = new JsObject("{}");
                        jsOnAdClick.put("s", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    JsCallback.InvokByJsObject(callback,baseWebView, "onAdClick",jsOnAdClick);
                }

                // Only s is forwarded here. The close type and s1 are not put in the payload,
                // unlike the rewarded listener below, which also adds s1.
                @Override
                public void onAdFinish(String s, OnewayAdCloseType onewayAdCloseType, String s1) {
                    JsObject jsOnAdFinish = null;
                    try {
                        jsOnAdFinish = new JsObject("{}");
                        jsOnAdFinish.put("s", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    JsCallback.InvokByJsObject(callback,baseWebView, "onAdFinish",jsOnAdFinish);
                }

                // The close type is not forwarded either; JavaScript receives only s under
                // "onAdClose".
                @Override
                public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) {
                    JsObject jsOnAdClose = null;
                    try {
                        jsOnAdClose = new JsObject("{}");
                        jsOnAdClose.put("s", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    JsCallback.InvokByJsObject(callback,baseWebView, "onAdClose",jsOnAdClose);
                }
            });
        } catch (Exception e) {
        }

        return intersAd;
    }


    /**
     * Same flow as InterstitialAd but builds an InterstitialImageAd with the image listener type.
     * The event names and the "s"-only payloads match the interstitial case one for one.
     */
    @JavascriptInterface
    public InterstitialImageAd InterstitialImageAd(final String adId, String params) {
        InterstitialImageAd intersAd = new InterstitialImageAd(baseWebView);

        try {
            Structure jsObject = JsInterface.unserialize(params);
            final JsObject callback = (jsObject.isObject()?jsObject.getObject():null);

            // Each method mirrors the interstitial listener above, so a change to one event's
            // payload shape needs making in both places to keep the script side consistent.
            intersAd.init(adId, new OWInterstitialImageAdListener() {
                @Override
                public void onSdkError(OnewaySdkError onewaySdkError, String s) {
                    JsObject jsOnSdkError = null;
                    try {
                        jsOnSdkError = new JsObject("{}");
                        jsOnSdkError.put("s", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                   
                    JsCallback.InvokByJsObject(callback,baseWebView,"onSdkError",jsOnSdkError);
                }

                @Override
                public void onAdReady() {
                    JsCallback.InvokByJsObject(callback,baseWebView,"onAdReady");
                }

                @Override
                public void onAdShow(String s) {
                    JsObject jsOnAdShow = null;
                    try {
                        jsOnAdShow = new JsObject("{}");
                        jsOnAdShow.put("s", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    JsCallback.InvokByJsObject(callback,baseWebView, "onAdShow",jsOnAdShow);
                }

                @Override
                public void onAdClick(String s) {
                    JsObject jsOnAdClick = null;
                    try {
                        jsOnAdClick = new JsObject("{}");
                        jsOnAdClick.put("s", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    JsCallback.InvokByJsObject(callback,baseWebView, "onAdClick",jsOnAdClick);
                }

                @Override
                public void onAdFinish(String s, OnewayAdCloseType onewayAdCloseType, String s1) {
                    JsObject jsOnAdFinish = null;
                    try {
                        jsOnAdFinish = new JsObject("{}");
                        jsOnAdFinish.put("s", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    JsCallback.InvokByJsObject(callback,baseWebView, "onAdFinish",jsOnAdFinish);
                }

                @Override
                public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) {
                    JsObject jsOnAdClose = null;
                    try {
                        jsOnAdClose = new JsObject("{}");
                        jsOnAdClose.put("s", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    JsCallback.InvokByJsObject(callback,baseWebView, "onAdClose",jsOnAdClose);
                }
            });
        } catch (Exception e) {
        }

        return intersAd;
    }

    /**
     * Builds a RewardedAd wrapper, whose init creates the OWRewardedAd from the WebView's
     * Activity, adId and this listener. On any parse or init failure the wrapper comes back with
     * owRewardedAd still null, and its own try blocks then turn loadAd, show and destory into
     * silent no-ops.
     */
    @JavascriptInterface
    public RewardedAd RewardedAd(final String adId, String params) {
        RewardedAd rewardAd = new RewardedAd(baseWebView);

        try {
            Structure jsObject = JsInterface.unserialize(params);
            final JsObject callback = (jsObject.isObject()?jsObject.getObject():null);

            rewardAd.init(adId, new OWRewardedAdListener() {
                @Override
                public void onSdkError(OnewaySdkError onewaySdkError, String s) {
                    JsObject jsOnSdkError = null;
                    try {
                        jsOnSdkError = new JsObject("{}");
                        jsOnSdkError.put("s", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The rewarded listener is the only one here that also logs the SDK error text
                    // under the BYSDK tag.
                    Log.d("BYSDK", "Oneway:"+s);
                    JsCallback.InvokByJsObject(callback,baseWebView, "onSdkError",jsOnSdkError);
                }

                @Override
                public void onAdReady() {
                    JsCallback.InvokByJsObject(callback,baseWebView, "onAdReady");
                }

                @Override
                public void onAdShow(String s) {
                    JsObject jsOnAdShow = null;
                    try {
                        jsOnAdShow = new JsObject("{}");
                        jsOnAdShow.put("s", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    JsCallback.InvokByJsObject(callback,baseWebView, "onAdShow",jsOnAdShow);
                }

                @Override
                public void onAdClick(String s) {
                    JsObject jsOnAdClick = null;
                    try {
                        jsOnAdClick = new JsObject("{}");
                        jsOnAdClick.put("s", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    JsCallback.InvokByJsObject(callback,baseWebView, "onAdClick",jsOnAdClick);
                }

                @Override
                public void onAdFinish(String s, OnewayAdCloseType onewayAdCloseType, String s1) {
                    JsObject jsOnAdFinish = null;
                    try {
                        jsOnAdFinish = new JsObject("{}");
                        jsOnAdFinish.put("s", s);
                        // Finish is the one event that passes a second field, so the script sees
                        // both "s" and "s1", for example {"s":…,"s1":…}. The close type is still
                        // dropped.
                        jsOnAdFinish.put("s1", s1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                   
                    JsCallback.InvokByJsObject(callback,baseWebView, "onAdFinish",jsOnAdFinish);
                }

                @Override
                public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) {
                    JsObject jsOnAdClose = null;
                    try {
                        jsOnAdClose = new JsObject("{}");
                        jsOnAdClose.put("s", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    JsCallback.InvokByJsObject(callback,baseWebView, "onAdClose",jsOnAdClose);
                }
            });
        } catch (Exception e) {
        }

        return rewardAd;
    }
}
