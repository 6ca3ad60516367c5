/*
 * Connects a Kuaishou splash-screen ad to the WindAd adapter framework and passes each Kuaishou
 * load and display callback on to the stored WindAdConnector. SDK setup is handed to the
 * KuaiShouAdapterProxy singleton. loadAd then requests a splash ad, and onSplashScreenAdLoad
 * stores it and sets the ready flag that isReady and presentVideoAd depend on. presentVideoAd
 * places the ad view in the host container, and Kuaishou's interaction callbacks then report
 * start, click, skip, errors and close. The connector must be set through initWithAdConnector
 * first, because every report is skipped while it is null.
 */
package com.sigmob.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

public class KuaiShouSplashAdAdapter extends WindAdAdapter implements KsLoadManager.SplashScreenAdListener,KsSplashScreenAd.SplashScreenAdInteractionListener  {

    /**
     * Returned unchanged by getAdapterVersion.
     */
    private int adapterVersion = 3010;
    private WindAdConnector mWindAdConnector;
    private ADStrategy mADStrategy;
    private KsSplashScreenAd mKsSplashScreenAd;
    /**
     * True only from a successful load until the ad is presented or another load starts; isReady
     * also requires a stored ad.
     */
    private boolean isReady = false;
    /**
     * Guards handleAdClose so the close report fires at most once per load; loadAd sets it back to
     * false.
     */
    private Boolean isCloseToOut = false;

    @Override
    public void initWithAdConnector(WindAdConnector mWindAdConnector) {
        this.mWindAdConnector = mWindAdConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        try {
            // Stored so that later callbacks, which carry no strategy, can report against it.
            mADStrategy = adStrategy;
            KuaiShouAdapterProxy.getInstance().initializeSdk(context, adStrategy,mWindAdConnector,this);
        } catch (Throwable ex) {
            SigmobLog.e("init ks fail : " + ex.getMessage());
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void loadAd(Activity activity, ViewGroup sigmobView, WindAdRequest request, ADStrategy adStrategy) {
        try {
            mADStrategy = adStrategy;
            // Cleared before the request so an ad kept from an earlier load does not count as
            // ready until the new load succeeds.
            isReady = false;
            isCloseToOut = false;
            String placement_id = adStrategy.getPlacement_id();

            // strip a trailing long-literal suffix before parsing the id
            if(placement_id.endsWith("L") || placement_id.endsWith("l")){
                placement_id = placement_id.substring(0,placement_id.length() - 1);
            }
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placement_id);
            // Long.valueOf throws on a non-numeric id. For example, "123L" becomes "123" after
            // stripping, but "abc" reaches the catch below and is reported as a load failure with
            // code 0.
            KsScene scene = (new KsScene.Builder(Long.valueOf(placement_id))).build();

            // The result comes back through this adapter's onSplashScreenAdLoad or onError
            // callback.
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene,this);



        } catch (Exception ex) {
            if ( mWindAdConnector != null) {
                WindAdAdapterError error = convertError(0, ex.getMessage());
                mWindAdConnector.adapterDidFailToLoadAd(this, adStrategy, error);
            }
        }
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        return isReady && mKsSplashScreenAd != null;
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup sigmobView, ADStrategy adStrategy) {
        try {

            mADStrategy = adStrategy;
            if (mKsSplashScreenAd != null) {
                // The view is built with this adapter as its interaction listener, so show, click,
                // skip, error and end events come back to the methods below.
                View view = mKsSplashScreenAd.getView(activity, this);
                // Empties the container so the splash view is its only child and fills it.
                sigmobView.removeAllViews();
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                ));
                sigmobView.addView(view);
                // Each loaded ad is shown once; another loadAd must succeed before isReady returns
                // true again.
                isReady = false;
            } else {
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidFailToPlayingAd(this, adStrategy, convertError(0, "mKsSplashScreenAd is null"));
                }
            }
        } catch (Exception ex) {
            if ( mWindAdConnector != null) {
                mWindAdConnector.adapterDidFailToPlayingAd(this, adStrategy, convertError(0, ex.getMessage()));
            }
        }
    }

    @Override
    public void onError(int i, String s) {
        SigmobLog.i(getClass().getSimpleName() + " onError: " + i + ":" + s);
        if(mWindAdConnector != null) {
            // Reports against the strategy saved by the latest loadAd or initializeSdk call.
            mWindAdConnector.adapterDidFailToLoadAd(this, mADStrategy, convertError(i, s));
        }
    }

    @Override
    public void onRequestResult(int i) {
        SigmobLog.i(getClass().getSimpleName() + " onRequestResult:" + i);
    }

    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
        SigmobLog.i(getClass().getSimpleName() + " onSplashScreenAdLoad");
        mKsSplashScreenAd = ksSplashScreenAd;
        isReady = true;
        if(mWindAdConnector != null) {
            mWindAdConnector.adapterDidLoadAdSuccessAd(this, mADStrategy);
        }
    }

    @Override
    public int getAdapterVersion() {
        return adapterVersion;
    }


    private WindAdAdapterError convertError(int code, String msg) {
        return new WindAdAdapterError(code, msg);
    }

    @Override
    public boolean isInit() {
        return KuaiShouAdapterProxy.getInstance().isInit();
    }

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

    @Override
    public void onAdClicked() {
        SigmobLog.i(getClass().getSimpleName() + " onAdClicked");
        if(mWindAdConnector != null) {
            mWindAdConnector.adapterDidAdClick(this, mADStrategy);
        }
    }

    @Override
    public void onAdShowError(int i, String s) {
        SigmobLog.i(getClass().getSimpleName() + " onAdShowError: " + i + ":" + s);
        if(mWindAdConnector != null) {
            // A display failure is reported as a playing failure, separate from the load failure
            // sent by onError.
            mWindAdConnector.adapterDidFailToPlayingAd(this, mADStrategy, convertError(i, s));
        }
    }

    @Override
    public void onAdShowEnd() {
        SigmobLog.i(getClass().getSimpleName() + " onAdShowEnd");
        handleAdClose();
    }

    @Override
    public void onAdShowStart() {
        SigmobLog.i(getClass().getSimpleName() + " onAdShowStart");
        if(mWindAdConnector != null) {
            mWindAdConnector.adapterDidStartPlayingAd(this, mADStrategy);
        }

    }

    @Override
    public void onSkippedAd() {
        SigmobLog.i(getClass().getSimpleName() + " onSkippedAd");
        if(mWindAdConnector != null) {
            mWindAdConnector.adapterDidSkipAd(this, mADStrategy);
        }

        // A skip sends both the skip event and the shared close event.
        handleAdClose();
    }

    // reports the close only once, whether the ad ended or was skipped
    private void handleAdClose() {
        // If both onSkippedAd and onAdShowEnd fire for the same ad, only the first one sends
        // adapterDidCloseAd.
        if(!isCloseToOut){
            if(mWindAdConnector != null) {
                mWindAdConnector.adapterDidCloseAd(this, mADStrategy, true);
            }
            isCloseToOut = true;
        }
    }
}
