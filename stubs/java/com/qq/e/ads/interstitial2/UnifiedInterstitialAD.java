// Stand-in for the GDT SDK's interstitial (com.qq.e.ads.interstitial2.UnifiedInterstitialAD): no ad server, so a load
// (half-screen or full-screen) succeeds at once and a shown ad plays to its end at once (a full-screen one tells its
// media listener that the video completed); callbacks are posted to the main looper.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean fullScreen;
    private boolean loaded;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Map<String, String> tags) {
        this.listener = listener;
    }

    // the stand-in plays no video: its options change nothing
    public void setVideoOption(VideoOption videoOption) {
    }

    public void setMinVideoDuration(int minVideoDuration) {
    }

    public void setMaxVideoDuration(int maxVideoDuration) {
    }

    public void setVideoPlayPolicy(int videoPlayPolicy) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAD() {
        final AdError error = GDTADManager.getInstance().takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADReceive();
        });
    }

    public void loadFullScreenAD() {
        fullScreen = true;
        loadAD();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loaded && !destroyed) {
                listener.onVideoCached();
            }
        });
    }

    public void show(Activity activity) {
        final boolean showable = loaded && !destroyed;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!showable) {
                listener.onNoAD(new AdError(4014, "广告未拉取成功"));
                return;
            }
            listener.onADOpened();
            listener.onADExposure();
            if (fullScreen && mediaListener != null) {
                mediaListener.onVideoComplete();
            }
            listener.onADClosed();
        });
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void close() {
    }

    public void destroy() {
        destroyed = true;
    }
}
