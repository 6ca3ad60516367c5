// Stand-in for the Mintegral rewarded video handler (com.mintegral.msdk.out.MTGRewardVideoHandler): no ad server, so a
// load succeeds at once and a shown video plays to its end at once; callbacks are posted to the main looper.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MTGRewardVideoHandler {

    private final String unitId;
    private final String placementId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String unitId, String placementId) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.unitId = unitId;
        this.placementId = placementId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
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

    public void show(String placementId) {
        final boolean shown = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!shown) {
                listener.onShowFail("ad is not ready");
                return;
            }
            listener.onAdShow();
            listener.onVideoComplete(unitId, this.placementId);
            listener.onEndcardShow(unitId, this.placementId);
            listener.onAdClose(true, "", 0f);
        });
    }
}
