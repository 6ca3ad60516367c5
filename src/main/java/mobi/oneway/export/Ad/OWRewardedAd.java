package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.ad.AdController;
import mobi.oneway.export.enums.AdType;

/**
 * Rewarded ad handle for one placement that delegates to an AdController of type rewarded. The
 * constructor registers the listener through controller.showAd. After that, loadAd, isReady and
 * show act on that controller. show passes a null scene, and destory only clears the listener.
 */
public class OWRewardedAd {
    private final AdController controller;

    public OWRewardedAd(Activity activity, String placementId, OWRewardedAdListener listener) {
        controller = new AdController(AdType.rewarded, placementId);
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
