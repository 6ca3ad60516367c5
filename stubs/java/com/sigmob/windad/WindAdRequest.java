// Stand-in for the Sigmob windad SDK's ad request (com.sigmob.windad.WindAdRequest), base of the splash, interstitial
// and rewarded requests.
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequest {

    private final String placementId;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
