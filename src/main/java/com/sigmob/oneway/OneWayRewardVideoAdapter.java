/*
 * Bridges the OneWay rewarded video SDK to the WindAd mediation layer. The connector set by
 * initWithAdConnector receives every callback, and initializeSdk hands off to the shared proxy.
 * loadAd builds a fresh OWRewardedAd whose listener turns OneWay events into connector calls, and
 * presentVideoAd shows that ad only when it is ready. The mIsComplete flag is reset on each load
 * and set when playback finishes, which carries the reward state into the close callback.
 * Throwables from the OneWay SDK are caught and reported as load or play failures instead of being
 * propagated.
 */
package com.sigmob.oneway;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OneWayRewardVideoAdapter extends WindAdAdapter {

    private OWRewardedAd owRewardedAd;
    private WindAdConnector mWindAdConnector;
    /**
     * Kept as a field so the anonymous listener can pass this adapter to the connector, because
     * inside the listener this would refer to the listener itself.
     */
    private WindAdAdapter adAdapter = this;

    private int adapterVersion = 3000;

    @Override
    public void initWithAdConnector(WindAdConnector connector) {
        this.mWindAdConnector = connector;
    }

    private WindAdConnector getWindVideoAdConnector() {
        return mWindAdConnector;
    }


    @Override
    public void initializeSdk(Context context, ADStrategy adSource) {

        try {
            // Passes the connector so the proxy can report init success, but only the first call
            // through the proxy configures the SDK and sends that callback.
            OneWayAdapterProxy.getInstance().initializeSdk(context, adSource, getWindVideoAdConnector(), adAdapter);

        } catch (Throwable e) {
            SigmobLog.e("init OneWay fail : " + e.getMessage());
        }
    }

    /**
     * Stays false until OneWay reports onAdFinish for the current ad, and is handed to the
     * connector on close, so a close with no prior onAdFinish reports false.
     */
    private boolean mIsComplete = false;

    @Override
    public void loadAd(Activity activity, ViewGroup container, final WindAdRequest request, final ADStrategy adStrategy) {
        try {
            // Reset before every load so that completion from a previous ad is not carried into
            // the next close.
            mIsComplete = false;

            // OWRewardedAd needs an activity, so without one the load fails at once with code 0
            // and the OneWay SDK is never called.
            if (activity == null) {
                if (mWindAdConnector != null) {
                    WindAdAdapterError error = new WindAdAdapterError(0, this.getClass().getSimpleName() + " loadAd need activity");
                    mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
                }
                return;
            }

            String codeId = adStrategy.getPlacement_id();
            SigmobLog.i(this.getClass().getSimpleName() + " loadAd:" + codeId);

            OWRewardedAdListener adListener = new OWRewardedAdListener() {

                @Override
                public void onAdReady() {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdReady()");
                    if (getWindVideoAdConnector() != null) {
                        getWindVideoAdConnector().adapterDidLoadAdSuccessAd(adAdapter, adStrategy);
                    }
                }

                @Override
                public void onAdShow(String s) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdShow:" + s);
                    if (getWindVideoAdConnector() != null) {
                        getWindVideoAdConnector().adapterDidStartPlayingAd(adAdapter, adStrategy);
                    }
                }

                @Override
                public void onAdClick(String s) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdClick:" + s);
                    if (getWindVideoAdConnector() != null) {
                        getWindVideoAdConnector().adapterDidAdClick(adAdapter, adStrategy);
                    }
                }

                @Override
                public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdClose:" + s + ",type:" + onewayAdCloseType);
                    if (getWindVideoAdConnector() != null) {
                        getWindVideoAdConnector().adapterDidCloseAd(adAdapter, adStrategy, mIsComplete);
                    }
                }

                @Override
                public void onAdFinish(String s, OnewayAdCloseType onewayAdCloseType, String s1) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdFinish:" + s + ",s1:" + s1 + ",type:" + onewayAdCloseType);
                    // Only records completion here, and the connector learns of it later through
                    // onAdClose.
                    mIsComplete = true;
                }

                @Override
                public void onSdkError(OnewaySdkError onewaySdkError, String s) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onSdkError:" + onewaySdkError + ":" + s);
                    if (getWindVideoAdConnector() != null) {
                        // The enum ordinal serves as the error code, and the placement id is
                        // appended to the message so the failing code can be traced.
                        WindAdAdapterError error = new WindAdAdapterError(onewaySdkError.ordinal(), s + " codeId " + codeId);
                        getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, adStrategy, error);
                    }
                }
            };


            // Any earlier ad is released with destory before it is replaced, so the adapter holds
            // at most one OWRewardedAd at a time.
            if (owRewardedAd != null) {
                owRewardedAd.destory();
                owRewardedAd = null;
            }

            owRewardedAd = new OWRewardedAd(activity, codeId, adListener);
            owRewardedAd.loadAd();

        } catch (Throwable e) {
            // Any throwable, including one from constructing or loading the ad, becomes a load
            // failure with code 0 and the exception message.
            SigmobLog.e("OneWay loadAd fail:", e);
            if (getWindVideoAdConnector() != null) {
                WindAdAdapterError error = new WindAdAdapterError(0, e.getMessage());
                getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, adStrategy, error);
            }
        }
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        try {
            // Before any load there is no ad, so the result is false, and a throw from the SDK
            // also yields false.
            if (owRewardedAd != null) {
                return owRewardedAd.isReady();
            }
        } catch (Throwable e) {
            SigmobLog.e("OneWay isReady fail:", e);
        }
        return false;
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup container, ADStrategy adStrategy) {

        try {
            String placement_id = adStrategy.getPlacement_id();
            SigmobLog.i(this.getClass().getSimpleName() + " presentVideoAd:" + placement_id);

            // Readiness is checked again at show time, and if the ad is not ready the connector
            // gets a play failure with the not-ready message instead of a show attempt.
            if (owRewardedAd != null && owRewardedAd.isReady()) {
                owRewardedAd.show(activity);
            } else {
                if (getWindVideoAdConnector() != null) {
                    WindAdAdapterError error = new WindAdAdapterError(0, WindAdError.ERROR_SIGMOB_NOT_READY.getMessage());
                    getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, adStrategy, error);
                }
            }

        } catch (Throwable e) {
            SigmobLog.e("OneWay showAd fail:", e);
            if (getWindVideoAdConnector() != null) {
                WindAdAdapterError error = new WindAdAdapterError(0, e.getMessage());
                getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, adStrategy, error);
            }
        }
    }

    @Override
    public boolean isInit() {
        // Reflects the shared proxy's state, so it turns true once any caller of the proxy has
        // initialized the SDK.
        if (OneWayAdapterProxy.getInstance().isInit()) {
            return true;
        }

        return false;
    }

    /**
     * The lifecycle hooks do nothing, because the OneWay ad is driven only by loadAd and
     * presentVideoAd.
     */
    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }


    @Override
    public void reset() {

    }

    @Override
    public int getAdapterVersion() {
        return adapterVersion;
    }
}
