/*
 * Adapts a full-screen video ad from the ad SDK to this package's interstitial listener callbacks.
 * loadAd builds an ad slot request and registers a load listener. When the SDK returns the ad, it
 * is stored in mTTFullScreenVideoAd, an interaction listener is attached to it, and preload
 * success is reported; load success follows once the video is cached. showAd and isReady both
 * depend on that stored ad, so loadAd must have delivered an ad before showAd can play anything.
 * The completion flag set during playback is passed out when the ad closes.
 */
package com.sigmob.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;

public class TouTiaoFullScreenVideoAdapter extends TouTiaoInterstitialAd {

    /**
     * Strategy given at construction; the SDK callbacks report with this one, not with the
     * strategy passed to loadAd.
     */
    private ADStrategy mADStrategy;
    private AdListener mInterstitialAdListener;
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    /**
     * Set when the video plays to the end and handed to onInterstitialAdClose; a skip leaves it
     * unchanged, so a close after a skip alone reports false.
     */
    private boolean mIsComplete;

    public TouTiaoFullScreenVideoAdapter(ADStrategy mADStrategy, AdListener mInterstitialAdListener) {
        this.mADStrategy = mADStrategy;
        this.mInterstitialAdListener = mInterstitialAdListener;
    }

    @Override
    public void loadAd(String codeId, ADStrategy adStrategy) {
        TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                failToOutWhenLoad(new WindAdAdapterError(i, s), mADStrategy);
            }

            @Override
            public void onFullScreenVideoCached() {

                // Guarded on the stored ad, so a cached callback arriving before
                // onFullScreenVideoAdLoad reports nothing.
                if (mTTFullScreenVideoAd != null && mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialAdLoadSuccess(mADStrategy);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ttFullScreenVideoAd) {

                // Storing the ad here is what makes isReady return true and lets showAd play it.
                mTTFullScreenVideoAd = ttFullScreenVideoAd;
                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialAdStartPlaying(mADStrategy);
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialAdClick(mADStrategy);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialAdClose(mADStrategy, mIsComplete);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        mIsComplete = true;
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });

                // Preload success means only that the ad object exists; full load success comes
                // later from onFullScreenVideoCached.
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialAdPreLoadSuccess(mADStrategy);
                }
            }
        };
        try {
            TTAdNative ttAdNative = ToutiaoAdapterProxy.getInstance().getTTAdNative();
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setUserID("");

            // templateType is read as a plain Object and compared with strings through equals, so
            // a non-string value never matches. For example, a missing value or "0" sets a 500 by
            // 500 express size, while "1" leaves the size unset.
            Object templateType = adStrategy.getOptions().get("templateType");

            if (templateType == null || templateType.equals("") || templateType.equals("0")) {

                builder.setExpressViewAcceptedSize(500, 500);

            }

            ttAdNative.loadFullScreenVideoAd(builder.build(), fullScreenVideoAdListener);
        } catch (Throwable throwable) {
            // Any throwable raised while building or sending the request, including one from a
            // null options map, becomes a load failure with code 0.
            failToOutWhenLoad(new WindAdAdapterError(0, "TT catch error load " + throwable.getMessage()), adStrategy);
        }
    }

    @Override
    public void showAd(Activity activity, ADStrategy mADStrategy) {
        try {
            // Without a stored ad, the show fails through the listener instead of throwing.
            if (mTTFullScreenVideoAd != null) {
                mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
            } else {
                failToOutWhenShow(new WindAdAdapterError(0, "mTTFullScreenVideoAd is null when show"), mADStrategy);
            }
        } catch (Throwable throwable) {
            failToOutWhenShow(new WindAdAdapterError(0, "TT catch error when show " + throwable.getMessage()), mADStrategy);
        }
    }

    @Override
    public boolean isReady(ADStrategy adInfo) {
        // Ignores its argument; readiness only means the load callback delivered an ad, which may
        // not be cached yet.
        return mTTFullScreenVideoAd != null;
    }

    /**
     * Both failure helpers drop the error silently when no listener was supplied.
     */
    private void failToOutWhenLoad(WindAdAdapterError windAdAdapterError, ADStrategy mADStrategy) {
        if (mInterstitialAdListener != null)
            mInterstitialAdListener.onInterstitialAdFailToLoad(windAdAdapterError, mADStrategy);
    }

    private void failToOutWhenShow(WindAdAdapterError windAdAdapterError, ADStrategy mADStrategy) {
        if (mInterstitialAdListener != null)
            mInterstitialAdListener.onInterstitialAdFailToPlaying(windAdAdapterError, mADStrategy);
    }

}
