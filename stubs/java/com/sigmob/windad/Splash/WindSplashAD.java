// Stand-in for the Sigmob windad SDK's splash ad (com.sigmob.windad.Splash.WindSplashAD): no ad server, so the splash
// loads, is shown and ends at once; its callbacks are posted to the main looper (load, present, closed), or the load
// fails when a test asked for it (WindAds.failNextLoad).
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

public class WindSplashAD {

    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow(ViewGroup container) {
        final String placementId = request.getPlacementId();
        final WindAdError error = WindAds.sharedAds().takeLoadError(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onSplashAdFailToLoad(error, placementId);
                return;
            }
            listener.onSplashAdSuccessLoad();
            listener.onSplashAdSuccessPresent();
            listener.onSplashClosed();
        });
    }
}
