/*
 * Contract for one ad source that CampaignRegistry lists under placements. It declares which
 * AdTypes it supports. For each placement it accepts listeners, loads, reports readiness and shows
 * rewarded, interstitial, interstitial image and interactive ads. It also holds per-placement
 * ready and failed flags, a priority test, a mute switch, a feed ad list with a done flag, and a
 * splash show call that takes a container and a timeout.
 */
package mobi.oneway.export.campaign;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import mobi.oneway.export.AdListener.OWInteractiveAdListener;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.feed.IFeedAd;

/**
 * One ad source (campaign) serving the placements of CampaignRegistry.
 */
public interface Campaign {

    /**
     * Slot number that AdEvent logs and that CampaignRegistry.getOnewayId can join to a placement.
     */
    int getSlotId();

    boolean supportsAdType(AdType adType);

    /**
     * One init call per ad format, each taking that format's own listener type for the placement.
     */
    void initRewardedAd(Activity activity, String placement, OWRewardedAdListener listener);

    void initInterstitialAd(Activity activity, String placement, OWInterstitialAdListener listener);

    void initInteractiveAd(Activity activity, String placement, OWInteractiveAdListener listener);

    void initInterstitialImageAd(Activity activity, String placement, OWInterstitialImageAdListener listener);

    void setRewardedListener(String placement, OWRewardedAdListener listener);

    void setInterstitialListener(String placement, OWInterstitialAdListener listener);

    void setInteractiveListener(String placement, OWInteractiveAdListener listener);

    void setInterstitialImageListener(String placement, OWInterstitialImageAdListener listener);

    /**
     * The calls from here on pick the format by AdType and placement, not by a separate method per
     * format.
     */
    void clearListener(AdType adType, String placement);

    void loadAd(AdType adType, String placement);

    boolean isReady(AdType adType, String placement);

    void showAd(AdType adType, Activity activity, String placement, String scene);

    /**
     * Ready and failed are stored per placement, so one campaign can be ready for one placement
     * and failed for another.
     */
    void setReady(String placement, boolean ready);

    void setFailed(String placement, boolean failed);

    boolean isFailed(String placement);

    boolean hasPriority(String placement);

    void setMuted(boolean muted);

    void loadFeedAd(Context context, String placement, OWFeedAdListener listener);

    void setFeedAds(List<IFeedAd> feedAds);

    List<IFeedAd> getFeedAds();

    void setFeedLoadDone(boolean done);

    boolean isFeedLoadDone();

    void showSplashAd(Activity activity, String placement, ViewGroup container, OWSplashAdListener listener, long timeout);
}
