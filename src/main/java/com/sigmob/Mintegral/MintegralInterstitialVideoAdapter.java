/*
 * Wraps a Mintegral interstitial video handler and relays its events to the listener passed to the
 * constructor, tagging each one with the strategy given there. loadAd must run first. It builds a
 * fresh handler, attaches the event relay and starts loading. showAd and isReady only succeed once
 * that handler reports ready. Load-side and show-side failures, whether from Mintegral callbacks
 * or from caught throwables, go through the two private helpers, which do nothing when no listener
 * was supplied.
 */
package com.sigmob.Mintegral;

import android.app.Activity;
import android.content.Context;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;

public class MintegralInterstitialVideoAdapter extends MintegralInterstitialAd {

    private Context mContext;
    private MintegralInterstitialAd.AdListener mInterstitialAdListener;
    private ADStrategy mADStrategy;
    /**
     * Replaced on every loadAd call and null until the first one. While it is null, showAd reports
     * a play failure and isReady returns false.
     */
    private MTGInterstitialVideoHandler mInterstitialVideoHandler;

    public MintegralInterstitialVideoAdapter(Context context, ADStrategy strategy, MintegralInterstitialAd.AdListener adListener) {
        this.mContext = context;
        this.mADStrategy = strategy;
        this.mInterstitialAdListener = adListener;
    }

    @Override
    public void loadAd(String appid, String unitID, ADStrategy adStrategy) {
        try {
            // A new handler per load discards any ad loaded earlier. If construction throws, the
            // catch below reports a load failure against the strategy passed to this call, not the
            // one from the constructor.
            mInterstitialVideoHandler = new MTGInterstitialVideoHandler(mContext, appid, unitID);
            mInterstitialVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
                @Override
                public void onLoadSuccess(String unitID, String placementID) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdPreLoadSuccess(mADStrategy);
                    }
                }

                @Override
                public void onVideoLoadSuccess(String unitID, String placementID) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdLoadSuccess(mADStrategy);
                    }
                }

                @Override
                public void onVideoLoadFail(String errorMsg) {
                    // Every failure this adapter produces uses error code 0, so only the message
                    // tells them apart.
                    failToOutWhenLoad(new WindAdAdapterError(0, errorMsg),mADStrategy);
                }

                @Override
                public void onShowFail(String errorMsg) {
                    failToOutWhenShow(new WindAdAdapterError(0, errorMsg),mADStrategy);
                }

                @Override
                public void onAdShow() {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdStartPlaying(mADStrategy);
                    }
                }

                // End-card, completion and reward events have no counterpart on the listener and
                // are ignored.
                @Override
                public void onEndcardShow(String unitID, String placementID) {
                }

                @Override
                public void onAdClose(boolean isCompleteView) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdClose(mADStrategy,false);
                    }
                }

                @Override
                public void onVideoAdClicked(String unitID, String placementID) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdClick(mADStrategy);
                    }
                }

                @Override
                public void onVideoComplete(String unitID, String placementID) {
                }

                @Override
                public void onAdCloseWithIVReward(boolean isCompleteView, int rewardAmout) {
                }
            });

            // The event relay is attached before load() so that load results can reach the
            // listener. The mute setting is also applied before loading starts.
            if (mInterstitialVideoHandler!=null){
                mInterstitialVideoHandler.playVideoMute(1);
                mInterstitialVideoHandler.load();
            }

        } catch (Throwable t) {
            failToOutWhenLoad(new WindAdAdapterError(0, "mtg catch error load "+t.getMessage()),adStrategy);
        }
    }

    @Override
    public void showAd(Activity mContext,ADStrategy adStrategy) {
        try {

            // Showing needs a handler that reports ready. A missing handler and an unready one
            // both produce the same failure message.
            if (mInterstitialVideoHandler!=null&&mInterstitialVideoHandler.isReady()){
                mInterstitialVideoHandler.show();
            }else {
                failToOutWhenShow(new WindAdAdapterError(
                        0, "mInterstitialVideoHandler is null when show"),adStrategy);
            }
        } catch (Throwable t) {
            failToOutWhenShow(new WindAdAdapterError(
                    0, "mtg catch error when show "+t.getMessage()),adStrategy);
        }
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        // Uses the same readiness test as showAd, so a true result here means showAd will go on to
        // call show().
        return mInterstitialVideoHandler != null && mInterstitialVideoHandler.isReady();
    }


    private void failToOutWhenLoad(WindAdAdapterError error, ADStrategy adStrategy) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialAdFailToLoad(error, adStrategy);
        }
    }
    private void failToOutWhenShow(WindAdAdapterError error, ADStrategy adStrategy) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialAdFailToPlaying(error, adStrategy);
        }
    }

}
