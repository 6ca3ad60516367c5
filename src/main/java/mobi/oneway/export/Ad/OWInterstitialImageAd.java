/*
 * Interstitial image ad handle for one placement that delegates to an AdController of type
 * interstitialimage. The constructor registers the listener through controller.showAd. After that,
 * loadAd and show act on that controller, show passes a null scene, and destory only clears the
 * listener.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.ad.AdController;
import mobi.oneway.export.enums.AdType;

public class OWInterstitialImageAd {
    private final AdController controller;

    public OWInterstitialImageAd(Activity activity, String placementId, OWInterstitialImageAdListener listener) {
        controller = new AdController(AdType.interstitialimage, placementId);
        controller.showAd(activity, listener);
    }

    public void loadAd() {
        controller.loadAd();
    }

    public void show(Activity activity) {
        controller.showWithScene(activity, null);
    }

    public void destory() {
        controller.clearListener();
    }
}
