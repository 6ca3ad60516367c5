/*
 * Adapts the Vungle rewarded video SDK to the WindAd adapter interface. initWithAdConnector stores
 * the connector, and initializeSdk hands setup to the shared VungleAdapterProxy. loadAd asks
 * Vungle to load the strategy's placement and presentVideoAd plays it, with Vungle callbacks
 * translated into the matching connector calls. Every connector call is skipped when no connector
 * has been stored, and failures, including thrown exceptions, are reported as WindAdAdapterError
 * with code 0.
 */
package com.sigmob.Vungle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleRewardVideoAdapter extends WindAdAdapter {

    private WindAdConnector mWindAdConnector;
    /**
     * Keeps a reference to the adapter itself, because inside the anonymous Vungle callbacks
     * "this" would mean the callback object.
     */
    private WindAdAdapter adAdapter = this;
    private int adapterVersion = 3000;

    /**
     * Must run before initializeSdk, loadAd or presentVideoAd; otherwise the connector is null and
     * no outcome is reported.
     */
    @Override
    public void initWithAdConnector(WindAdConnector windAdConnector) {

        this.mWindAdConnector = windAdConnector;
    }

    @Override
    public void initializeSdk(Context context, final ADStrategy adStrategy) {
        try {
            // Any Throwable here, such as a null context reaching the proxy's init branch, is
            // printed and swallowed, so the connector gets no failure callback.
            VungleAdapterProxy.getInstance().initializeSdk(context, adStrategy, mWindAdConnector, adAdapter);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, WindAdRequest windAdRequest, final ADStrategy adStrategy) {
        try {
            // A null adStrategy throws here and lands in the catch below, which reports a load
            // failure with the exception message.
            final String id = adStrategy.getPlacement_id();
            if (!TextUtils.isEmpty(id)) {
                SigmobLog.i(getClass().getSimpleName() + " loadAd " + id);


                // Loading is asynchronous: success or failure arrives later through this callback,
                // keyed by the placement reference id.
                Vungle.loadAd(id, new LoadAdCallback() {
                    @Override
                    public void onAdLoad(String placementReferenceId) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdLoad()");
                        if (mWindAdConnector != null)
                            mWindAdConnector.adapterDidLoadAdSuccessAd(adAdapter, adStrategy);
                    }

                    @Override
                    public void onError(String placementReferenceId, VungleException exception) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onError " + exception.getMessage());
                        if (mWindAdConnector != null) {
                            // The message appends " id " and the placement id to Vungle's error
                            // text, so the failing placement shows in the report.
                            WindAdAdapterError adapterError = new WindAdAdapterError(0, exception.getLocalizedMessage() + " id " + placementReferenceId);
                            mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, adapterError);

                        }
                    }
                });


            } else {
                if (mWindAdConnector != null) {
                    // A null or empty placement id never reaches Vungle and is reported as an
                    // invalid ad slot. When the id is null, the message ends with " id null",
                    // because string concatenation turns null into that text.
                    WindAdAdapterError adapterError = new WindAdAdapterError(0, WindAdError.ERROR_INVALID_ADSLOT_ID.getMessage() + " id " + id);
                    mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, adapterError);
                }
            }
        } catch (Throwable e) {
            if (mWindAdConnector != null) {
                WindAdAdapterError adapterError = new WindAdAdapterError(0, e.getMessage());
                mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, adapterError);

            }
        }
    }


    @Override
    public boolean isReady(ADStrategy adStrategy) {
        if (adStrategy != null) {
            // Readiness is Vungle's own answer for the placement; a null strategy yields false
            // instead of throwing.
            return Vungle.canPlayAd(adStrategy.getPlacement_id());
        }
        return false;
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup viewGroup, final ADStrategy adStrategy) {
        try {
            final String id = adStrategy.getPlacement_id();
            if (!TextUtils.isEmpty(id)) {
                SigmobLog.i(getClass().getSimpleName() + " presentVideoAd " + id);


                // Played with a null ad config; playback events arrive through this callback.
                Vungle.playAd(id, null, new PlayAdCallback() {
                    @Override
                    public void onAdStart(String placementReferenceId) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdStart()");
                        if (mWindAdConnector != null)
                            mWindAdConnector.adapterDidStartPlayingAd(adAdapter, adStrategy);
                    }

                    // This three-argument end event is the only one forwarded as a close, passing
                    // Vungle's completed flag. The one-argument form and onAdRewarded only log.
                    @Override
                    public void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdStart " + completed);
                        if (mWindAdConnector != null)
                            mWindAdConnector.adapterDidCloseAd(adAdapter, adStrategy, completed);

                    }

                    @Override
                    public void onAdEnd(String placementReferenceId) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdEnd()");

                    }

                    @Override
                    public void onAdClick(String placementReferenceId) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdClick()");
                        if (mWindAdConnector != null)
                            mWindAdConnector.adapterDidAdClick(adAdapter, adStrategy);
                    }

                    @Override
                    public void onAdRewarded(String placementReferenceId) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdRewarded()");

                    }

                    @Override
                    public void onAdLeftApplication(String placementReferenceId) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdLeftApplication()");

                    }

                    // Playback errors are reported as a failure to play, and unlike load errors
                    // the message carries no placement id.
                    @Override
                    public void onError(String placementReferenceId, VungleException exception) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onError " + exception.getMessage());
                        if (mWindAdConnector != null) {
                            WindAdAdapterError adapterError = new WindAdAdapterError(0, exception.getLocalizedMessage());
                            mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, adapterError);

                        }
                    }

                    @Override
                    public void onAdViewed(String placementReferenceId) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdViewed()");

                    }
                });

            } else {
                // With an empty placement id nothing is played, and the connector gets the
                // not-ready error.
                if (mWindAdConnector != null) {
                    WindAdAdapterError adapterError = new WindAdAdapterError(0, WindAdError.ERROR_SIGMOB_NOT_READY.getMessage());
                    mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, adapterError);
                }
            }
        } catch (Throwable e) {
            if (mWindAdConnector != null) {
                WindAdAdapterError adapterError = new WindAdAdapterError(0, e.getMessage());
                mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, adapterError);

            }
        }
    }

    /**
     * Does nothing; the adapter keeps only the connector, a self reference and the version.
     */
    @Override
    public void reset() {

    }

    /**
     * Delegates to the shared proxy, so every instance of this adapter sees the same init state.
     */
    @Override
    public boolean isInit() {
        return VungleAdapterProxy.getInstance().isInit();
    }

    /**
     * The activity lifecycle hooks here and below do nothing.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Returns the fixed value 3000 held in adapterVersion.
     */
    @Override
    public int getAdapterVersion() {
        return adapterVersion;
    }


}
