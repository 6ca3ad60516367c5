/*
 * Static registry that maps each placement to its campaigns and keeps two per-placement flags:
 * whether readiness was already notified, and whether the ad is ready. Every method that touches a
 * map is synchronized on the class. Placements are only ever added, and getOnewayId builds an id
 * from a placement and a slot.
 */
package mobi.oneway.export.campaign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The campaigns (ad sources) of each placement, and the ready state of the placements.
 */
public class CampaignRegistry {

    /**
     * LinkedHashMap keeps placements in the order they were first added, which getAllCampaigns
     * follows.
     */
    private static final Map<String, List<Campaign>> campaigns = new LinkedHashMap<>();
    private static final Map<String, Boolean> readyNotified = new HashMap<>();
    private static final Map<String, Boolean> adReady = new HashMap<>();

    public static synchronized void add(String placement, Campaign campaign) {
        List<Campaign> list = campaigns.get(placement);
        if (list == null) {
            list = new ArrayList<>();
            // The first campaign added for a placement creates its list; no duplicate check is
            // made, so adding the same campaign twice lists it twice.
            campaigns.put(placement, list);
        }
        list.add(campaign);
    }

    public static synchronized List<Campaign> getCampaigns(String placement) {
        // Returns the stored list itself, or null for a placement never added.
        return campaigns.get(placement);
    }

    public static synchronized List<Campaign> getAllCampaigns() {
        List<Campaign> all = new ArrayList<>();
        for (List<Campaign> list : campaigns.values()) {
            for (Campaign campaign : list) {
                // A campaign shared by several placements appears once, at its first position;
                // contains compares with equals.
                if (!all.contains(campaign)) {
                    all.add(campaign);
                }
            }
        }
        // Returns null rather than an empty list when nothing is registered.
        return all.isEmpty() ? null : all;
    }

    public static synchronized void setReadyNotified(String placement, boolean notified) {
        readyNotified.put(placement, notified);
    }

    public static synchronized Boolean isReadyNotified(String placement) {
        // A placement never set reads as false, never null.
        return Boolean.TRUE.equals(readyNotified.get(placement));
    }

    public static synchronized void setAdReady(String placement, boolean ready) {
        adReady.put(placement, ready);
    }

    public static String getOnewayId(String placement, int slotId) {
        // For example, placement "home" with slot 3 gives "home_3".
        return placement + "_" + slotId;
    }
}
