// Stand-in for the Sigmob windad SDK's start options (com.sigmob.windad.WindAdOptions).
package com.sigmob.windad;

public class WindAdOptions {

    private final String appId;
    private final String appKey;
    private final boolean useMediation;

    public WindAdOptions(String appId, String appKey, boolean useMediation) {
        this.appId = appId;
        this.appKey = appKey;
        this.useMediation = useMediation;
    }
}
