/*
 * Defines the interstitial adapter contract: loadAd starts a load, isReady tells whether showAd
 * can display it, and AdListener receives load, play, click and close events.
 */
package com.sigmob.toutiao;

import android.app.Activity;

import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;

public abstract class TouTiaoInterstitialAd {

    public abstract void loadAd(String codeId, ADStrategy mADStrategy);

    public abstract void showAd(Activity activity, ADStrategy mADStrategy);

    public abstract boolean isReady(ADStrategy mADStrategy);

    public interface AdListener {

        void onInterstitialAdLoadSuccess(ADStrategy mADStrategy);

        void onInterstitialAdFailToLoad(WindAdAdapterError error, ADStrategy mADStrategy);

        /**
         * Can fire before onInterstitialAdLoadSuccess, and a later render failure may still
         * follow.
         */
        void onInterstitialAdPreLoadSuccess(ADStrategy mADStrategy);

        void onInterstitialAdStartPlaying(ADStrategy mADStrategy);

        void onInterstitialAdFailToPlaying(WindAdAdapterError error, ADStrategy mADStrategy);

        void onInterstitialAdClick(ADStrategy mADStrategy);

        /**
         * TouTiaoInteractionAdapter passes false for converted when the ad is dismissed.
         */
        void onInterstitialAdClose(ADStrategy mADStrategy, boolean converted);

    }
}
