// Stand-in for the Pangle SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager): makes the ad loader. No ad server,
// so each load succeeds at once (or fails when a test asked for it: TTAdSdk.failNextLoad); callbacks are posted to the
// main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new AdNative(context);
    }

    /**
     * Every load here ignores its AdSlot and returns the same kind of ad, while Pangle loads by
     * the slot's code id; loadInteractionExpressAd always returns one ad, whatever count was
     * asked.
     */
    private static class AdNative implements TTAdNative {

        private final Context context;

        AdNative(Context context) {
            this.context = context;
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            final Object[] error = TTAdSdk.takeLoadError();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (error != null) {
                    listener.onError((Integer) error[0], (String) error[1]);
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                listener.onRewardVideoCached();
            });
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            final Object[] error = TTAdSdk.takeLoadError();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (error != null) {
                    listener.onError((Integer) error[0], (String) error[1]);
                    return;
                }
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            });
        }

        @Override
        public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            final Object[] error = TTAdSdk.takeLoadError();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (error != null) {
                    listener.onError((Integer) error[0], (String) error[1]);
                    return;
                }
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context)));
            });
        }
    }
}
