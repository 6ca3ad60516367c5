package mobi.oneway.export.ad;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.campaign.Campaign;
import mobi.oneway.export.campaign.CampaignRegistry;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * Splash ad. Even when several campaigns have a splash ad, only the first campaign shows it.
 */
public class SplashAdLoader {
    private final AdType adType = AdType.splash;
    private String placement;

    /**
     * @param placement placement
     */
    public SplashAdLoader(String placement) {
        this.placement = placement;
    }

    /**
     * show splash
     *
     * @param activity activity
     * @param container container
     * @param listener OWSplashAdListener
     * @param timeout timeout
     */
    public void showSplash(Activity activity, ViewGroup container, OWSplashAdListener listener, long timeout) {
        CampaignRegistry.setReadyNotified(placement, false);
        List<Campaign> campaigns = CampaignRegistry.getCampaigns(placement);
        if (campaigns == null) {
            if (listener != null) {
                listener.onAdError(OnewaySdkError.INITIALIZE_FAILED, adType.name() + " init failed");
            }
            return;
        }

        if (campaigns.size() >= 1) {
            Campaign campaign = campaigns.get(0);
            campaign.showSplashAd(activity, placement, container, listener, timeout);
        }

    }

}
