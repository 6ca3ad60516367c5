/*
 * Wraps the app's feed listener for one slot. Each campaign's result is stored on that campaign
 * and reported, then passed on only once no other campaign is still loading. What reaches the app
 * is the first non-null ad list in campaign order, so a failing slot can still deliver another
 * campaign's ads.
 */
package mobi.oneway.export.report;

import java.util.List;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.campaign.Campaign;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.EventType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

public class FeedReporter extends AdSession implements OWFeedAdListener {
    private OWFeedAdListener listener;

    public FeedReporter(OWFeedAdListener listener, AdType adType, String placement, int slotId) {
        super(adType, placement, slotId);
        this.listener = listener;
    }

    // True once no other campaign is still loading feed ads.
    private boolean canDeliver() {
        if (campaigns.size() == 1) {
            return true;
        }

        int slotReadCount = 0;
        for (Campaign campaign : campaigns) {
            if (campaign.supportsAdType(adType)) {
                slotReadCount++;
            } else {
                // Campaigns without feed support are marked done here so the wait below does not
                // block on them.
                campaign.setFeedLoadDone(true);
            }
        }

        if (slotReadCount == 1) {
            return true;
        }

        for (Campaign campaign : campaigns) {
            if (campaign.getSlotId() != slotId && !campaign.isFeedLoadDone()) {
                return false;
            }
        }
        return true;
    }

    private List<IFeedAd> firstFeedList() {
        for (Campaign campaign : campaigns) {
            // For example, with campaigns A then B, where A failed and holds no list and B loaded
            // ads, B's list is returned, even when A's error is the last callback.
            List<IFeedAd> ret = campaign.getFeedAds();
            if (ret != null) {
                return ret;
            }
        }
        return null;
    }

    @Override
    public void onAdLoad(List<IFeedAd> list) {
        selectedCampaign.setFeedAds(list);
        selectedCampaign.setFeedLoadDone(true);
        tracker.report(EventType.ready, null);

        if (canDeliver()) {
            listener.onAdLoad(firstFeedList());
        }
    }


    @Override
    public void onError(OnewaySdkError err, String msg) {
        tracker.reportError(EventType.adFail, err, msg);

        notifyFailed();
        if (selectedCampaign != null) {
            selectedCampaign.setFeedLoadDone(true);
        }

        if (canDeliver()) {
            // A null result means no campaign holds ads, so this slot's error is passed on
            // instead.
            List<IFeedAd> ret = firstFeedList();
            if (ret != null) {
                listener.onAdLoad(ret);
            } else {
                listener.onError(err, msg);
            }
        }
    }
}
