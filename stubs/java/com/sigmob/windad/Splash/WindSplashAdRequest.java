// Stand-in for the Sigmob windad SDK's splash request (com.sigmob.windad.Splash.WindSplashAdRequest). The app passes a
// String third argument (its back URL) where the SDK takes the options map, so that form is taken here.
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdRequest;

public class WindSplashAdRequest extends WindAdRequest {

    public WindSplashAdRequest(String placementId, String userId, String backUrl) {
        super(placementId, userId, null);
    }

    // the stand-in splash is shown and ends at once, with no text of its own
    public void setFetchDelay(int fetchDelay) {
    }

    public void setAppTitle(String appTitle) {
    }

    public void setAppDesc(String appDesc) {
    }
}
