// Stand-in for the Sigmob windad SDK's rewarded video controller (com.sigmob.windad.rewardedVideo.WindRewardedVideoAd): no
// ad server, so a load succeeds at once (or fails when a test asked for it: WindAds.failNextLoad) and a shown ad plays
// to its end at once. Callbacks are posted to the main looper, to the listener set at that time.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {

    private static final WindRewardedVideoAd sharedInstance = new WindRewardedVideoAd();

    private final Set<String> readyPlacements = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return sharedInstance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Activity activity, WindRewardAdRequest request) {
        final String placementId = request.getPlacementId();
        final WindAdError error = WindAds.sharedAds().takeLoadError(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                if (listener != null) {
                    listener.onVideoAdPreLoadFail(placementId);
                    listener.onVideoAdLoadError(error, placementId);
                }
                return;
            }
            readyPlacements.add(placementId);
            if (listener != null) {
                listener.onVideoAdPreLoadSuccess(placementId);
                listener.onVideoAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            throw new IllegalArgumentException(WindAdError.ERROR_SIGMOB_PLACEMENTID_EMPTY.getMessage());
        }
        return readyPlacements.contains(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        final String placementId = request.getPlacementId();
        final boolean ready = isReady(placementId);
        readyPlacements.remove(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (!ready) {
                listener.onVideoAdPlayError(WindAdError.ERROR_SIGMOB_NOT_READY, placementId);
                return;
            }
            listener.onVideoAdPlayStart(placementId);
            listener.onVideoAdPlayEnd(placementId);
            listener.onVideoAdClosed(new WindRewardInfo(true), placementId);
        });
    }
}
