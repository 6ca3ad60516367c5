// Stand-in for the Sigmob windad SDK's splash request (com.sigmob.windad.Splash.WindSplashAdRequest). The app passes a
// String third argument (its back URL) where the SDK takes the options map, so that form is taken here.
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdRequest;

public class WindSplashAdRequest extends WindAdRequest {

    private int fetchDelay;
    private String appTitle;
    private String appDesc;

    public WindSplashAdRequest(String placementId, String userId, String backUrl) {
        super(placementId, userId, null);
    }

    public void setFetchDelay(int fetchDelay) {
        this.fetchDelay = fetchDelay;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }
}
