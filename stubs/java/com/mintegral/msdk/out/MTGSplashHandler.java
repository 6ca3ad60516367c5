// Stand-in for the Mintegral splash handler (com.mintegral.msdk.out.MTGSplashHandler): no ad server, so the splash
// loads at once and, shown, ends at once; callbacks are posted to the main looper.
package com.mintegral.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class MTGSplashHandler {

    private MTGSplashLoadListener loadListener;
    private MTGSplashShowListener showListener;
    private boolean ready;

    public MTGSplashHandler(String unitId, String placementId) {
        this(unitId, placementId, true, 5);
    }

    /**
     * Ignores every argument, unlike Mintegral's handler, which loads for this unit and placement.
     */
    public MTGSplashHandler(String unitId, String placementId, boolean canSkip, int countdown) {
    }

    public void setSplashLoadListener(MTGSplashLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setSplashShowListener(MTGSplashShowListener showListener) {
        this.showListener = showListener;
    }

    public void preLoad() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            loadListener.onLoadSuccessed(1);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Adds no view to the container, unlike Mintegral's handler.
     */
    public void show(ViewGroup container) {
        final boolean shown = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!shown) {
                showListener.onShowFailed("splash is not ready");
                return;
            }
            showListener.onShowSuccessed();
            showListener.onDismiss(2);
        });
    }
}
