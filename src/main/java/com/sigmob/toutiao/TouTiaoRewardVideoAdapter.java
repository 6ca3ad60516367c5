/*
 * Loads and shows a rewarded video through the openadsdk SDK and relays its callbacks to the
 * framework's connector. loadAd resets the per-load flags and builds an ad slot from the placement
 * id and the templateType option. It then requests the ad with a listener that keeps the returned
 * ad, attaches playback and download listeners to it, and marks the adapter ready once the video
 * is cached. presentVideoAd shows the kept ad only in that ready state. Reward verification stores
 * the completion result, which goes to the connector with the close. That close comes from the SDK
 * close callback or, in extra-close mode, from onDestroy of the SDK video activity, and
 * mIsCloseToOut limits it to one report.
 */
package com.sigmob.toutiao;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.activity.base.TTBaseVideoActivity;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

public class TouTiaoRewardVideoAdapter extends WindAdAdapter {
    /**
     * The anonymous listeners below use this field to name the adapter, because this inside them
     * refers to the listener object.
     */
    private WindAdAdapter adAdapter = this;
    private int adapterVersion = 3000;
    private ADStrategy mADStrategy;
    /**
     * Set by onRewardVideoCached and cleared by each loadAd; presentVideoAd and isReady both
     * depend on it.
     */
    private boolean isReady = false;
    /**
     * Filled by onRewardVerify and sent with the close callback; it stays false if no verification
     * arrived before closing.
     */
    private boolean mIsComplete = false;
    /**
     * Shared by onAdClose and onDestroy in extra-close mode so the connector receives one close
     * per load.
     */
    private boolean mIsCloseToOut = false;
    /**
     * Set in onAdShow, so onDestroy never reports a close for an ad that did not start.
     */
    private boolean mIsShown = false;
    /**
     * The ad returned by the latest load. Showing and readiness both need it, and it is replaced
     * when the SDK returns a new one.
     */
    private TTRewardVideoAd ttRewardVideoAd;
    private WindAdConnector mWindAdConnector;

    @Override
    public void initWithAdConnector(WindAdConnector windAdConnector) {
        mWindAdConnector = windAdConnector;
    }

    private WindAdConnector getWindVideoAdConnector() {
        return mWindAdConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy strategy) {
        try {
            mADStrategy = strategy;
            ToutiaoAdapterProxy.getInstance().initializeSdk(context, strategy);
        } catch (Throwable e) {
            SigmobLog.e("init tt fail : " + e.getMessage());
        }
    }

    @Override
    public void loadAd(Activity activity, ViewGroup container, WindAdRequest adRequest, final ADStrategy strategy) {
        try {
            this.mADStrategy = strategy;
            // Resetting the flags before the request keeps a previous ad's completion or close
            // state out of this load.
            isReady = false;
            mIsComplete = false;
            mIsCloseToOut = false;
            mIsShown = false;
            // Captured as final so the listener callbacks can add it to their error messages.
            final String codeId = strategy.getPlacement_id();
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + codeId);
            TTAdNative.RewardVideoAdListener mTTAdListener = new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int i, String error) {

                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onError()");
                    if (getWindVideoAdConnector() != null) {
                        // The SDK's error code is passed through unchanged, and the placement id
                        // is appended to its message.
                        WindAdAdapterError splashError = new WindAdAdapterError(i, error + " codeId " + codeId);
                        getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, strategy, splashError);
                    }
                }

                @Override
                public void onRewardVideoCached() {

                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onRewardVideoCached()");
                    // A cache callback marks the adapter ready only after onRewardVideoAdLoad has
                    // stored the ad. With no stored ad it reports nothing, neither success nor
                    // failure.
                    if (ttRewardVideoAd != null) {
                        isReady = true;
                        if (getWindVideoAdConnector() != null) {
                            getWindVideoAdConnector().adapterDidLoadAdSuccessAd(adAdapter, strategy);
                        }

                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onRewardVideoAdLoad()");
                    // Listeners are attached here, before the ad can be shown, since showing needs
                    // isReady, which onRewardVideoCached sets only once an ad is stored.
                    ttRewardVideoAd = ad;
                    ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            mIsShown = true;
                            SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdShow()");
                            if (getWindVideoAdConnector() != null) {
                                getWindVideoAdConnector().adapterDidStartPlayingAd(adAdapter, strategy);
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdVideoBarClick()");
                            if (getWindVideoAdConnector() != null) {
                                getWindVideoAdConnector().adapterDidAdClick(adAdapter, strategy);
                            }
                        }

                        @Override
                        public void onAdClose() {

                            SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdClose()");
                            // The mode comes from mADStrategy, while the load's own strategy is
                            // what gets reported. In extra-close mode, only the first close from
                            // onAdClose or onDestroy goes out; otherwise every SDK close is
                            // forwarded.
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
                        public void onVideoComplete() {
                            SigmobLog.i(adAdapter.getClass().getSimpleName() + " onVideoComplete()");

                        }

                        @Override
                        public void onVideoError() {
                            SigmobLog.i(adAdapter.getClass().getSimpleName() + " onVideoError()");
                            if (getWindVideoAdConnector() != null) {
                                // Playback errors reach the connector as a play failure with code
                                // 0 and the placement id in the message.
                                WindAdAdapterError error = new WindAdAdapterError(0, "tt onVideoError codeId " + codeId);
                                getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, strategy, error);
                            }
                        }

                        @Override
                        public void onRewardVerify(boolean isComplete, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            SigmobLog.i(adAdapter.getClass().getSimpleName() + " onRewardVerify " + isComplete);
                            // The completion value is only stored here; the connector learns it
                            // with the close callback.
                            mIsComplete = isComplete;
                        }

                        @Override
                        public void onSkippedVideo() {
                            SigmobLog.i(adAdapter.getClass().getSimpleName() + " onSkippedVideo()");
                        }
                    });
                    // Download progress events are accepted and ignored.
                    ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            };

            TTAdNative mTTAdNative = ToutiaoAdapterProxy.getInstance().getTTAdNative();


            // Every request enables deep links and sets an empty user id.
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(codeId) //广告位id
                    .setSupportDeepLink(true)
                    .setUserID("");


            Object templateType = strategy.getOptions().get("templateType");
            // equals compares against strings, so a missing option, an empty string or "0" enables
            // the 500 by 500 express size. A value of "1", or a non-string value such as an
            // Integer 0, leaves it unset.
            if (templateType == null || templateType.equals("") || templateType.equals("0")) {
                builder.setExpressViewAcceptedSize(500f, 500f);
            }

            // The result arrives asynchronously through mTTAdListener. A throw while building or
            // requesting is caught below and reported as a load failure carrying the exception
            // message.
            mTTAdNative.loadRewardVideoAd(builder.build(), mTTAdListener);

        } catch (Throwable e) {
            SigmobLog.e("tt load ", e);

            if (getWindVideoAdConnector() != null) {
                WindAdAdapterError error = new WindAdAdapterError(0, e.getMessage());
                getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, strategy, error);
            }
        }
    }

    @Override
    public boolean isReady(ADStrategy strategy) {
        try {
            // Readiness needs both the cached flag and a stored ad.
            return isReady && ttRewardVideoAd != null;
        } catch (Throwable throwable) {
            SigmobLog.e("rewardedAd isReady", throwable);
        }

        return false;
    }


    @Override
    public void presentVideoAd(Activity activity, ViewGroup container, ADStrategy strategy) {
        try {
            SigmobLog.i(getClass().getSimpleName() + " presentVideoAd " + strategy.getPlacement_id());
            mADStrategy = strategy;
            // Without a cached ad, the show is refused with a play failure instead of calling the
            // SDK.
            if (ttRewardVideoAd != null && isReady) {
                ttRewardVideoAd.showRewardVideoAd(activity);
            } else {
                if (getWindVideoAdConnector() != null) {
                    WindAdAdapterError error = new WindAdAdapterError(0, "成功加载广告后再进行广告展示！");
                    getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, strategy, error);
                }
            }
        } catch (Throwable e) {
            SigmobLog.e("tt show ", e);
            if (getWindVideoAdConnector() != null) {
                WindAdAdapterError error = new WindAdAdapterError(0, e.getMessage());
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
            // Only in extra-close mode does destruction of the SDK video activity count as a
            // close, covering screens that go away without an SDK close callback.
            if (mADStrategy.isExtraCloseCallBack()) {
                String pn = activity.getClass().getName();
                final String clzName = ToutiaoAdapterProxy.getInstance().getTTAdNative().getClass().getName();
                // For a class name a.b.c.Impl, firstDot is 1 and the remainder b.c.Impl has its
                // dot at 1, giving end index 3 and prefix a.b. A name with a single dot, such as
                // a.Impl, gives prefix a. A name with no dot gives end -1, which throws and is
                // swallowed by the catch.
                int firstDot = clzName.indexOf(".");
                // SDK class name up to its second dot, i.e. the SDK's top-level package prefix
                final String packageName = clzName.substring(0, firstDot + clzName.substring(firstDot + 1).indexOf(".") + 1);

                // The destroyed activity must be an SDK video activity whose class name starts
                // with that prefix.
                if (activity instanceof TTBaseVideoActivity) {

                    if (pn.startsWith(packageName)) {
                        // mIsShown rules out a close for an ad that never started, and
                        // mIsCloseToOut rules out repeating a close that onAdClose already sent.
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
}
