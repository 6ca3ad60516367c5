/*
 * Ties one ad slot of a placement to its campaign and tracker. It uses per-placement flags kept in
 * the registry to decide which campaign callback may reach the app. claimSlot lets only the first
 * ready result through, and canProceed holds back an error while another campaign may still
 * deliver.
 */
package mobi.oneway.export.report;

import java.util.List;

import mobi.oneway.export.campaign.AdEvent;
import mobi.oneway.export.campaign.Campaign;
import mobi.oneway.export.campaign.CampaignRegistry;
import mobi.oneway.export.enums.AdType;

public class AdSession {
    public int slotId;
    public AdEvent tracker;
    public AdType adType;
    public String placement;

    public List<Campaign> campaigns;
    public Campaign selectedCampaign;

    public AdSession(AdType adType, String placement, int slotId) {
        this.adType = adType;
        this.slotId = slotId;
        this.placement = placement;

        String onewayId = CampaignRegistry.getOnewayId(placement,slotId);
        campaigns = CampaignRegistry.getCampaigns(placement);

        // When the list is null or no campaign has this slot id, selectedCampaign stays null and
        // the notify methods do nothing.
        if (campaigns != null) {
            for (Campaign campaign : campaigns) {
                if (campaign.getSlotId() == slotId) {
                    selectedCampaign = campaign;
                    break;
                }
            }
        }

        tracker = new AdEvent(adType, selectedCampaign, placement, onewayId);
    }

    public void notifyReady() {
        if (selectedCampaign != null) {
            selectedCampaign.setReady(placement, true);
        }
    }


    public void notifyFailed() {
        if (selectedCampaign != null) {
            selectedCampaign.setFailed(placement, true);
        }
    }

    // With several campaigns, only the first ready callback is forwarded.
    public boolean claimSlot() {
        if (campaigns == null) {
            return false;
        }

        Boolean notified = CampaignRegistry.isReadyNotified(placement);
        // A single campaign always claims. With several campaigns, only the first caller to find
        // the placement not yet notified claims, and it sets the flag for the rest.
        boolean claim = campaigns.size() == 1 || !notified;
        if (claim) {
            CampaignRegistry.setReadyNotified(placement, true);
            CampaignRegistry.setAdReady(placement, true);
        }
        return claim;
    }

    // An error is forwarded only when no other campaign can still deliver.
    public boolean canProceed() {
        if (campaigns == null) {
            return false;
        }

        if (campaigns.size() == 1) {
            return true;
        }

        // Counting also marks every campaign without this ad type as failed, so the check below
        // does not wait on it.
        int slotReadCount = 0;
        for (Campaign campaign : campaigns) {
            if (campaign.supportsAdType(adType)) {
                slotReadCount++;
            } else {
                campaign.setFailed(placement, true);
            }
        }
        if (slotReadCount == 1) {
            return true;
        }

        // Unless this campaign has priority, any other slot whose campaign has not failed blocks
        // the error. For example, with slots 1, 2 and 3, where slot 2 errs, slot 1 failed and slot
        // 3 has not, this returns false.
        if (selectedCampaign == null || !selectedCampaign.hasPriority(placement)) {
            for (Campaign campaign : campaigns) {
                if (campaign.getSlotId() != slotId && !campaign.isFailed(placement)) {
                    return false;
                }
            }
        }

        return true;
    }
}
