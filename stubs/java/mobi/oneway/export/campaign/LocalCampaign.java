// Stand-in for the Oneway ad service: one campaign (ad source) of CampaignRegistry, serving the ad types it is made
// with. A load is filled at once and a shown ad plays to its end at once; callbacks are posted to the main looper.
package mobi.oneway.export.campaign;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.oneway.export.AdListener.AdMonitor;
import mobi.oneway.export.AdListener.OWInteractiveAdListener;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.AdListener.feed.OWFeedAdEventListener;
import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;
import mobi.oneway.export.report.FeedReporter;
import mobi.oneway.export.report.InteractiveReporter;
import mobi.oneway.export.report.InterstitialImageReporter;
import mobi.oneway.export.report.InterstitialReporter;
import mobi.oneway.export.report.RewardedReporter;
import mobi.oneway.export.report.SplashReporter;

/**
 * Unlike the Oneway service, this stub fetches nothing over the network. A load, a show or a feed
 * load completes after a single post to the main looper. A shown ad whose listener is registered
 * reports COMPLETED without any user action.
 */
public class LocalCampaign implements Campaign {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int slotId;
    private final Set<AdType> types;
    private final Map<String, Object> listeners = new HashMap<>();
    private final Set<String> ready = new HashSet<>();
    private final Set<String> failed = new HashSet<>();
    private List<IFeedAd> feedAds;
    private boolean feedLoadDone;
    public boolean muted;

    public LocalCampaign(int slotId, AdType... types) {
        this.slotId = slotId;
        this.types = new HashSet<>(Arrays.asList(types));
    }

    public int getSlotId() { return slotId; }

    public boolean supportsAdType(AdType adType) { return types.contains(adType); }

    private void put(AdType type, String placement, Object reporter) {
        if (supportsAdType(type)) listeners.put(type + "/" + placement, reporter);
    }

    public void initRewardedAd(Activity activity, String placement, OWRewardedAdListener l) { setRewardedListener(placement, l); }

    public void initInterstitialAd(Activity activity, String placement, OWInterstitialAdListener l) { setInterstitialListener(placement, l); }

    public void initInteractiveAd(Activity activity, String placement, OWInteractiveAdListener l) { setInteractiveListener(placement, l); }

    public void initInterstitialImageAd(Activity activity, String placement, OWInterstitialImageAdListener l) { setInterstitialImageListener(placement, l); }

    public void setRewardedListener(String placement, OWRewardedAdListener l) {
        put(AdType.rewarded, placement, new RewardedReporter(l, AdType.rewarded, placement, slotId));
    }

    public void setInterstitialListener(String placement, OWInterstitialAdListener l) {
        put(AdType.interstitial, placement, new InterstitialReporter(l, AdType.interstitial, placement, slotId));
    }

    public void setInteractiveListener(String placement, OWInteractiveAdListener l) {
        put(AdType.interactive, placement, new InteractiveReporter(l, AdType.interactive, placement, slotId));
    }

    public void setInterstitialImageListener(String placement, OWInterstitialImageAdListener l) {
        put(AdType.interstitialimage, placement, new InterstitialImageReporter(l, AdType.interstitialimage, placement, slotId));
    }

    public void clearListener(AdType adType, String placement) { listeners.remove(adType + "/" + placement); }

    public void loadAd(final AdType adType, final String placement) {
        if (!supportsAdType(adType)) return;
        main.post(new Runnable() {
            public void run() {
                Object l = listeners.get(adType + "/" + placement);
                if (l instanceof AdMonitor) ((AdMonitor) l).onAdReady();
                else if (l instanceof OWInteractiveAdListener) ((OWInteractiveAdListener) l).onAdReady();
            }
        });
    }

    public boolean isReady(AdType adType, String placement) { return supportsAdType(adType) && ready.contains(placement); }

    public void showAd(final AdType adType, Activity activity, final String placement, final String scene) {
        ready.remove(placement);
        main.post(new Runnable() {
            public void run() {
                Object l = listeners.get(adType + "/" + placement);
                if (l instanceof AdMonitor) {
                    AdMonitor m = (AdMonitor) l;
                    m.onAdShow(placement);
                    m.onAdFinish(placement, OnewayAdCloseType.COMPLETED, scene);
                    m.onAdClose(placement, OnewayAdCloseType.COMPLETED);
                } else if (l instanceof OWInteractiveAdListener) {
                    OWInteractiveAdListener m = (OWInteractiveAdListener) l;
                    m.onAdShow(placement);
                    m.onReward(placement);
                    m.onAdClose(placement, OnewayAdCloseType.COMPLETED);
                }
            }
        });
    }

    public void setReady(String placement, boolean r) { if (r) ready.add(placement); else ready.remove(placement); }

    public void setFailed(String placement, boolean f) { if (f) failed.add(placement); else failed.remove(placement); }

    public boolean isFailed(String placement) { return failed.contains(placement); }

    public boolean hasPriority(String placement) { return false; }

    public void setMuted(boolean muted) { this.muted = muted; }

    public void loadFeedAd(Context context, final String placement, final OWFeedAdListener listener) {
        if (!supportsAdType(AdType.feed)) return;
        final FeedReporter reporter = new FeedReporter(listener, AdType.feed, placement, slotId);
        main.post(new Runnable() {
            public void run() {
                // A feed load in this stub always hands over exactly one ad. Its title and image
                // addresses are built from the placement, not served by the ad network.
                reporter.onAdLoad(Collections.<IFeedAd>singletonList(new FeedAd(placement)));
            }
        });
    }

    public void setFeedAds(List<IFeedAd> feedAds) { this.feedAds = feedAds; }

    public List<IFeedAd> getFeedAds() { return feedAds; }

    public void setFeedLoadDone(boolean done) { feedLoadDone = done; }

    public boolean isFeedLoadDone() { return feedLoadDone; }

    /**
     * The timeout argument is ignored here. The text view is added and removed inside one
     * main-loop task, so it is never drawn before onAdFinish is reported.
     */
    public void showSplashAd(Activity activity, String placement, final ViewGroup container, OWSplashAdListener listener, long timeout) {
        final SplashReporter reporter = new SplashReporter(listener, AdType.splash, placement, slotId);
        main.post(new Runnable() {
            public void run() {
                if (!supportsAdType(AdType.splash)) {
                    reporter.onAdError(OnewaySdkError.CAMPAIGN_NO_FILL, "splash is empty");
                    return;
                }
                TextView view = new TextView(container.getContext());
                view.setText("广告");
                container.addView(view);
                reporter.onAdShow();
                container.removeView(view);
                reporter.onAdFinish();
            }
        });
    }

    /** The one feed ad a feed load hands over. */
    class FeedAd implements IFeedAd {
        private final String placement;

        FeedAd(String placement) { this.placement = placement; }

        public String getTitle() { return "Oneway " + placement; }

        public String getIconImage() { return "oneway://" + placement + "/icon.png"; }

        public List<String> getImages() { return Collections.singletonList("oneway://" + placement + "/image.png"); }

        public void handleAdEvent(ViewGroup container, final OWFeedAdEventListener listener) {
            TextView title = new TextView(container.getContext());
            title.setText(getTitle());
            container.addView(title);
            container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { listener.onClicked(FeedAd.this); }
            });
            // Exposure is reported one main-loop post after binding, whether or not the container
            // is ever on screen.
            main.post(new Runnable() {
                public void run() { listener.onExposured(FeedAd.this); }
            });
        }
    }
}
