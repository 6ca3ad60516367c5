/*
 * Abstract contract for an interstitial ad adapter: load with an app id and unit id, check
 * readiness, then show in an Activity, each call carrying its ADStrategy. The nested AdListener
 * receives preload, load, failure, playback, click and close events, each again with that
 * ADStrategy.
 */
package com.sigmob.Mintegral;

import android.app.Activity;

import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;

public abstract class MintegralInterstitialAd {

    public abstract void loadAd(String appid, String unitID, ADStrategy mADStrategy);

    public abstract void showAd(Activity activity, ADStrategy mADStrategy);

    public abstract boolean isReady(ADStrategy mADStrategy);

    public interface AdListener {

        void onInterstitialAdPreLoadSuccess(ADStrategy mADStrategy);

        void onInterstitialAdLoadSuccess(ADStrategy mADStrategy);

        void onInterstitialAdFailToLoad(WindAdAdapterError error, ADStrategy mADStrategy);

        void onInterstitialAdFailToPlaying(WindAdAdapterError error, ADStrategy mADStrategy);

        void onInterstitialAdStartPlaying(ADStrategy mADStrategy);

        void onInterstitialAdClick(ADStrategy mADStrategy);

        void onInterstitialAdClose(ADStrategy mADStrategy, boolean converted);

    }
}
