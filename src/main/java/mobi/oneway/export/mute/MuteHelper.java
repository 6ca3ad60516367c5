/*
 * Applies one mute setting to every registered campaign across all placements, and does nothing
 * when the registry returns no list.
 */
package mobi.oneway.export.mute;

import java.util.List;

import mobi.oneway.export.campaign.Campaign;
import mobi.oneway.export.campaign.CampaignRegistry;

public class MuteHelper {

    public static void setMuted(boolean muted) {
        List<Campaign> campaigns = CampaignRegistry.getAllCampaigns();
        if (campaigns == null) {
            return;
        }

        for (Campaign campaign : campaigns) {
            campaign.setMuted(muted);
        }
    }

}
