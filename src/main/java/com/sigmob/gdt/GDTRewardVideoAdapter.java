/*
 * Adapts a rewarded video ad from the com.qq.e SDK to the WindAdAdapter contract. loadAd builds a
 * RewardVideoAD whose listener forwards load, exposure, click, close and error events to the
 * WindAdConnector given in initWithAdConnector; events that arrive before a connector is set are
 * dropped. A load counts as ready only once onADLoad arrives. isReady(strategy) and presentVideoAd
 * both refuse an ad that is not loaded, already shown, or within one second of expiring. When the
 * strategy asks for an extra close callback, onDestroy can also report the close once the SDK's ad
 * activities are all gone, and mIsCloseToOut limits that mode to one close per load.
 */
package com.sigmob.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

import java.util.Map;

public class GDTRewardVideoAdapter extends WindAdAdapter {

     /**
      * Kept so the anonymous listener can pass the adapter itself, not the listener, to the
      * connector.
      */
     private WindAdAdapter adAdapter = this;
     private WindAdConnector mWindAdConnector;
     private Context mContext;
     private RewardVideoAD rewardVideoAD;
     /**
      * Reported unchanged by getAdapterVersion.
      */
     private int adapterVersion = 3000;
     /**
      * Number of live ad activities from the com.qq.e.ads package: onCreate increments it and
      * onDestroy decrements it, and the extra close fires when it returns to 0.
      */
     private int onCreate = 0;
     /**
      * Set true only in onADLoad when a connector exists; it also decides whether onError is
      * reported as a load failure or a play failure.
      */
     private boolean isReady = false;
    /**
     * Set by onReward and passed to every close report as the completion flag, so a close before
     * the reward reports false.
     */
    private boolean mIsComplete = false;
    private boolean mIsCloseToOut = false;
    private ADStrategy mADStrategy;
    /**
     * Set by onADShow; onDestroy reports a close only for an ad that was actually shown.
     */
    private boolean mIsShown = false;


    @Override
    public void initWithAdConnector(WindAdConnector windAdConnector) {
        this.mWindAdConnector = windAdConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        this.mContext = context;
        mADStrategy = adStrategy;
        GDTAdapterProxy.getInstance().initializeSdk(context, adStrategy);
    }

    @Override
    public void loadAd(Activity context, ViewGroup adContainer, WindAdRequest adRequest, final ADStrategy adStrategy) {

        // All per-ad flags are cleared first so state from the previous ad cannot mark the new one
        // ready, complete, shown or already closed.
        try {
            mADStrategy = adStrategy;
            isReady = false;
            mIsComplete = false;
            mIsCloseToOut = false;
            mIsShown = false;

            String posId = adStrategy.getPlacement_id();
            SigmobLog.i(this.getClass().getSimpleName() + " loadAd " + posId);
            // Prefers the context saved by initializeSdk and falls back to the activity passed
            // here.
            rewardVideoAD = new RewardVideoAD(mContext != null ? mContext : context, posId, new RewardVideoADListener() {

                @Override
                public void onADLoad() {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADLoad()");
                    // Without a connector the load is not marked ready, so presentVideoAd will
                    // reject it.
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
                public void onADShow() {
                    mIsShown = true;
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADShow()");

                }

                @Override
                public void onADExpose() {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADExpose()");

                    if (mWindAdConnector != null) {
                        mWindAdConnector.adapterDidStartPlayingAd(adAdapter, adStrategy);
                    }
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onReward()");
                    mIsComplete = true;
                }

                @Override
                public void onADClick() {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADClick()");

                    if (mWindAdConnector != null) {
                        mWindAdConnector.adapterDidAdClick(adAdapter, adStrategy);
                    }
                }

                @Override
                public void onVideoComplete() {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onVideoComplete()");

                    // 播放完成
                }

                @Override
                public void onADClose() {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADClose()");

                    // Reads the latest strategy saved by loadAd or presentVideoAd, while the
                    // reports themselves carry the strategy captured by this load.
                    if(mADStrategy.isExtraCloseCallBack()) {
                        if (mWindAdConnector != null&& !mIsCloseToOut) {
                            mWindAdConnector.adapterDidCloseAd(adAdapter, adStrategy, mIsComplete);
                            mIsCloseToOut = true;
                        }
                    }else{
                        // Without the extra close mode, every onADClose is reported, with no
                        // duplicate guard.
                        if (mWindAdConnector != null) {
                            mWindAdConnector.adapterDidCloseAd(adAdapter, adStrategy, mIsComplete);
                        }
                    }
                }

                @Override
                public void onError(AdError adError) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onError " + adError.getErrorCode() + ":" + adError.getErrorMsg());

                    WindAdAdapterError error = new WindAdAdapterError(adError.getErrorCode(), adError.getErrorMsg());
                    // For example, an error after onADLoad has set the flag is reported through
                    // adapterDidFailToPlayingAd, while one before it goes to
                    // adapterDidFailToLoadAd.
                    if (isReady) {
                        failToPlaying(adStrategy, error);
                    } else {
                        failToLoad(adStrategy, error);
                    }
                }


            }, false);

            // 加载全屏视频广告
            rewardVideoAD.loadAD();


        }catch (Throwable e){

            // Any throwable from building or starting the load becomes a load failure with code 0
            // and the throwable's message.
            SigmobLog.i(this.getClass().getSimpleName() + " catch throwable " + e);
            failToLoad(adStrategy, new WindAdAdapterError( 0,e.getMessage()));
        }
    }



    @Override
    public boolean isReady(ADStrategy strategy) {


        try {
            // The checks run in order: loaded, ad object present, not expired, not yet shown. Any
            // exception also yields false.
            if (!isReady){

                SigmobLog.e("GDT isReady false ");

                return false;
            }else{
                if (rewardVideoAD == null){
                    SigmobLog.e("GDT isReady false rewardVideoAD is null ");
                    return false;
                }else if (isAdExpire(rewardVideoAD.getExpireTimestamp())){
                    SigmobLog.e("GDT isReady false ad is Expire  ");
                    return false;
                }else if (rewardVideoAD.hasShown()){
                    SigmobLog.e("GDT isReady false ad is hasShown  ");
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
            SigmobLog.i(this.getClass().getSimpleName() + " presentVideoAd " + mADStrategy.getPlacement_id());

            // Each rejection is reported as a play failure with code 0 rather than thrown, so the
            // caller learns of it only through the connector.
            if (!isReady || rewardVideoAD == null) {
                failToPlaying(adStrategy, new WindAdAdapterError(0, "成功加载广告后再进行广告展示！"));
            } else {

                if (rewardVideoAD.hasShown()) {
                    failToPlaying(adStrategy, new WindAdAdapterError(0, "此条广告已经展示过，请再次请求广告后进行广告展示！"));
                } else if (isAdExpire(rewardVideoAD.getExpireTimestamp())) {
                    failToPlaying(adStrategy, new WindAdAdapterError(0, "激励视频广告已过期，请再次请求广告后进行广告展示！"));
                } else {
                    rewardVideoAD.showAD();
                }
            }
        }catch (Throwable e){
            failToPlaying(adStrategy,new WindAdAdapterError(0,this.getClass().getSimpleName() + " catch " + e.getMessage()));
        }
    }

    /**
     * Failures are silently dropped when no connector has been set.
     */
    private void failToLoad(ADStrategy adStrategy, WindAdAdapterError error) {

        if (mWindAdConnector != null) {
            mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
        }
    }

    private void failToPlaying(ADStrategy adStrategy, WindAdAdapterError error) {
        if (mWindAdConnector != null) {
            mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, error);
        }
    }

    private boolean isAdExpire(long expireTimestamp) {
        // Treats the expire timestamp as a value on the SystemClock.elapsedRealtime clock, with a
        // one-second margin. For example, with an expire timestamp of 50000 the ad counts as
        // expired from 49000 onward.
        return SystemClock.elapsedRealtime() >= expireTimestamp - (1 * 1000);
    }

    @Override
    public boolean isInit() {
        // Initialization state comes from the shared GDTAdapterProxy singleton, not from this
        // instance.
        return GDTAdapterProxy.getInstance().isInit();
    }

    @Override
    public int getAdapterVersion() {
        return adapterVersion;
    }

    @Override
    public void onCreate(Activity activity) {
        String name = activity.getClass().getName();
        // Only activities that are both ADActivity instances and have class names in the
        // com.qq.e.ads package are counted, so host activities leave the counter alone.
        if (activity instanceof ADActivity && name.startsWith("com.qq.e.ads")) {
            onCreate++;
            SigmobLog.e("GDT onCreate activity:" + activity.getClass().getSimpleName() + "-" + onCreate);
        }
    }

    @Override
    public void onDestroy(Activity activity) {

        try {
            String name = activity.getClass().getName();
            if (activity instanceof ADActivity && name.startsWith("com.qq.e.ads")) {
                onCreate--;
                SigmobLog.e("GDT onDestroy activity:" + activity.getClass().getSimpleName() + "-" + onCreate);

                // If several ad activities were stacked, the close waits until the last one is
                // destroyed. The mIsCloseToOut flag keeps this path and onADClose from both
                // reporting.
                if (mADStrategy.isExtraCloseCallBack()) {
                    if (onCreate == 0 && mWindAdConnector != null && !mIsCloseToOut&&mIsShown) {
                        mWindAdConnector.adapterDidCloseAd(adAdapter, mADStrategy, mIsComplete);
                        mIsCloseToOut = true;
                        onCreate = 0;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The pause, resume, start, stop and reset hooks do nothing, so the per-ad flags are cleared
     * only by the next loadAd.
     */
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

    @Override
    public void reset() {

    }
}
