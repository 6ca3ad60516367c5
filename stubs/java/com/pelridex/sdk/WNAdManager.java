// Stand-in for the WNAd SDK core's ad manager (the ad service): a load hands over the next ad offered to it, after
// copying its video into the SDK's video cache; callbacks are posted to the main looper.
package com.pelridex.sdk;

import android.os.Handler;
import android.os.Looper;

import com.pelridex.sdk.ad.model.AdData;
import com.pelridex.sdk.ad.utils.HttpUtil;

import java.io.File;
import java.net.URL;
import java.util.LinkedList;
import java.util.UUID;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class WNAdManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LinkedList<AdData> offers = new LinkedList<>();

    /** Puts an ad (a local video file, its type and texts) in the service's stock; each load takes the oldest. */
    public synchronized void offer(AdData ad) {
        offers.add(ad);
    }

    private synchronized AdData take() {
        return offers.poll();
    }

    public void loadRewardVideoAd(final WNAdSlot slot, final WNRewardVideoAd.RewardVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (WNAdSdk.config == null || WNAdSdk.config.context == null) {
                    listener.onError(40001, "SDK未初始化");
                    return;
                }
                AdData ad = take();
                if (ad == null) {
                    listener.onError(40004, "暂无广告");
                    return;
                }
                try {
                    String videoUrl = ad.content.creatives.get(0).videoUrl;
                    File cache = new File(WNAdSdk.config.context.getCacheDir(), "ad_cache");
                    cache.mkdirs();
                    try (Source in = Okio.source(new URL(videoUrl).openStream());
                         BufferedSink out = Okio.buffer(Okio.sink(new File(HttpUtil.getCachePath(cache, videoUrl))))) {
                        out.writeAll(in);
                    }
                } catch (Exception e) {
                    listener.onError(40005, "视频下载失败: " + e.getMessage());
                    return;
                }
                ad.slotId = slot.slotId;
                ad.uuid = UUID.randomUUID().toString();
                listener.onLoad(new WNRewardVideoAd(ad, slot.orientation));
            }
        });
    }
}
