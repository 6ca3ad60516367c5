// Stand-in for the Sigmob windad SDK's interstitial request (com.sigmob.windad.interstitial.WindInterstitialAdRequest).
package com.sigmob.windad.interstitial;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

public class WindInterstitialAdRequest extends WindAdRequest {

    public WindInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}
