// Stand-in for the Sigmob windad SDK's reward info (com.sigmob.windad.rewardedVideo.WindRewardInfo): whether the
// rewarded video was watched to its end.
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {

    private final boolean complete;

    public WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}
