/*
 * Connects one ad type at one placement to the campaigns registered for that placement. The
 * constructor fetches the campaign list once and records whether any campaign supports the type.
 * The other methods then work over that list: loadAd loads, showAd initialises each campaign with
 * the app listener, isReady polls, and showWithScene displays. The listener is stored by showAd or
 * setListener and used by notifyError, so failures raised before either call reach no one.
 */
package mobi.oneway.export.ad;

import android.app.Activity;

import java.util.List;

import mobi.oneway.export.AdListener.AdMonitor;
import mobi.oneway.export.AdListener.OWInteractiveAdListener;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.campaign.Campaign;
import mobi.oneway.export.campaign.CampaignRegistry;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;

public class AdController {

    private AdType adType;

    /**
     * May be null when the registry has nothing for this placement, so every method checks for
     * null before looping.
     */
    private List<Campaign> campaigns;

    private String placement;

    /**
     * Kept as Object because its real interface depends on adType. It is cast only at the point of
     * use.
     */
    private Object listener;

    /**
     * Set once in the constructor, so campaigns registered later for this placement are not seen
     * by this controller.
     */
    private boolean hasCampaign;

    /**
     * Example: with campaigns [A, B], where only B supports rewarded, the loop skips A, sets
     * hasCampaign on B and stops.
     */
    public AdController(AdType adType, String placement) {
        this.placement = placement;
        this.adType = adType;
        campaigns = CampaignRegistry.getCampaigns(placement);
        if (campaigns != null) {
            for (Campaign campaign : campaigns) {
                if (campaign.supportsAdType(adType)) {
                    hasCampaign = true;
                    break;
                }
            }
        }
    }

    /**
     * Rewarded and both interstitial types share the AdMonitor error callback, while interactive
     * uses its own interface; ad types not listed here get no callback.
     */
    private void notifyError(OnewaySdkError error, String detail) {
        if (listener == null) {
            return;
        }
        switch (adType) {
            case rewarded:
            case interstitial:
            case interstitialimage:
                ((AdMonitor) listener).onSdkError(error, detail);
                break;
            case interactive:
                ((OWInteractiveAdListener) listener).onSdkError(error, detail);
                break;
        }
    }

    /**
     * Clears the placement's ready-notified flag before loading. A missing list gives LOAD_ERROR
     * "... loadAd failed", and a list with no supporting campaign gives LOAD_ERROR "... is empty".
     */
    public void loadAd() {
        CampaignRegistry.setReadyNotified(placement, false);
        if (campaigns == null) {
            notifyError(OnewaySdkError.LOAD_ERROR, adType.name() + " loadAd failed");
        } else if (hasCampaign) {
            for (Campaign campaign : campaigns) {
                campaign.loadAd(adType, placement);
            }
        } else {
            notifyError(OnewaySdkError.LOAD_ERROR, adType.name() + " is empty");
        }
    }

    /**
     * Despite the name this initialises campaigns rather than displaying. The listener is stored
     * first so the errors below can reach it, and it must match adType or the cast throws
     * ClassCastException.
     */
    public void showAd(Activity activity, Object listener) {
        this.listener = listener;
        CampaignRegistry.setAdReady(placement, false);
        if (campaigns == null) {
            notifyError(OnewaySdkError.INITIALIZE_FAILED, adType.name() + " init failed");
        } else if (hasCampaign) {
            for (Campaign campaign : campaigns) {
                switch (adType) {
                    case rewarded:
                        campaign.initRewardedAd(activity, placement, (OWRewardedAdListener) listener);
                        break;
                    case interstitial:
                        campaign.initInterstitialAd(activity, placement, (OWInterstitialAdListener) listener);
                        break;
                    case interactive:
                        campaign.initInteractiveAd(activity, placement, (OWInteractiveAdListener) listener);
                        break;
                    case interstitialimage:
                        campaign.initInterstitialImageAd(activity, placement, (OWInterstitialImageAdListener) listener);
                        break;
                }
            }
        } else {
            // No campaign supports this type, so the error is reported as no-fill rather than a
            // failed init.
            notifyError(OnewaySdkError.CAMPAIGN_NO_FILL, adType.name() + " is empty");
        }
    }

    /**
     * A null scene is passed on as an empty string. Only the first ready campaign shows the ad,
     * and if none is ready nothing happens and no error is raised.
     */
    public void showWithScene(Activity activity, String scene) {
        if (scene == null) {
            scene = "";
        }
        if (campaigns == null) {
            return;
        }
        for (Campaign campaign : campaigns) {
            if (campaign.isReady(adType, placement)) {
                campaign.showAd(adType, activity, placement, scene);
                break;
            }
        }
    }

    /**
     * Also stores the listener locally, so later notifyError calls use it.
     */
    public void setListener(Object listener) {
        this.listener = listener;
        if (campaigns == null) {
            return;
        }
        for (Campaign campaign : campaigns) {
            switch (adType) {
                case rewarded:
                    campaign.setRewardedListener(placement, (OWRewardedAdListener) listener);
                    break;
                case interstitial:
                    campaign.setInterstitialListener(placement, (OWInterstitialAdListener) listener);
                    break;
                case interactive:
                    campaign.setInteractiveListener(placement, (OWInteractiveAdListener) listener);
                    break;
                case interstitialimage:
                    campaign.setInterstitialImageListener(placement, (OWInterstitialImageAdListener) listener);
                    break;
            }

        }
    }

    /**
     * True as soon as any campaign reports ready for this type and placement.
     */
    public boolean isReady() {
        if (campaigns == null) {
            return false;
        }
        for (Campaign campaign : campaigns) {
            if (campaign.isReady(adType, placement)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the local listener first, then asks each campaign to drop its own for this type and
     * placement.
     */
    public void clearListener() {
        listener = null;
        if (campaigns == null) {
            return;
        }
        for (Campaign campaign : campaigns) {
            campaign.clearListener(adType, placement);
        }
    }

}
