// Stand-in for the Sigmob windad SDK's entry (com.sigmob.windad.WindAds): keeps the context it is started with. Its ad
// classes load at once with no ad server; a test may make the next load fail with an error of its choice.
package com.sigmob.windad;

import android.content.Context;
import android.text.TextUtils;

public class WindAds {

    private static final WindAds sharedAds = new WindAds();

    private Context context;
    private WindAdError nextLoadError;

    public static WindAds sharedAds() {
        return sharedAds;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.context = context.getApplicationContext();
        return true;
    }

    public Context getContext() {
        return context;
    }

    public boolean canCollectPersonalInformation() {
        return true;
    }

    /** For a test: the next load of any windad ad fails with this error. */
    public void failNextLoad(WindAdError error) {
        nextLoadError = error;
    }

    /** The error the coming load of placementId is to fail with (null: it succeeds); a test's error is used once. */
    public WindAdError takeLoadError(String placementId) {
        WindAdError error = nextLoadError;
        nextLoadError = null;
        return TextUtils.isEmpty(placementId) ? WindAdError.ERROR_SIGMOB_PLACEMENTID_EMPTY : error;
    }
}
