// Stand-in for the Sigmob windad SDK's start options (com.sigmob.windad.WindAdOptions); with no ad server they are not kept.
package com.sigmob.windad;

public class WindAdOptions {

    public WindAdOptions(String appId, String appKey, boolean useMediation) {
    }
}
