/*
 * Bridges one interstitial placement between the mediation connector and the UnifiedInterstitialAD
 * SDK. loadAd clears the per-load flags and builds a new SDK ad whose listener turns SDK events
 * into connector callbacks. It then applies video options from the strategy's options map and uses
 * the "subType" option to pick a full-screen or an ordinary load, and presentVideoAd repeats that
 * choice when showing. isReady is set on receive; it gates showing and decides whether a no-ad
 * error counts as a load or a play failure. Close is reported from onADClosed, or, when the
 * strategy asks for an extra close callback, once per load from whichever of onADClosed or the
 * last SDK activity's onDestroy comes first.
 */
package com.sigmob.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

import java.util.Map;

public class GDTInterstitialAdapter extends WindAdAdapter {

     /**
      * Self reference handed to the connector from inside the anonymous listeners, where `this`
      * would mean the listener instead of the adapter.
      */
     private WindAdAdapter adAdapter = this;
     private WindAdConnector mWindAdConnector;
     private UnifiedInterstitialAD unifiedInterstitialAD;
     /**
      * Returned by getAdapterVersion; nothing in this class changes it.
      */
     private int adapterVersion = 3000;
     /**
      * Cleared at each loadAd and set true only in onADReceive, and only when a connector is
      * present.
      */
     private boolean isReady;
     /**
      * Count of live activities from the SDK package, raised in onCreate and lowered in onDestroy;
      * its return to zero after a show can trigger the extra close callback.
      */
     private int onCreate = 0;
     private boolean isVideoInterstitial;
     private ADStrategy mADStrategy;
     /**
      * Set by the media listener when the video completes and passed as the completion flag of the
      * close callback; it stays false if no video completion is reported.
      */
     private boolean mIsComplete;
     /**
      * Shared by onADClosed and onDestroy in extra-close mode so that only the first of them
      * reports the close for this load.
      */
     private boolean mIsCloseToOut;
     /**
      * Set in onADOpened so onDestroy reports a close only for an ad that actually opened.
      */
     private boolean mIsShown = false;

    @Override
    public void initWithAdConnector(WindAdConnector windAdConnector) {
        this.mWindAdConnector = windAdConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        this.mADStrategy = adStrategy;
        // Initialisation goes to the shared proxy singleton, and isInit reads its state from that
        // same proxy.
        GDTAdapterProxy.getInstance().initializeSdk(context, adStrategy);
    }

    @Override
    public void loadAd(Activity context, ViewGroup adContainer, WindAdRequest adRequest, final ADStrategy adStrategy) {

       try {

           mADStrategy = adStrategy;
           // Flags from an earlier load are cleared first so a stale ready, complete or closed
           // state cannot carry into this load.
           isReady = false;
           mIsComplete = false;
           mIsCloseToOut = false;
           mIsShown = false;
           // The SDK ad is built with an activity, so without one a load failure is reported and
           // the previous SDK ad is left in place.
           if (context == null) {
               if (mWindAdConnector != null) {
                   WindAdAdapterError error = new WindAdAdapterError(0, this.getClass().getSimpleName() + " loadAd need activity");
                   mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
               }
               return;
           }
           // The earlier SDK ad is closed and destroyed before the field is replaced.
           if (unifiedInterstitialAD != null) {
               unifiedInterstitialAD.close();
               unifiedInterstitialAD.destroy();
           }
           String posId = adStrategy.getPlacement_id();
           SigmobLog.i(this.getClass().getSimpleName() + " loadAd " + posId);
           // The listener captures this call's final adStrategy, so its callbacks report the
           // strategy used for this load.
           unifiedInterstitialAD = new UnifiedInterstitialAD(context, posId, new UnifiedInterstitialADListener() {
                   @Override
                   public void onADReceive() {
                       SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADReceive()");
                       if (mWindAdConnector != null) {
                           isReady = true;
                           mWindAdConnector.adapterDidLoadAdSuccessAd(adAdapter, adStrategy);
                       }
                   }

                   @Override
                   public void onVideoCached() {
                       SigmobLog.i(adAdapter.getClass().getSimpleName() + " onVideoCached()");
                   }

                   @Override
                   public void onADOpened() {
                       mIsShown = true;
                       SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADOpened()");
                   }

                   @Override
                   public void onADExposure() {
                       SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADExposure()");
                       if (mWindAdConnector != null) {
                           mWindAdConnector.adapterDidStartPlayingAd(adAdapter, adStrategy);
                       }
                   }

                   @Override
                   public void onADClicked() {
                       SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADClicked()");
                       if (mWindAdConnector != null) {
                           mWindAdConnector.adapterDidAdClick(adAdapter, adStrategy);
                       }
                   }

                   @Override
                   public void onADLeftApplication() {
                       SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADLeftApplication()");
                   }

                   @Override
                   public void onADClosed() {
                       SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADClosed()");
                       // The mode is read from mADStrategy, the strategy stored by the latest
                       // loadAd or presentVideoAd, while the callback itself passes the adStrategy
                       // captured at load time.
                       if(mADStrategy.isExtraCloseCallBack()) {
                           // For example, when onADClosed fires and the last SDK activity is
                           // destroyed afterwards, only this branch reports, and onDestroy then
                           // sees mIsCloseToOut already true.
                           if (mWindAdConnector != null && !mIsCloseToOut) {
                               mWindAdConnector.adapterDidCloseAd(adAdapter, adStrategy, mIsComplete);
                               mIsCloseToOut = true;
                           }
                       }else{
                           if (mWindAdConnector != null) {
                               mWindAdConnector.adapterDidCloseAd(adAdapter, adStrategy, mIsComplete);
                           }
                       }
                   }

                   @Override
                   public void onNoAD(AdError adError) {
                       SigmobLog.i(adAdapter.getClass().getSimpleName() + " onNoAD " + adError.getErrorCode() + ":" + adError.getErrorMsg());
                       WindAdAdapterError error = new WindAdAdapterError(adError.getErrorCode(), adError.getErrorMsg());
                       // A no-ad error that arrives after a successful receive is reported as a
                       // play failure; before that it is reported as a load failure.
                       if (isReady) {
                           failToPlaying(adStrategy, error);
                       } else {
                           failToLoad(adStrategy, error);
                       }
                   }

               }, null);

           // Video options are applied before loading so the request carries them.
           setVideoOption(unifiedInterstitialAD,adStrategy);

           unifiedInterstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                   @Override
                   public void onVideoComplete() {
                       SigmobLog.i(adAdapter.getClass().getSimpleName() + " onVideoComplete()");
                       mIsComplete = true;
                   }
               });

           // When subType is missing, updateStatus has already reported the load failure, so only
           // a return is needed here.
           if (!updateStatus(adStrategy,true)) {
               return;
           }

           if (isVideoInterstitial){

               // 加载全屏广告，视频类型
               unifiedInterstitialAD.loadFullScreenAD();

           }else{

               // 加载插屏广告，包含图文类型
               unifiedInterstitialAD.loadAD();
           }

       }catch (Throwable e){

           // Any throwable, from the constructor, option casts or the load calls, becomes a load
           // failure for the connector.
           SigmobLog.i(this.getClass().getSimpleName() + " loadAd catch throwable " + e.getMessage() );
           failToLoad(adStrategy, new WindAdAdapterError(0, this.getClass().getSimpleName() + " loadAd catch throwable " + e.getMessage()));
       }
    }

    /**
     * Each option is read as an Object and cast to CharSequence; strings outside the listed values
     * leave the builder default, so autoPlayMuted "1" mutes, "0" unmutes and "yes" changes
     * nothing.
     */
    private void setVideoOption(UnifiedInterstitialAD adView,ADStrategy adStrategy){

        Map<String, Object> options = adStrategy.getOptions();

        Object autoPlayPolicy = options.get("autoPlayPolicy");
        Object autoPlayMuted = options.get("autoPlayMuted");
        Object detailPageMuted = options.get("detailPageMuted");
        VideoOption.Builder builder = new VideoOption.Builder();
        if (!TextUtils.isEmpty((CharSequence) autoPlayPolicy)){
            if (autoPlayPolicy.equals("WIFI")){
                builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI);
            }else if (autoPlayPolicy.equals("ALWAYS")){
                builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            }else if (autoPlayPolicy.equals("NEVER")){
                builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.NEVER);
            }

        }
        if (!TextUtils.isEmpty((CharSequence) autoPlayMuted)){
            if (autoPlayMuted.equals("1")){
                builder.setAutoPlayMuted(true);
            }else if (autoPlayMuted.equals("0")){
                builder.setAutoPlayMuted(false);
            }
        }

        if (!TextUtils.isEmpty((CharSequence) detailPageMuted)){
            if (detailPageMuted.equals("1")){
                builder.setDetailPageMuted(true);
            }else if (detailPageMuted.equals("0")){
                builder.setDetailPageMuted(false);
            }
        }

        adView.setVideoOption(builder.build());

        // Durations are set only when both are present: min "5" and max "30" are applied, min "3"
        // skips both, and a non-numeric value makes parseInt throw so the catch sets 5 and 60.
        Object minVideoDuration = options.get("minVideoDuration");
        Object maxVideoDuration = options.get("maxVideoDuration");
        if (!TextUtils.isEmpty((CharSequence) minVideoDuration)&&!TextUtils.isEmpty((CharSequence) maxVideoDuration)) {
            try {
                int min = Integer.parseInt((String)minVideoDuration);
                int max = Integer.parseInt((String)maxVideoDuration);
                if(min>=5 && max<=60){
                    adView.setMinVideoDuration(min);
                    adView.setMaxVideoDuration(max);
                }

            }catch (Exception e){
                adView.setMinVideoDuration(5);
                adView.setMaxVideoDuration(60);
            }
        }

        adView.setVideoPlayPolicy(1);
    }

    /**
     * Maps the "subType" option to the load or show style: "1" selects the full-screen video path
     * and any other non-empty value the ordinary interstitial path; when it is missing it reports
     * a failure on the load or play path chosen by isLoad and returns false.
     */
    public boolean updateStatus(ADStrategy adStrategy,boolean isLoad) {

        Map<String, Object> options = adStrategy.getOptions();

        Object subType = options.get("subType");
        SigmobLog.i(this.getClass().getSimpleName() + " subType: " + subType );
        if (TextUtils.isEmpty((CharSequence) subType)){
            WindAdAdapterError er = new WindAdAdapterError(0,"can not get gdt adType");
            if (isLoad){
                failToLoad(adStrategy,er);
            }else{
                failToPlaying(adStrategy,er);
            }
            return false;
        }else{
            if (subType.equals("1")){
                isVideoInterstitial = true;
            }else{
                isVideoInterstitial = false;
            }
        }
        return true;
    }

    @Override
    public boolean isReady(ADStrategy strategy) {
        try {
            if (!isReady){

                SigmobLog.e("GDT isReady false ");

                return false;
            }else{
                if (unifiedInterstitialAD == null){
                    SigmobLog.e("GDT isReady false unifiedInterstitialAD is null ");
                    return false;
                }
            }
            return true;
        }catch (Throwable e){
            SigmobLog.e("GDT isReady error",e);
            return false;
        }
    }

    @Override
    public void presentVideoAd(Activity context, ViewGroup adContainer, ADStrategy adStrategy) {

        try {
            mADStrategy = adStrategy;
            SigmobLog.i(this.getClass().getSimpleName() + " presentVideoAd " + mADStrategy.getPlacement_id() );

            // Showing needs a received ad; otherwise a play failure is reported and no SDK call is
            // made.
            if (!isReady || unifiedInterstitialAD == null) {
                failToPlaying(adStrategy, new WindAdAdapterError(0, "成功加载广告后再进行广告展示！"));
            } else {

                // subType is read again from the strategy passed to present, so the show style
                // follows this strategy, not the one used at load.
                if (!updateStatus(adStrategy,false)) {
                    return;
                }
                // showFullScreenAD pairs with loadFullScreenAD and show pairs with loadAD from
                // loadAd.
                if (isVideoInterstitial){
                    unifiedInterstitialAD.showFullScreenAD(context);
                }else{
                    unifiedInterstitialAD.show(context);
                }
            }
        }catch (Throwable e){
            failToPlaying(adStrategy,new WindAdAdapterError(0, this.getClass().getSimpleName() + " catch " + e.getMessage()));
        }

    }

    /**
     * Without a connector the failure is dropped.
     */
    private void failToLoad(ADStrategy adStrategy, WindAdAdapterError error) {
        if (mWindAdConnector != null) {
            mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
        }
    }

    /**
     * Without a connector the failure is dropped.
     */
    private void failToPlaying(ADStrategy adStrategy, WindAdAdapterError error) {
        if (mWindAdConnector != null) {
            mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, error);
        }
    }

    @Override
    public boolean isInit() {
        return GDTAdapterProxy.getInstance().isInit();
    }

    @Override
    public int getAdapterVersion() {
        return adapterVersion;
    }

    @Override
    public void onCreate(Activity activity) {
        String name = activity.getClass().getName();
        // Only ADActivity instances whose class sits in the SDK package are counted; other
        // activities leave the count unchanged.
        if (activity instanceof ADActivity && name.startsWith("com.qq.e.ads")) {
            onCreate++;
            SigmobLog.e(this.getClass().getSimpleName() + " onCreate " + activity.getClass().getSimpleName() + "-" + onCreate);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            String name = activity.getClass().getName();
            if (activity instanceof ADActivity && name.startsWith("com.qq.e.ads")) {
                onCreate--;
                SigmobLog.e(this.getClass().getSimpleName() + " onDestroy " + activity.getClass().getSimpleName() + "-" + onCreate);

                if (mADStrategy.isExtraCloseCallBack()){
                    // Close is reported only when the count is back to zero, it was not reported
                    // yet and the ad opened; with two SDK activities open, the first destroy
                    // leaves one and reports nothing, and the second reaches zero and reports.
                    if (onCreate == 0 && mWindAdConnector != null && !mIsCloseToOut&&mIsShown) {
                        mWindAdConnector.adapterDidCloseAd(adAdapter, mADStrategy, mIsComplete);
                        mIsCloseToOut = true;
                        onCreate = 0;
                    }
                }
            }
        }catch (Exception e){
            // Any exception in this method is printed and not rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    /**
     * Nothing is cleared here; per-load state is cleared at the start of loadAd.
     */
    @Override
    public void reset() {

    }
}
