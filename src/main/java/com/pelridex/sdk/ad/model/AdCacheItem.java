/*
 * Pairs one cached ad with the app's interaction and download listeners, so they travel together
 * until the ad is shown. The listeners are fixed at construction, while the public ad field can be
 * replaced.
 */
package com.pelridex.sdk.ad.model;

import com.pelridex.sdk.WNAdDownloadListener;
import com.pelridex.sdk.WNRewardVideoAd;

/**
 * An ad waiting in the ad cache for its screen, with the app's listeners.
 */
public class AdCacheItem {
    public AdData ad;
    private final WNRewardVideoAd.InteractionListener interactionListener;
    private final WNAdDownloadListener downloadListener;

    public AdCacheItem(AdData ad, WNRewardVideoAd.InteractionListener interactionListener, WNAdDownloadListener downloadListener) {
        this.ad = ad;
        this.interactionListener = interactionListener;
        this.downloadListener = downloadListener;
    }

    public WNRewardVideoAd.InteractionListener getInteractionListener() {
        return interactionListener;
    }

    public WNAdDownloadListener getDownloadListener() {
        return downloadListener;
    }
}
