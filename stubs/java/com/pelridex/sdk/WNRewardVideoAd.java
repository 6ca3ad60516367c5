// Stand-in for the WNAd SDK core (com.pelridex.sdk.WNRewardVideoAd): a loaded reward-video ad. Showing it puts it in
// the SDK's ad cache and opens RewardVideoActivity; a completed video is a verified reward.
package com.pelridex.sdk;

import android.app.Activity;
import android.content.Intent;

import com.pelridex.sdk.ad.AdUtils;
import com.pelridex.sdk.ad.model.AdCacheItem;
import com.pelridex.sdk.ad.model.AdData;
import com.pelridex.sdk.ad.video.RewardVideoActivity;

public class WNRewardVideoAd {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(WNRewardVideoAd ad);
    }

    public interface InteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    private final AdData ad;
    private final int orientation;
    private InteractionListener interactionListener;
    private WNAdDownloadListener downloadListener;

    WNRewardVideoAd(AdData ad, int orientation) {
        this.ad = ad;
        this.orientation = orientation;
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(WNAdDownloadListener listener) {
        downloadListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final InteractionListener app = interactionListener;
        InteractionListener listener = app == null ? null : new InteractionListener() {
            public void onAdClick() { app.onAdClick(); }

            public void onAdShow() { app.onAdShow(); }

            public void onAdClose() { app.onAdClose(); }

            public void onVideoComplete() {
                app.onVideoComplete();
                app.onRewardVerify(true, 1, "");
            }

            public void onRewardVerify(boolean verify, int amount, String name) { app.onRewardVerify(verify, amount, name); }
        };
        String index = AdUtils.cacheAd(new AdCacheItem(ad, listener, downloadListener));
        activity.startActivity(new Intent(activity, RewardVideoActivity.class)
                .putExtra("ad_cache_index", index)
                .putExtra("orientation", orientation));
    }
}
