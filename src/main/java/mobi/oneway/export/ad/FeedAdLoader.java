/*
 * Starts a feed ad load for one placement across every campaign registered for it, with results
 * and errors going to the caller's listener. It stops early when the registry has no campaign list
 * or when no campaign supports feed ads. Otherwise it clears each campaign's feed state and then
 * asks each campaign to load.
 */
package mobi.oneway.export.ad;

import android.content.Context;

import java.util.List;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.campaign.Campaign;
import mobi.oneway.export.campaign.CampaignRegistry;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * Loads feed ads.
 */
public class FeedAdLoader {
    private String placement;
    private Context context;
    private final AdType adType = AdType.feed;

    /**
     * @param context   context
     * @param placement placement
     */
    public FeedAdLoader(Context context, String placement) {
        this.placement = placement;
        this.context = context;

    }

    /**
     * Loads feed ads from all campaigns; the result goes to the listener.
     *
     * @param listener {@link OWFeedAdListener}
     */
    public void loadFeed(OWFeedAdListener listener) {

        List<Campaign> campaigns = CampaignRegistry.getCampaigns(placement);
        // A null list means the placement has no registered campaigns, and that is reported as an
        // initialization failure.
        if (campaigns == null) {
            if (listener != null) {
                listener.onError(OnewaySdkError.INITIALIZE_FAILED, adType.name() + " init failed");
            }

            return;
        }

        boolean hasCampaign = false;
        for (Campaign campaign : campaigns) {
            if (campaign.supportsAdType(adType)) {
                hasCampaign = true;
                break;
            }
        }

        if (!hasCampaign) {
            if (listener != null) {
                listener.onError(OnewaySdkError.CAMPAIGN_NO_FILL, "no feed ad");
            }
            return;
        }

        // Every campaign is reset before any load starts, so no load begins while another campaign
        // still holds ads or a done flag from an earlier call.
        for (Campaign campaign : campaigns) {
            campaign.setFeedAds(null);
            campaign.setFeedLoadDone(false);
        }

        for (Campaign campaign : campaigns) {
            campaign.loadFeedAd(context, placement, listener);
        }
    }
}
