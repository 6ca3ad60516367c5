// Stand-in for the Sigmob windad SDK's rewarded request (com.sigmob.windad.rewardedVideo.WindRewardAdRequest).
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

public class WindRewardAdRequest extends WindAdRequest {

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}
