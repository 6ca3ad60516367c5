/*
 * Drives the reward-video screen end to end: each test offers a TestAds ad to the SDK's ad
 * manager, loads it for slot s1, shows it from a throwaway host activity and builds
 * RewardVideoActivity from the intent that show started. The test itself is the interaction and
 * download listener, so every callback lands as a string in events, which tests compare in order.
 * Playback runs on ShadowMediaPlayer with a 3000 ms clip whose prepare delay comes from the media
 * field, and time moves forward only by idling the main looper.
 */
package com.pelridex.sdk.ad.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.pelridex.sdk.R;
import com.pelridex.sdk.WNAdConfig;
import com.pelridex.sdk.WNAdDownloadListener;
import com.pelridex.sdk.WNAdSdk;
import com.pelridex.sdk.WNAdSlot;
import com.pelridex.sdk.WNRewardVideoAd;
import com.pelridex.sdk.ad.AdUtils;
import com.pelridex.sdk.ad.TestAds;
import com.pelridex.sdk.ad.component.DownloadService;
import com.pelridex.sdk.ad.model.AdCacheItem;
import com.pelridex.sdk.ad.model.AdData;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest implements WNRewardVideoAd.InteractionListener, WNAdDownloadListener {
    /**
     * Never cleared within a test, so order assertions count from the first show.
     */
    final List<String> events = new ArrayList<>();
    TestAds ads;
    /**
     * A 3000 ms clip that prepares after 200 ms; tests reassign or change it to simulate a clip
     * that never prepares or one that fails during playback.
     */
    ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(3000, 200);

    public void onAdClick() { events.add("click"); }
    public void onAdShow() { events.add("show"); }
    public void onAdClose() { events.add("close"); }
    public void onVideoComplete() { events.add("complete"); }
    public void onRewardVerify(boolean verify, int amount, String name) { events.add("reward " + verify); }
    public void onDownloadStarted(long total, String path, String name) { events.add("started " + total + " " + name); }
    public void onDownloadFinished(long total, String path, String name) { events.add("finished " + total + " " + name); }
    public void onDownloadFailed(String name, String msg) { events.add("failed " + name); }

    @Before
    public void setUp() throws Exception {
        ads = new TestAds();
        // The provider returns the current media field on each call, so reassigning media mid-test
        // affects the next screen opened.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) { return media; }
        });
        WNAdSdk.initialize(new WNAdConfig.Builder().setAppId("demo")
                .setContext(RuntimeEnvironment.getApplication()).build());
    }

    @After
    public void tearDown() {
        ads.stop();
    }

    static void idleFor(long ms) {
        // Advances the main looper's clock by ms, running the countdown ticks and timeouts that
        // fall due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Loads the ad through the SDK and opens the screen its show starts. */
    RewardVideoActivity open(AdData ad) {
        final WNRewardVideoAd[] loaded = new WNRewardVideoAd[1];
        // The offered ad is what the load below is expected to hand back through onLoad.
        WNAdSdk.getAdManager().offer(ad);
        WNAdSdk.getAdManager().loadRewardVideoAd(new WNAdSlot.Builder().setSlotId("s1").setOrientation(1).build(),
                new WNRewardVideoAd.RewardVideoAdListener() {
                    public void onError(int code, String message) { events.add("error " + message); }
                    public void onLoad(WNRewardVideoAd a) { loaded[0] = a; }
                });
        // onLoad arrives through the main looper; without this idle loaded[0] would still be null
        // on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        loaded[0].setInteractionListener(this);
        loaded[0].setDownloadListener(this);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        loaded[0].showRewardVideoAd(host);
        // Showing only starts an activity from the host; that intent is captured and the screen is
        // built from it with create, start and resume.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void adPlaysWithCountdownThenEndCardRewardAndClose() throws Exception {
        AdData ad = ads.ad(0);
        ad.userId = "u 1";
        ad.mediaExtra = "a&b=金币";
        RewardVideoActivity a = open(ad);
        assertEquals(Arrays.asList("show"), events);
        assertEquals("看小说领金币", text(a, R.id.reward_ad_ad_bottom_bar_info_title));
        assertEquals("(广告)阅读赚金币", text(a, R.id.reward_ad_ad_bottom_bar_info_description));
        idleFor(300);
        // By 300 ms the clip has prepared (200 ms delay) and the countdown shows whole seconds;
        // another 1000 ms must lower it by exactly one.
        int first = Integer.parseInt(text(a, R.id.reward_ad_countdown));
        idleFor(1000);
        assertEquals(first - 1, Integer.parseInt(text(a, R.id.reward_ad_countdown)));
        assertTrue(!shown(a, R.id.reward_ad_cover) && !shown(a, R.id.reward_ad_close_wrapper));

        // At 3300 ms in total the 3 s clip has ended, so the cover and close button appear and
        // completion plus a verified reward are reported.
        idleFor(2000);
        assertTrue(a.videoCompleted && shown(a, R.id.reward_ad_cover) && shown(a, R.id.reward_ad_close_wrapper));
        assertEquals(Arrays.asList("show", "complete", "reward true"), events);
        // The reward GET reaches the loopback server on another thread, hence the wait; the
        // pattern expects the reward URL extended with ctime, then userId and mediaExtra
        // percent-encoded as UTF-8, and a User-Agent starting with WNAdSdk.
        TestAds.waitFor(() -> !ads.hits.isEmpty());
        assertTrue(ads.hits.get(0), ads.hits.get(0).matches("GET /reward\\?user=7&ctime=\\d+&userId=u%201"
                + "&mediaExtra=a%26b%3D%E9%87%91%E5%B8%81 WNAdSdk .*"));

        a.findViewById(R.id.reward_ad_close).performClick();
        assertTrue(a.isFinishing());
        // Index 3 because show, complete and the reward come first.
        assertEquals("close", events.get(3));
    }

    @Test
    public void muteTogglesThePlayerVolume() throws Exception {
        RewardVideoActivity a = open(ads.ad(0));
        idleFor(300);
        ImageView mute = a.findViewById(R.id.reward_ad_mute);
        mute.performClick();
        // Muting drops the player's left volume to 0 and swaps in the mute-on icon; a second click
        // restores 1 and the mute-off icon.
        assertEquals(0f, shadowOf(a.video.mediaPlayer).getLeftVolume(), 0f);
        assertEquals(R.mipmap.ad_video_mute_on, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(1f, shadowOf(a.video.mediaPlayer).getLeftVolume(), 0f);
        assertEquals(R.mipmap.ad_video_mute_off, shadowOf(mute.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void endCardShowsEachAdType() throws Exception {
        // Matched to expected by index: type 5 shows app name and comment count, 9 to 12 show an
        // account label with the account and description, and 0 shows only the description in the
        // detail field.
        int[] types = {5, 9, 10, 11, 12, 0};
        String[] expected = {"小说大全 88条评论", "微信号 novel2024 看小说领金币", "支付宝号 novel2024 看小说领金币",
                "QQ群号 novel2024 看小说领金币", "微信公众号 novel2024 看小说领金币", "看小说领金币"};
        for (int i = 0; i < types.length; i++) {
            RewardVideoActivity a = open(ads.ad(types[i]));
            // 3500 ms covers the 200 ms prepare plus the 3 s clip, so the end card is up.
            idleFor(3500);
            assertTrue(shown(a, R.id.reward_ad_cover));
            String card = types[i] == 0 ? text(a, R.id.reward_ad_cover_info_detail)
                    : text(a, R.id.reward_ad_cover_app_name) + " " + text(a, R.id.reward_ad_cover_app_comment);
            assertEquals(expected[i], card);
        }
    }

    /** Clicks the bottom bar and runs the download service the click starts. */
    void clickAndDownload(RewardVideoActivity a) {
        a.findViewById(R.id.reward_ad_bottom_bar).performClick();
        // The click only starts DownloadService; the test builds that service from the started
        // intent and delivers one start command itself.
        Intent service = shadowOf(a.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void clickDownloadsTheApkWithProgress() throws Exception {
        final RewardVideoActivity a = open(ads.ad(5));
        clickAndDownload(a);
        // The download reads 20000 bytes from /app.apk on a server thread; once downloadState
        // reaches 2 the events show start and finish, progress is 100 and the file sits in the
        // external cache's ad_cache directory under the package name.
        TestAds.waitFor(() -> a.downloadState == 2);
        assertEquals(Arrays.asList("show", "click", "started 20000 com.example.novel.apk",
                "finished 20000 com.example.novel.apk"), events);
        assertEquals(100, a.downloadProgress);
        assertEquals("立即安装", text(a, R.id.reward_ad_bottom_bar_action));
        File apk = new File(new File(a.getExternalCacheDir(), "ad_cache"), "com.example.novel.apk");
        assertEquals(20000, apk.length());
    }

    @Test
    public void errorPaths() throws Exception {
        // an invalid cached ad finishes at once
        String index = AdUtils.cacheAd(new AdCacheItem(new AdData(), this, null));
        assertTrue(Robolectric.buildActivity(RewardVideoActivity.class, new Intent().putExtra("ad_cache_index", index))
                .create().get().isFinishing());

        // a video that does not load in time: toast and close
        media = new ShadowMediaPlayer.MediaInfo(3000, -1);
        RewardVideoActivity c = open(ads.ad(0));
        idleFor(5100);
        assertTrue(c.isFinishing());
        assertEquals("视频加载超时", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("show", "close"), events);

        // a failed download resets the button and tells the user and the listener
        media = new ShadowMediaPlayer.MediaInfo(3000, 200);
        AdData ad = ads.ad(5);
        // /missing answers 404, so the download fails and the button text goes back to its action
        // text.
        ad.content.creatives.get(0).clickUrl = ads.base + "/missing";
        final RewardVideoActivity a = open(ad);
        clickAndDownload(a);
        // Waits because the failing request is answered on a server thread.
        TestAds.waitFor(() -> events.contains("failed com.example.novel.apk"));
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("立即下载", text(a, R.id.reward_ad_bottom_bar_action));

        // a player error offers the skip button, which leads to the end card
        media.scheduleErrorAtOffset(500, 1, 0);
        RewardVideoActivity b = open(ads.ad(0));
        idleFor(1000);
        assertTrue(shown(b, R.id.reward_ad_jump));
        b.findViewById(R.id.reward_ad_jump).performClick();
        assertTrue(shown(b, R.id.reward_ad_cover));
    }
}
