/*
 * Connects a native feed ad to the JavaScript of a web view. init loads ads for a code and wraps
 * the first result in JsIFeedAd. loadAd then builds a RelativeLayout container on the UI thread
 * and hands it to the ad with a click and exposure listener. show, hide and remove place that
 * container over the web view's entry view or take it off. Every event goes to the JsObject
 * listener stored by init. Each step needs the one before it, and a call made too early throws
 * inside a try whose catch does nothing.
 */
package com.mellalix.sdkjs.oneway;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mellalix.novelsdk.js.JsInterface;
import com.mellalix.novelsdk.js.structure.JsCallback;
import com.mellalix.novelsdk.js.structure.JsObject;
import com.mellalix.novelsdk.webview.BaseWebView;

import java.util.List;

import mobi.oneway.export.Ad.OWFeedAd;
import mobi.oneway.export.AdListener.feed.OWFeedAdEventListener;
import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

import org.json.JSONException;

public class FeedAd extends JsInterface {

    /**
     * Replaced on every init call.
     */
    public OWFeedAd owFeedAd;
    /**
     * Receives onInited, onError, onAdReady, onClicked and onExposured.
     */
    public JsObject owFeedAdListener;
    /**
     * Null until onAdLoad runs, so calls made before then throw and are silently caught.
     */
    public JsIFeedAd jsIFeedAd;

    public FeedAd(BaseWebView baseWebView) {
        super(baseWebView);
    }

    /**
     * Works on the UI thread because it detaches a view. The container's hide only calls remove,
     * so this matches remove.
     */
    @JavascriptInterface
    public void hide() {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    jsIFeedAd.getViewGroup().hide();
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Stores the listener before loading so that the load callbacks can reach it. Not exposed to
     * JavaScript.
     */
    public void init(String code, JsObject owFeedAdListener) {
        try {
            this.owFeedAdListener = owFeedAdListener;
            this.owFeedAd = new OWFeedAd((Activity) baseWebView.getContext(), code);
            this.owFeedAd.load(new OWFeedAdListener() {
                @Override
                public void onAdLoad(List<IFeedAd> list) {
                    Log.d("Oneway", "onAdLoad");
                    // Only the first ad is kept. An empty list leaves an empty wrapper, reports
                    // CAMPAIGN_NO_FILL through onError and skips onInited.
                    if (list.size() > 0) {
                        jsIFeedAd = new JsIFeedAd(list.get(0));
                    } else {
                        jsIFeedAd = new JsIFeedAd();
                        onError(OnewaySdkError.CAMPAIGN_NO_FILL, "no feed ad");
                        return;
                    }
                    JsCallback.InvokByJsObject(FeedAd.this.owFeedAdListener, baseWebView, "onInited");
                }

                @Override
                public void onError(OnewaySdkError onewaySdkError, String message) {
                    Log.d("Oneway", "onError:" + onewaySdkError.toString());
                    // Sends {"s": message}. If building the JSON throws, the callback still fires,
                    // with a null payload or one without "s".
                    JsObject jsonObject = null;
                    try {
                        jsonObject = new JsObject("{}");
                        jsonObject.put("s", message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsCallback.InvokByJsObject(FeedAd.this.owFeedAdListener, baseWebView, "onError", jsonObject);
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Does nothing useful before onAdLoad has set jsIFeedAd.
     */
    @JavascriptInterface
    public void loadAd() {
        try {
            this.jsIFeedAd.handleAdEvent();
        } catch (Exception ex) {
        }
    }

    @JavascriptInterface
    public void remove() {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    jsIFeedAd.getViewGroup().remove();
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Sizes and margins go unchanged into FrameLayout.LayoutParams, so they are in pixels.
     */
    @JavascriptInterface
    public void show(final int width, final int height, final int topMargin, final int leftMargin) {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    jsIFeedAd.getViewGroup().show(width, height, topMargin, leftMargin);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * The no-argument form holds a null ad, so its getters and handleAdEvent throw.
     */
    public class JsIFeedAd {

        public JsIFeedAdViewGroup viewGroup;
        public IFeedAd iFeedAd;

        public JsIFeedAd() {}

        public JsIFeedAd(IFeedAd iFeedAd) {
            this.iFeedAd = iFeedAd;
        }

        public String getIconImage() {
            return iFeedAd.getIconImage();
        }

        public List<String> getImages() {
            return iFeedAd.getImages();
        }

        public String getTitle() {
            return iFeedAd.getTitle();
        }

        public JsIFeedAdViewGroup getViewGroup() {
            return viewGroup;
        }

        /**
         * The container is a View, so it is built on the UI thread. Its constructor sends
         * onAdReady before the SDK receives it. Each call replaces viewGroup with a new container.
         */
        public void handleAdEvent() {
            ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        viewGroup = new JsIFeedAdViewGroup();
                        iFeedAd.handleAdEvent(viewGroup, new OWFeedAdEventListener() {
                            @Override
                            public void onClicked(IFeedAd iFeedAd) {
                                JsCallback.InvokByJsObject(owFeedAdListener, baseWebView, "onClicked");
                            }

                            @Override
                            public void onExposured(IFeedAd iFeedAd) {
                                JsCallback.InvokByJsObject(owFeedAdListener, baseWebView, "onExposured");
                            }
                        });
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

    /**
     * Container the ad is rendered into. The JavaScript show, hide and remove calls on FeedAd
     * reach it through jsIFeedAd.
     */
    public class JsIFeedAdViewGroup extends RelativeLayout {
        public boolean added = false;
        public JsIFeedAdViewGroup() {
            super(baseWebView.getContext());
            notifyAdReady();
        }
        /**
         * Reads the outer jsIFeedAd field, which by then refers to the wrapper building this
         * container. It sends the title and the first image URL, or null when the list is empty. A
         * failure is swallowed and no onAdReady is sent.
         */
        public void notifyAdReady() {
            try {
                String title = jsIFeedAd.getTitle();
                List<String> images = jsIFeedAd.getImages();
                String iconUrl = null;
                if (images.size() > 0) {
                    iconUrl = images.get(0);
                }
                JsObject jsonObject = null;
                try {
                    jsonObject = new JsObject("{}");
                    jsonObject.put("title", title);
                    jsonObject.put("image", iconUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsCallback.InvokByJsObject(owFeedAdListener, baseWebView, "onAdReady", jsonObject);
            } catch (Exception ex) {
            }
        }
        @JavascriptInterface
        public void hide() {
            remove();
        }
        @JavascriptInterface
        public void remove() {
            try {
                added = false;
                baseWebView.getEntry().getView().removeView(this);
            } catch (Exception ex) {
            }
        }
        /**
         * Removing first lets repeated show calls apply new bounds, since adding a view that
         * already has a parent throws.
         */
        @JavascriptInterface
        public void show(final int width, final int height, final int topMargin, final int leftMargin) {
            try {
                remove();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                // The margins are ordered left, top, right, bottom. For example, show(600, 300,
                // 100, 20) places a 600×300 box 20 px from the left and 100 px from the top.
                lp.setMargins(leftMargin, topMargin, 0, 0);
                baseWebView.getEntry().getView().addView(this, lp);
                setVisibility(View.VISIBLE);
            } catch (Exception ex) {
            }
        }
    }
}
