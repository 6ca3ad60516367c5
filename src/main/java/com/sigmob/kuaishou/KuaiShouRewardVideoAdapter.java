/*
 * Adapts the Kuaishou reward-video SDK to the WindAd adapter contract. loadAd turns the placement
 * id into a numeric scene, requests reward videos, keeps the first ad returned and reports success
 * or failure to the connector. presentVideoAd attaches a listener that turns SDK playback events
 * into connector callbacks, then showAd chooses the orientation from the strategy options.
 * ksRewardVideoAd is written by a successful load and read by isReady and presentVideoAd.
 * mIsComplete is cleared on each load, set on reward verification and passed along on close. SDK
 * setup goes through the KuaiShouAdapterProxy singleton, and initWithAdConnector must run first or
 * every callback is silently skipped.
 */
package com.sigmob.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

import java.util.List;

public class KuaiShouRewardVideoAdapter extends WindAdAdapter  {

    /**
     * Holds the first ad from the latest non-empty load result; a failed load leaves the previous
     * value in place.
     */
    private KsRewardVideoAd ksRewardVideoAd;
    private int adapterVersion = 3010;
    /**
     * Alias for this, so the anonymous listeners can hand the adapter itself to the connector,
     * where this would mean the listener.
     */
    private WindAdAdapter adAdapter = this;
    /**
     * Reward flag for the current ad; reported to the connector when the ad page is dismissed.
     */
    private boolean mIsComplete;
    /**
     * Null until initWithAdConnector runs; each callback checks for null and does nothing without
     * a connector.
     */
    private WindAdConnector mWindAdConnector;


    @Override
    public void initWithAdConnector(WindAdConnector mWindAdConnector) {
        this.mWindAdConnector = mWindAdConnector;
    }

    private WindAdConnector getWindVideoAdConnector(){
        return mWindAdConnector;
    }

    @Override
    public void initializeSdk(Context context, final ADStrategy adStrategy) {
        try {
            // The proxy gets the connector and this adapter too; any throwable is only logged,
            // never reported to the connector.
            KuaiShouAdapterProxy.getInstance().initializeSdk(context, adStrategy,getWindVideoAdConnector(),adAdapter);
        } catch (Throwable ex) {
            SigmobLog.e("init ks fail : " + ex.getMessage());
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void loadAd(Activity activity, ViewGroup sigmobView, WindAdRequest request, final ADStrategy adStrategy) {
        try{

            // Cleared before each request so a reward from an earlier ad does not carry over to
            // the next close.
            mIsComplete = false;

            String placement_id = adStrategy.getPlacement_id();

            // strip a trailing long-literal suffix before parsing the id
            if(placement_id.endsWith("L") || placement_id.endsWith("l")){
                // Removes one trailing character, so "12345L" becomes "12345", which Long.valueOf
                // accepts.
                placement_id = placement_id.substring(0,placement_id.length() - 1);
            }

            // Final copy so the anonymous listener below can use the stripped id in error
            // messages.
            final String finalCodeId = placement_id;

            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placement_id);

            // A non-numeric id makes Long.valueOf throw NumberFormatException, and a null id fails
            // at endsWith; both land in the catch below as a load failure with code 0.
            KsScene scene = (new KsScene.Builder(Long.valueOf(placement_id))).build();

            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    SigmobLog.i(adAdapter.getClass().getName() + " onError:" + code + ":" + msg);
                    if(getWindVideoAdConnector() != null) {
                        WindAdAdapterError error = new WindAdAdapterError(code, msg + " codeId " + finalCodeId);
                        getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter,adStrategy, error);
                    }
                }

                @Override
                public void onRequestResult(int i) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onRequestResult:" + i);
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                    SigmobLog.i(adAdapter.getClass().getName() + " onRewardVideoAdLoad:" + (adList != null ? adList.size() : 0));
                    // Only the first ad is used; a null or empty list is reported as a load
                    // failure with code 0.
                    if(adList != null && adList.size() > 0){
                        ksRewardVideoAd = adList.get(0);

                        if(getWindVideoAdConnector() != null) {
                            getWindVideoAdConnector().adapterDidLoadAdSuccessAd(adAdapter,adStrategy);
                        }

                    }else {
                        if(getWindVideoAdConnector() != null) {
                            WindAdAdapterError error = new WindAdAdapterError(0, "adList is null for codeId " + finalCodeId);
                            getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter,adStrategy, error);
                        }
                    }
                }
            });
        }catch (Throwable ex){
            // Covers only synchronous failures while building and sending the request;
            // asynchronous SDK errors arrive through onError.
            SigmobLog.e("ks loadAd fail:",ex);
            if(getWindVideoAdConnector() != null) {
                WindAdAdapterError error = new WindAdAdapterError(0,ex.getMessage());
                getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter,adStrategy, error);
            }
        }
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        try {
            if(ksRewardVideoAd != null){
                // Readiness is the SDK's own isAdEnable check; with no loaded ad, or if the check
                // throws, the result is false.
                return ksRewardVideoAd.isAdEnable();
            }
        }catch (Throwable ex){
            SigmobLog.e("ks isReady fail:",ex);
        }
        return false;
    }

    public void showAd(KsRewardVideoAd ksRewardVideoAd, Activity activity, ADStrategy adStrategy) {
        try {
            Object playDirection = adStrategy.getOptions().get("playDirection");
            // Only string values match here: null, "" or "0" keep the SDK's default config by
            // passing null, and any other value such as "1" forces landscape.
            if(playDirection == null || playDirection.equals("") || playDirection.equals("0")){
                ksRewardVideoAd.showRewardVideoAd(activity, null);
            }else {
                ksRewardVideoAd.showRewardVideoAd(activity,new KsVideoPlayConfig.Builder().showLandscape(true).build());
            }
        }catch (Throwable ex){
            SigmobLog.e("ks showAd fail:",ex);
            if(getWindVideoAdConnector() != null) {
                WindAdAdapterError error = new WindAdAdapterError(0,ex.getMessage());
                // A throw while showing is reported as a playback failure, not a load failure.
                getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter,adStrategy, error);
            }
        }

    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup sigmobView, final ADStrategy adStrategy) {
        try{
            final String codeId = adStrategy.getPlacement_id();

            SigmobLog.i(getClass().getSimpleName() + " presentVideoAd:" + codeId);

            // isAdEnable is checked again because the ad may have gone stale since isReady. The
            // listener is set before showAd so that no playback event can fire without it.
            if(ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable()){
                ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdClicked() {
                        SigmobLog.i(adAdapter.getClass().getName() + " onAdClicked");
                        if(getWindVideoAdConnector() != null) {
                            getWindVideoAdConnector().adapterDidAdClick(adAdapter,adStrategy);
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        SigmobLog.i(adAdapter.getClass().getName() + " onPageDismiss");
                        if(getWindVideoAdConnector() != null) {
                            // mIsComplete is true only if onRewardVerify fired before this
                            // dismissal.
                            getWindVideoAdConnector().adapterDidCloseAd(adAdapter,adStrategy, mIsComplete);
                        }
                    }

                    @Override
                    public void onVideoPlayError(int errorCode, int extra) {
                        SigmobLog.i(adAdapter.getClass().getName() + " onVideoPlayError:" + errorCode + ":" + extra);
                        if (getWindVideoAdConnector() != null) {
                            // The error message carries the extra code and the placement id as
                            // configured, without the suffix stripping done in loadAd.
                            WindAdAdapterError error = new WindAdAdapterError(errorCode, extra +" codeId " + codeId);
                            getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter,adStrategy, error);
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        // Play end is only logged; the reward decision comes from onRewardVerify,
                        // not from reaching the end.
                        SigmobLog.i(adAdapter.getClass().getName() + " onVideoPlayEnd");
                    }

                    @Override
                    public void onVideoPlayStart() {
                        SigmobLog.i(adAdapter.getClass().getName() + " onVideoPlayStart");
                        if(getWindVideoAdConnector() != null) {
                            getWindVideoAdConnector().adapterDidStartPlayingAd(adAdapter,adStrategy);
                        }
                    }

                    @Override
                    public void onRewardVerify() {
                        // Must be set before onPageDismiss reads it, because the close callback
                        // reports the reward flag.
                        mIsComplete = true;
                        SigmobLog.i(adAdapter.getClass().getName() + " onRewardVerify");
                    }
                });


                showAd(ksRewardVideoAd,activity,adStrategy);

            }else {
                if(getWindVideoAdConnector() != null) {
                    // Reached when no ad was loaded or the SDK reports it is no longer enabled.
                    WindAdAdapterError error = new WindAdAdapterError(0,WindAdError.ERROR_SIGMOB_NOT_READY.getMessage());
                    getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter,adStrategy, error);
                }
            }
        }catch (Throwable ex){
            // Unlike the other catch blocks, this one only reports to the connector and writes no
            // log.
            if(getWindVideoAdConnector() != null) {
                WindAdAdapterError error = new WindAdAdapterError(0,ex.getMessage());
                getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter,adStrategy, error);
            }
        }

    }

    @Override
    public boolean isInit() {
        // Initialization state lives in the proxy singleton, not in this adapter.
        return KuaiShouAdapterProxy.getInstance().isInit();
    }

    @Override
    public int getAdapterVersion() {
        // Fixed at 3010 in the field declaration.
        return adapterVersion;
    }

    /**
     * The activity lifecycle hooks from here to the end are empty; the adapter keeps no
     * per-activity state.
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
}
