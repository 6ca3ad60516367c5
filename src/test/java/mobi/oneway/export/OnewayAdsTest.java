/*
 * Exercises the Oneway ad wrappers (rewarded, interstitial, interstitial image, feed, splash)
 * against LocalCampaign objects registered per placement in CampaignRegistry. Recorder implements
 * every listener interface and appends a string per callback to the shared events list;
 * assertEvents compares that list in order and clears it, so each check sees only events since the
 * previous one. Callbacks posted to the main looper appear only after idle(), so checks made
 * without it cover callbacks that arrive during the call itself.
 */
package mobi.oneway.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.oneway.export.Ad.OWFeedAd;
import mobi.oneway.export.Ad.OWInterstitialAd;
import mobi.oneway.export.Ad.OWInterstitialImageAd;
import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.AdListener.feed.OWFeedAdEventListener;
import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.ad.SplashAdLoader;
import mobi.oneway.export.campaign.CampaignRegistry;
import mobi.oneway.export.campaign.LocalCampaign;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;
import mobi.oneway.export.mute.MuteHelper;
import mobi.oneway.export.report.FeedReporter;
import mobi.oneway.export.report.RewardedReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnewayAdsTest {
    /**
     * JUnit creates a new instance per test, so each test gets a fresh resumed activity and an
     * empty event list.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> events = new ArrayList<>();

    /** Records what the SDK tells the app, for every ad kind. */
    class Recorder implements OWRewardedAdListener, OWInterstitialAdListener, OWInterstitialImageAdListener,
            OWSplashAdListener, OWFeedAdListener, OWFeedAdEventListener {
        public void onAdReady() { events.add("ready"); }
        public void onAdShow(String s) { events.add("show " + s); }
        public void onAdClick(String s) { events.add("click " + s); }
        /**
         * Close and finish record only the close type, e.g. close COMPLETED, not the placement.
         */
        public void onAdClose(String s, OnewayAdCloseType t) { events.add("close " + t); }
        public void onAdFinish(String s, OnewayAdCloseType t, String s1) { events.add("finish " + t); }
        /**
         * Error callbacks record the enum name then the message, e.g. LOAD_ERROR rewarded loadAd
         * failed.
         */
        public void onSdkError(OnewaySdkError e, String s) { events.add(e + " " + s); }
        public void onAdClick() { events.add("click"); }
        public void onAdError(OnewaySdkError e, String s) { events.add(e + " " + s); }
        public void onAdFinish() { events.add("finish"); }
        public void onAdShow() { events.add("show"); }
        /**
         * Keeps the first loaded feed ad so a test can bind events to it; the event holds that
         * ad's title.
         */
        public void onAdLoad(List<IFeedAd> list) { events.add("load " + list.get(0).getTitle()); feed = list.get(0); }
        public void onError(OnewaySdkError e, String s) { events.add(e + " " + s); }
        public void onClicked(IFeedAd ad) { events.add("clicked"); }
        public void onExposured(IFeedAd ad) { events.add("exposured"); }
        IFeedAd feed;
    }

    final Recorder recorder = new Recorder();

    /**
     * Runs every task queued on the paused main looper.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A placement may hold several campaigns; errorPaths and
     * errorsWithoutTheSlotsCampaignOrAListener register two under one name.
     */
    static LocalCampaign serve(String placement, int slotId, AdType... types) {
        LocalCampaign campaign = new LocalCampaign(slotId, types);
        CampaignRegistry.add(placement, campaign);
        return campaign;
    }

    /**
     * Exact order and count; called with no arguments it asserts that nothing was recorded.
     */
    private void assertEvents(String... expected) {
        assertEquals(Arrays.asList(expected), events);
        events.clear();
    }

    @Test
    public void rewardedAdLoadsAndPlaysToItsEnd() {
        serve("rw", 1, AdType.rewarded);
        OWRewardedAd ad = new OWRewardedAd(activity, "rw", recorder);
        assertFalse(ad.isReady());
        ad.loadAd();
        idle();
        // ready appears only after idle, so loading finishes asynchronously.
        assertEvents("ready");
        assertTrue(ad.isReady());
        ad.show(activity);
        idle();
        // A full rewarded play reports show, finish and close, and the ad is no longer ready
        // afterwards.
        assertEvents("show rw", "finish COMPLETED", "close COMPLETED");
        assertFalse(ad.isReady());
    }

    @Test
    public void interstitialAndImageAdsLoadAndShow() {
        serve("it", 2, AdType.interstitial, AdType.interstitialimage);
        OWInterstitialAd ad = new OWInterstitialAd(activity, "it", recorder);
        ad.loadAd();
        idle();
        assertTrue(ad.isReady());
        ad.show(activity);
        idle();
        assertEvents("ready", "show it", "finish COMPLETED", "close COMPLETED");

        OWInterstitialImageAd image = new OWInterstitialImageAd(activity, "it", recorder);
        image.loadAd();
        idle();
        image.show(activity);
        idle();
        assertEvents("ready", "show it", "finish COMPLETED", "close COMPLETED");
        // Destroying right after a new load must suppress its ready even after idle: no events at
        // all.
        image.loadAd();
        image.destory();
        idle();
        assertEvents();
    }

    @Test
    public void feedAdLoadsAndReportsExposureAndClick() {
        serve("fd", 3, AdType.feed);
        new OWFeedAd(activity, "fd").load(recorder);
        idle();
        // The feed ad's title is expected to be Oneway followed by the placement.
        assertEvents("load Oneway fd");
        FrameLayout group = new FrameLayout(activity);
        // Binds exposure and click reporting of the loaded ad to the group; exposured is expected
        // from the idle, clicked from performClick.
        recorder.feed.handleAdEvent(group, recorder);
        idle();
        group.performClick();
        assertEvents("exposured", "clicked");
    }

    @Test
    public void splashShowsThroughSplashAdLoader() {
        serve("sp", 4, AdType.splash);
        new SplashAdLoader("sp").showSplash(activity, new FrameLayout(activity), recorder, 3000);
        idle();
        assertEvents("show", "finish");
    }

    @Test
    public void muteHelperMutesEveryCampaign() {
        LocalCampaign a = serve("m1", 5, AdType.rewarded);
        LocalCampaign b = serve("m2", 6, AdType.feed);
        MuteHelper.setMuted(true);
        // One setMuted call reaches campaigns of any ad type.
        assertTrue(a.muted && b.muted);
    }

    @Test
    public void errorPaths() {
        // no campaign for the placement: initialise failed, then load error
        OWRewardedAd none = new OWRewardedAd(activity, "nowhere", recorder);
        // Asserted without any idle, so both errors arrive during loadAd itself.
        none.loadAd();
        assertFalse(none.isReady());
        assertEvents("INITIALIZE_FAILED rewarded init failed", "LOAD_ERROR rewarded loadAd failed");
        new OWFeedAd(activity, "nowhere").load(recorder);
        new SplashAdLoader("nowhere").showSplash(activity, new FrameLayout(activity), recorder, 3000);
        // Feed and splash give only the init failure, with no load error after it.
        assertEvents("INITIALIZE_FAILED feed init failed", "INITIALIZE_FAILED splash init failed");

        // campaigns, but none of the type: no fill
        serve("other", 7, AdType.interstitial);
        new OWRewardedAd(activity, "other", recorder).loadAd();
        new OWFeedAd(activity, "other").load(recorder);
        new SplashAdLoader("other").showSplash(activity, new FrameLayout(activity), recorder, 3000);
        // Rewarded reports two errors for no fill, feed and splash one each.
        idle();
        assertEvents("CAMPAIGN_NO_FILL rewarded is empty", "LOAD_ERROR rewarded is empty",
                "CAMPAIGN_NO_FILL no feed ad", "CAMPAIGN_NO_FILL splash is empty");

        // two campaigns of one placement: only the first ready reaches the app
        serve("two", 8, AdType.rewarded);
        serve("two", 9, AdType.rewarded);
        new OWRewardedAd(activity, "two", recorder).loadAd();
        idle();
        assertEvents("ready");
    }

    @Test
    public void errorsWithoutTheSlotsCampaignOrAListener() {
        // both campaigns of the placement are done; an error comes for a slot that neither of them has
        for (LocalCampaign c : Arrays.asList(serve("lost", 11, AdType.rewarded, AdType.feed),
                serve("lost", 12, AdType.rewarded, AdType.feed))) {
            c.setFailed("lost", true);
            c.setFeedLoadDone(true);
        }
        // The recorder is passed straight to the reporters; each error is expected to reach it
        // unchanged and in order.
        new RewardedReporter(recorder, AdType.rewarded, "lost", 13).onSdkError(OnewaySdkError.LOAD_ERROR, "no ad");
        new FeedReporter(recorder, AdType.feed, "lost", 13).onError(OnewaySdkError.CAMPAIGN_NO_FILL, "no feed");
        assertEvents("LOAD_ERROR no ad", "CAMPAIGN_NO_FILL no feed");

        // a feed load without a listener where no campaign serves feeds
        serve("nofeed", 14, AdType.rewarded);
        // No assertion follows: this call only has to return without throwing.
        new OWFeedAd(activity, "nofeed").load(null);
    }
}
