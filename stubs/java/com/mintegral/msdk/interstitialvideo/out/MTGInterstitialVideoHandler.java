// Stand-in for the Mintegral interstitial video handler (com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler):
// no ad server, so a load succeeds at once and a shown video plays to its end at once; callbacks are posted to the
// main looper.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MTGInterstitialVideoHandler {

    private final String placementId;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MTGInterstitialVideoHandler(Context context, String placementId, String unitId) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void playVideoMute(int mute) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onLoadSuccess(unitId, placementId);
            ready = true;
            listener.onVideoLoadSuccess(unitId, placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        final boolean shown = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!shown) {
                listener.onShowFail("ad is not ready");
                return;
            }
            listener.onAdShow();
            listener.onVideoComplete(unitId, placementId);
            listener.onEndcardShow(unitId, placementId);
            listener.onAdClose(true);
            listener.onAdCloseWithIVReward(true, 0);
        });
    }
}
