/*
 * Bridges the framework's interstitial slot to the openadsdk SDK: each load picks a delegate, and
 * the delegate's listener callbacks are turned into connector calls. loadAd resets the per-load
 * flags and reads the strategy's subType option. From it, loadAd builds either a full-screen-video
 * delegate or an interaction delegate, and that delegate reports back through the AdListener
 * methods here. A load success sets isReady, which presentVideoAd requires before asking the
 * delegate to show. In extra-close mode, onInterstitialAdClose and onDestroy share mIsCloseToOut
 * so the connector hears of a close only once per load.
 */
package com.sigmob.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.activity.base.TTBaseVideoActivity;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

public class TouTiaoInterstitialAdapter extends WindAdAdapter implements TouTiaoInterstitialAd.AdListener {
    /**
     * Passed to every connector call as the reporting adapter; it is the same object as this.
     */
    private WindAdAdapter adAdapter = this;
    private TouTiaoInterstitialAd mInterstitialAdapter;
    private ADStrategy mADStrategy;
    private WindAdConnector mWindAdConnector;
    /**
     * Completion state from the delegate's last close callback, forwarded to the connector with
     * the close.
     */
    private boolean mIsComplete = false;
    /**
     * Set once a close has been forwarded in extra-close mode; onInterstitialAdClose and onDestroy
     * both check it, so only the first of them reports.
     */
    private boolean mIsCloseToOut = false;
    /**
     * Set when playback starts, so onDestroy never reports a close for an ad that was not shown.
     */
    private boolean mIsShown = false;
    /**
     * True only between a load success and the next loadAd; presentVideoAd refuses to show without
     * it.
     */
    private boolean isReady = false;
    private int adapterVersion = 3000;

    @Override
    public void initWithAdConnector(WindAdConnector connector) {
        mWindAdConnector = connector;
    }

    private WindAdConnector getWindVideoAdConnector() {
        return mWindAdConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy strategy) {
        try {
            mADStrategy = strategy;
            ToutiaoAdapterProxy.getInstance().initializeSdk(context, strategy);
        } catch (Throwable throwable) {
            SigmobLog.e("init TT fail : " + throwable.getMessage());
        }
    }

    @Override
    public void loadAd(Activity activity, ViewGroup container, WindAdRequest adRequest, ADStrategy strategy) {
        try {
            mADStrategy = strategy;
            // Clearing every flag lets the same adapter serve a new load without carrying over the
            // previous ad's close or completion state.
            isReady = false;
            mIsComplete = false;
            mIsCloseToOut = false;
            mIsShown = false;
            String placement_id = strategy.getPlacement_id();

            Object subType = strategy.getOptions().get("subType");

            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placement_id + " subType " + subType);

            // The option is cast to CharSequence, so a non-text value throws and ends in the catch
            // below as a load failure. A missing or empty value fails the load directly, without
            // creating a delegate.
            if (TextUtils.isEmpty((CharSequence) subType)) {
                if (mWindAdConnector != null) {
                    WindAdAdapterError splashError = new WindAdAdapterError(0, "can not get tt adType");
                    getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, strategy, splashError);
                }

                return;
            }

            // Only the exact string "1" picks the full-screen video delegate; any other non-empty
            // value, such as "2", gets the interaction delegate.
            if (subType.equals("1")) {
                mInterstitialAdapter = new TouTiaoFullScreenVideoAdapter(strategy, this);
            } else {
                mInterstitialAdapter = new TouTiaoInteractionAdapter(strategy, this);
            }

            mInterstitialAdapter.loadAd(placement_id, strategy);

        } catch (Throwable throwable) {
            if (mWindAdConnector != null) {
                WindAdAdapterError splashError = new WindAdAdapterError(0, "catch TT loadAd error " + throwable.getMessage());
                getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, strategy, splashError);
            }
        }
    }

    @Override
    public boolean isReady(ADStrategy strategy) throws IllegalArgumentException {
        try {
            // Both this adapter's flag and the delegate's own check must hold, so a delegate that
            // reports not ready after loading reads as not ready here.
            return isReady && mInterstitialAdapter != null && mInterstitialAdapter.isReady(strategy);
        } catch (Throwable throwable) {
            SigmobLog.e("TT isReady catch error", throwable);
        }

        return false;
    }


    @Override
    public void presentVideoAd(Activity activity, ViewGroup container, ADStrategy strategy) {
        try {
            SigmobLog.i(getClass().getSimpleName() + " presentVideoAd " + strategy.getPlacement_id());
            mADStrategy = strategy;
            if (mInterstitialAdapter != null && isReady) {
                mInterstitialAdapter.showAd(activity, strategy);
            } else {
                if (getWindVideoAdConnector() != null) {
                    WindAdAdapterError error = new WindAdAdapterError(0, "成功加载广告后再进行广告展示！");
                    getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, strategy, error);
                }
            }

        } catch (Throwable th) {

            if (getWindVideoAdConnector() != null) {
                WindAdAdapterError error = new WindAdAdapterError(0, "catch TT presentVideoAd error " + th.getMessage());
                getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, strategy, error);
            }
        }
    }

    @Override
    public boolean isInit() {

        return ToutiaoAdapterProxy.getInstance().isInit();

    }

    @Override
    public int getAdapterVersion() {
        return adapterVersion;
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            SigmobLog.e(getClass().getSimpleName() + " onDestroy " + activity.getClass().getSimpleName());
            // Only in extra-close mode is the destruction of the SDK's video activity treated as a
            // close.
            if (mADStrategy.isExtraCloseCallBack()) {
                String pn = activity.getClass().getName();
                final String clzName = ToutiaoAdapterProxy.getInstance().getTTAdNative().getClass().getName();
                // For a class name x.y.z.Impl, firstDot is 1 and the remainder y.z.Impl has its
                // dot at 1, so the end index is 3 and the prefix is x.y. A name with no dot gives
                // an end of -1, which throws and is swallowed by the catch.
                int firstDot = clzName.indexOf(".");
                // SDK class name up to its second dot, i.e. the SDK's top-level package prefix
                final String packageName = clzName.substring(0, firstDot + clzName.substring(firstDot + 1).indexOf(".") + 1);

                // The destroyed activity must be an SDK video activity whose class name starts
                // with that prefix.
                if (activity instanceof TTBaseVideoActivity) {

                    if (pn.startsWith(packageName)) {
                        // mIsShown blocks a close for an ad that never started, and mIsCloseToOut
                        // blocks a second close after onInterstitialAdClose already reported.
                        if (getWindVideoAdConnector() != null && !mIsCloseToOut && mIsShown) {
                            getWindVideoAdConnector().adapterDidCloseAd(adAdapter, mADStrategy, mIsComplete);
                            mIsCloseToOut = true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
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
    public void reset() {

    }


    @Override
    public void onInterstitialAdLoadSuccess(ADStrategy strategy) {

        if (mInterstitialAdapter != null) {
            // Readiness is recorded only when a delegate exists; a success callback with no
            // delegate is not forwarded.
            isReady = true;
            if (getWindVideoAdConnector() != null) {
                getWindVideoAdConnector().adapterDidLoadAdSuccessAd(adAdapter, strategy);
            }
        }
    }

    @Override
    public void onInterstitialAdPreLoadSuccess(ADStrategy strategy) {

    }


    @Override
    public void onInterstitialAdClick(ADStrategy strategy) {
        if (getWindVideoAdConnector() != null) {
            getWindVideoAdConnector().adapterDidAdClick(adAdapter, strategy);
        }
    }

    @Override
    public void onInterstitialAdStartPlaying(ADStrategy strategy) {
        mIsShown = true;
        if (getWindVideoAdConnector() != null) {
            getWindVideoAdConnector().adapterDidStartPlayingAd(adAdapter, strategy);
        }
    }

    @Override
    public void onInterstitialAdClose(ADStrategy strategy, boolean isComplete) {
        mIsComplete = isComplete;

        // The mode is read from mADStrategy, but the callback's own strategy is what gets
        // reported. In extra-close mode the flag shared with onDestroy limits the close to one
        // report; otherwise every close from the delegate is forwarded.
        if (mADStrategy.isExtraCloseCallBack()) {
            if (getWindVideoAdConnector() != null && !mIsCloseToOut) {
                getWindVideoAdConnector().adapterDidCloseAd(adAdapter, strategy, mIsComplete);
                mIsCloseToOut = true;
            }
        } else {
            if (getWindVideoAdConnector() != null) {
                getWindVideoAdConnector().adapterDidCloseAd(adAdapter, strategy, mIsComplete);
            }
        }

    }

    @Override
    public void onInterstitialAdFailToLoad(WindAdAdapterError error, ADStrategy strategy) {

        if (getWindVideoAdConnector() != null) {
            getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, strategy, error);
        }

    }

    @Override
    public void onInterstitialAdFailToPlaying(WindAdAdapterError error, ADStrategy strategy) {

        if (getWindVideoAdConnector() != null) {
            getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, strategy, error);
        }

    }
}
