/*
 * Interstitial ad handle for one placement that delegates to an AdController of type interstitial.
 * The constructor already registers the listener through controller.showAd. After that, loadAd,
 * isReady and show act on that controller. show passes a null scene, and destory only clears the
 * listener.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.ad.AdController;
import mobi.oneway.export.enums.AdType;

public class OWInterstitialAd {
    private final AdController controller;

    public OWInterstitialAd(Activity activity, String placementId, OWInterstitialAdListener listener) {
        controller = new AdController(AdType.interstitial, placementId);
        controller.showAd(activity, listener);
    }

    public void loadAd() {
        controller.loadAd();
    }

    public boolean isReady() {
        return controller.isReady();
    }

    public void show(Activity activity) {
        controller.showWithScene(activity, null);
    }

    public void destory() {
        controller.clearListener();
    }
}
