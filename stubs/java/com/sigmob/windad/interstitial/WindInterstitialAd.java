// Stand-in for the Sigmob windad SDK's interstitial controller (com.sigmob.windad.interstitial.WindInterstitialAd): no
// ad server, so a load succeeds at once (or fails when a test asked for it: WindAds.failNextLoad) and a shown ad plays
// to its end at once. Callbacks are posted to the main looper, to the listener set at that time.
package com.sigmob.windad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

public class WindInterstitialAd {

    private static final WindInterstitialAd sharedInstance = new WindInterstitialAd();

    private final Set<String> readyPlacements = new HashSet<>();
    private WindInterstitialAdListener listener;

    public static WindInterstitialAd sharedInstance() {
        return sharedInstance;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Activity activity, WindInterstitialAdRequest request) {
        final String placementId = request.getPlacementId();
        final WindAdError error = WindAds.sharedAds().takeLoadError(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                if (listener != null) {
                    listener.onInterstitialAdPreLoadFail(placementId);
                    listener.onInterstitialAdLoadError(error, placementId);
                }
                return;
            }
            readyPlacements.add(placementId);
            if (listener != null) {
                listener.onInterstitialAdPreLoadSuccess(placementId);
                listener.onInterstitialAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            throw new IllegalArgumentException(WindAdError.ERROR_SIGMOB_PLACEMENTID_EMPTY.getMessage());
        }
        return readyPlacements.contains(placementId);
    }

    public void show(Activity activity, WindInterstitialAdRequest request) {
        final String placementId = request.getPlacementId();
        final boolean ready = isReady(placementId);
        readyPlacements.remove(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (!ready) {
                listener.onInterstitialAdPlayError(WindAdError.ERROR_SIGMOB_NOT_READY, placementId);
                return;
            }
            listener.onInterstitialAdPlayStart(placementId);
            listener.onInterstitialAdPlayEnd(placementId);
            listener.onInterstitialAdClosed(placementId);
        });
    }
}
