/*
 * Tests the novel SDK's JavaScript bridges from the Java side, with the example activity hosting
 * the SDK. Each test calls bridge methods as the page would. It then checks the web view through
 * its shadow, views added to the activity, started intents, toasts, or the callbacks JsLog
 * recorded, read through js. A local test server is started before every test and stopped after
 * it; it serves the HTTP and reward video checks.
 */
package com.mellalix.novelsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellalix.novelsdk.js.Beiyin;
import com.mellalix.novelsdk.js.Cache;
import com.mellalix.novelsdk.js.Webview;
import com.mellalix.novelsdk.webview.JsWebView;
import com.mellalix.novelsdk.webview.MainWebView;
import com.mellalix.sdkjs.oneway.FeedAd;
import com.mellalix.sdkjs.oneway.InterstitialImageAd;
import com.mellalix.sdkjs.oneway.Oneway;
import com.mellalix.sdkjs.oneway.RewardedAd;
import com.mellalix.sdkjs.pelridex.Pelridex;
import com.mellalix.sdkjs.pelridex.RewardVideoAd;
import com.pelridex.sdk.WNAdSdk;
import com.pelridex.sdk.ad.TestAds;
import com.pelridex.sdk.ad.video.RewardVideoActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.campaign.CampaignRegistry;
import mobi.oneway.export.campaign.LocalCampaign;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.feed.IFeedAd;
import mobi.oneway.export.report.FeedReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * JsLog replaces the WebView shadow here, so every evaluated script lands in JsLog.calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsLog.class)
public class NovelSdkTest {
    NovelExampleActivity activity;
    MainWebView web;
    Beiyin beiyin;
    TestAds server;

    @Before
    public void open() throws Exception {
        // Cleared first because the list is static and would otherwise hold callbacks from the
        // previous test.
        JsLog.calls.clear();
        activity = Robolectric.buildActivity(NovelExampleActivity.class).setup().get();
        web = activity.entry.getMainWebView();
        // The Beiyin bridge is the one registered on the main web view when the activity starts.
        beiyin = (Beiyin) bridge("Beiyin");
        server = new TestAds();
    }

    @After
    public void close() {
        server.stop();
    }

    Object bridge(String name) {
        return shadowOf(web).getJavascriptInterface(name);
    }

    /** The callbacks the page got since the last call, waiting for the last one expected. */
    void js(final String... expected) throws Exception {
        // Waits only until enough callbacks are in, then compares the whole snapshot. An extra
        // early callback fails the check; one arriving after the snapshot counts toward the next
        // call.
        TestAds.waitFor(() -> JsLog.calls.size() >= expected.length);
        List<String> got = new ArrayList<>(JsLog.calls);
        JsLog.calls.clear();
        assertEquals(Arrays.asList(expected), got);
    }

    static void idle() {
        // UI work that bridges post to the main thread runs only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceAndConfigGetters() throws Exception {
        // The SDK loads the given URL with the user token as the SPREADUSERTOKEN header and
        // appends its version to the user agent.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertEquals("token-1", shadowOf(web).getLastAdditionalHttpHeaders().get("SPREADUSERTOKEN"));
        assertTrue(web.getSettings().getUserAgentString().endsWith(" BEIYIN-NOVEL-1.0.0"));
        // Config values come from the example activity's init; device values come from Build.
        assertEquals(Arrays.asList("demo-app", "token-1", "1.0.0", Build.VERSION.RELEASE, Build.MODEL, Build.BRAND),
                Arrays.asList(beiyin.getAppId(), beiyin.getUserToken(), beiyin.getSdkVersion(), beiyin.getSystemVersion(),
                        beiyin.getSystemModel(), beiyin.getDeviceBrand()));
        assertFalse(beiyin.isDebug());
        assertTrue(beiyin.getScreenSize().matches("\\d+,\\d+"));
        // The OAID reaches the page as a JSON string, quotes included.
        beiyin.getOaid("onOaid");
        js("onOaid,\"oaid-1\"");
    }

    @Test
    public void backAndBackListener() throws Exception {
        shadowOf(web).setCanGoBack(true);
        // With a back listener set, back only calls the page's listener and leaves history alone,
        // even though going back is possible.
        beiyin.setBackListener("onBack");
        beiyin.back();
        js("onBack");
        assertEquals(0, shadowOf(web).getGoBackInvocations());

        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");   // a new page drops the listener
        // With the listener gone and history available, back goes back once.
        beiyin.back();
        idle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        shadowOf(web).setCanGoBack(false);
        // With no history left, back finishes the hosting activity.
        beiyin.back();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastLoadingAndGold() throws Exception {
        // Toasts and the loading layout are posted to the main thread, hence the idle before
        // checking.
        beiyin.toast("加载完成");
        beiyin.showLoading();
        idle();
        assertEquals("加载完成", ShadowToast.getTextOfLatestToast());
        // The loading layout is attached to the web view itself and detached again on hide.
        assertSame(web, web.loadingLayout.getParent());
        beiyin.hideLoading();
        idle();
        assertNull(web.loadingLayout.getParent());

        final List<String> gold = new ArrayList<>();
        // The gold listener receives the float amount, so 10f prints as 10.0.
        BYConfig.setGoldListener((amount, desc) -> gold.add(amount + " " + desc));
        beiyin.onObtainGold(10f, "阅读奖励");
        beiyin.showAddGold("阅读奖励", "+10");
        idle();
        assertEquals(Arrays.asList("10.0 阅读奖励"), gold);
        ViewGroup root = activity.entry.getView();
        assertSame(root, beiyin.goldRelativeLayout.getParent());
        // In the gold layout's first child, index 1 holds the amount and index 2 the description.
        ViewGroup box = (ViewGroup) beiyin.goldRelativeLayout.getChildAt(0);
        assertEquals("+10", ((TextView) box.getChildAt(1)).getText().toString());
        assertEquals("阅读奖励", ((TextView) box.getChildAt(2)).getText().toString());
        beiyin.showAddGold("阅读奖励", "+20");   // shown again before it was removed
        idle();
        // Showing gold again before removing it leaves the root with two children, so a second
        // gold layout is not stacked.
        assertEquals(2, root.getChildCount());
        beiyin.removeAddGold();
        idle();
        assertNull(beiyin.goldRelativeLayout.getParent());
    }

    @Test
    public void whiteDomainKeepsOtherSitesOut() throws Exception {
        // Registering the white domain is confirmed through the named callback.
        beiyin.setWhiteDomain("novel.example", "onWhite");
        js("onWhite");
        // A subdomain of the white domain loads in the web view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://book.novel.example/1");
        assertEquals("http://book.novel.example/1", shadowOf(web).getLastLoadedUrl());
        // Another site does not load here: the last loaded URL stays the same, and the link opens
        // in a new activity instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ads.other.example/2");
        assertEquals("http://book.novel.example/1", shadowOf(web).getLastLoadedUrl());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://ads.other.example/2", opened.getDataString());
    }

    @Test
    public void httpRequestCallbacks() throws Exception {
        // Callback names for success, failure and completion; complete follows either outcome.
        String callbacks = "O:{\"callback\":\"ok\",\"error\":\"bad\",\"complete\":\"done\"}";
        // The test server echoes the method, body and X-Token, giving POST a=1 t1 with status 200.
        beiyin.httpRequest("post", server.base + "/api", "a=1", "O:{\"X-Token\":\"t1\"}", callbacks);
        js("ok,{\"data\":\"POST a=1 t1\",\"status\":200}", "done");
        // A 404 still counts as success, with empty data and the status.
        beiyin.httpRequest("get", server.base + "/missing", "", "O:{}", callbacks);
        js("ok,{\"data\":\"\",\"status\":404}", "done");
        // Port 1 on loopback refuses the connection, so only the error and complete callbacks
        // fire.
        beiyin.httpRequest("get", "http://127.0.0.1:1/", "", "O:{}", callbacks);
        js("bad", "done");
        beiyin.httpRequest("get", server.base + "/api", "", "S:", callbacks);   // no custom headers
        // With no body and no X-Token header, the echo is GET, an empty body and null.
        js("ok,{\"data\":\"GET  null\",\"status\":200}", "done");
    }

    @Test
    public void cacheSetAndGet() {
        Cache cache = (Cache) bridge("Cache");
        cache.set("chapter", "12");
        assertEquals("12", cache.get("chapter"));
        // A missing key reads as an empty string.
        assertEquals("", cache.get("none"));
    }

    @Test
    public void childWebviews() throws Exception {
        Webview child = beiyin.webview();
        // Creating a child fires its create callback and showing it fires its show callback, in
        // that order.
        child.create(true, "O:{\"onCreate\":\"c\",\"onShow\":\"s\",\"onRemove\":\"r\"}");
        child.show();
        child.loadUrl("http://book.novel.example/welfare");
        child.setTitle("书架");
        child.setFooterText("<b>每日签到</b>", 40);
        js("c", "s");
        // The child view sits on the SDK root view and holds its own inner web view with a Beiyin
        // bridge.
        JsWebView view = child.webView;
        assertSame(activity.entry.getView(), view.getParent());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("http://book.novel.example/welfare", shadowOf((android.webkit.WebView) view.webView).getLastLoadedUrl());
        assertTrue(shadowOf((android.webkit.WebView) view.webView).getJavascriptInterface("Beiyin") != null);
        assertEquals("书架", view.titleView.getText().toString());
        // The footer text arrives as HTML, and its view shows only 每日签到, without the tags.
        assertEquals("每日签到", view.footerView.getText().toString());
        child.removeFooterText();
        idle();
        // Removing the footer drops the footer view entirely.
        assertNull(view.footerView);

        // BACK closes the top-most child first
        Webview second = beiyin.webview();
        second.create(false, "O:{}");
        second.show();
        idle();
        // After the idle no layout is pending, so the flag checked after BACK reflects only what
        // closing the page requested.
        assertFalse(activity.entry.getView().isLayoutRequested());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // BACK on the main web view removes only the second child; the first stays attached.
        assertNull(second.webView.getParent());
        assertTrue(activity.entry.getView().isLayoutRequested());   // the closed page is laid out and drawn away
        assertSame(activity.entry.getView(), view.getParent());
        child.remove();
        // Removing the first child fires its remove callback and detaches its view.
        js("r");
        assertNull(view.getParent());
    }

    @Test
    public void onewayPluginAds() throws Exception {
        Oneway oneway = (Oneway) bridge("Oneway");
        // Initialising through the bridge passes the app id to the ad SDK once posted work runs.
        oneway.InitOneway("ow-app");
        idle();
        assertEquals("ow-app", OnewaySdk.getAppId());
        // A local campaign for this placement offers rewarded and feed ads, so those ads load
        // without a network.
        CampaignRegistry.add("novel-rw", new LocalCampaign(1, AdType.rewarded, AdType.feed));
        String keys = "O:{\"onAdReady\":\"ready\",\"onAdShow\":\"show\",\"onAdFinish\":\"finish\",\"onAdClose\":\"close\","
                + "\"onSdkError\":\"error\",\"onInited\":\"inited\",\"onError\":\"error\",\"onClicked\":\"clicked\","
                + "\"onExposured\":\"exposured\"}";
        RewardedAd rewarded = oneway.RewardedAd("novel-rw", keys);
        rewarded.loadAd();
        js("ready");
        rewarded.show();
        // Showing the rewarded ad reports show, finish and close in turn, each with the placement;
        // finish also carries an empty second value.
        js("show,{\"s\":\"novel-rw\"}", "finish,{\"s\":\"novel-rw\",\"s1\":\"\"}", "close,{\"s\":\"novel-rw\"}");

        // The feed keys rename the ready callback so that the feed's ready callback can be told
        // apart.
        FeedAd feed = oneway.FeedAd("novel-rw", keys.replace("ready", "adReady"));
        // Creating the feed ad reports inited before any load.
        js("inited");
        feed.loadAd();
        feed.show(300, 200, 10, 20);
        // After load, and a show at the given size and position, the page gets the title and image
        // and then the exposure.
        js("adReady,{\"title\":\"Oneway novel-rw\",\"image\":\"oneway:\\/\\/novel-rw\\/image.png\"}", "exposured");
        View group = feed.jsIFeedAd.getViewGroup();
        assertSame(activity.entry.getView(), group.getParent());
        group.performClick();
        feed.remove();
        // The click reaches the page, and removing the ad detaches its view.
        js("clicked");
        assertNull(group.getParent());

        // This campaign answers every feed request with an empty list.
        CampaignRegistry.add("novel-empty", new LocalCampaign(2, AdType.feed) {
            public void loadFeedAd(Context c, String placement, OWFeedAdListener l) {
                new FeedReporter(l, AdType.feed, placement, 2).onAdLoad(Collections.<IFeedAd>emptyList());
            }
        });
        oneway.FeedAd("novel-empty", keys);
        // An empty feed result reaches the page as the error callback.
        js("error,{\"s\":\"no feed ad\"}");

        // The rewarded campaign registers only rewarded and feed types, so loading an interstitial
        // image reports the empty error twice.
        InterstitialImageAd none = oneway.InterstitialImageAd("novel-rw", keys);
        none.loadAd();
        js("error,{\"s\":\"interstitialimage is empty\"}", "error,{\"s\":\"interstitialimage is empty\"}");
    }

    @Test
    public void pelridexPluginRewardVideo() throws Exception {
        // Every media source is reported as 3000 ms long and ready after 200 ms of preparation, so
        // the video can complete in the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 200));
        Pelridex pelridex = (Pelridex) bridge("Pelridex");
        pelridex.InitPelridex("wn-app");
        idle();
        // One ad is offered, which is enough for one load.
        WNAdSdk.getAdManager().offer(server.ad(0));
        String keys = "O:{\"onLoad\":\"load\",\"onError\":\"error\",\"onAdShow\":\"show\",\"onVideoComplete\":\"complete\","
                + "\"onRewardVerify\":\"reward\",\"onAdClose\":\"close\",\"onAdClick\":\"click\"}";
        RewardVideoAd ad = pelridex.RewardVideoAd("slot-9", keys);
        // The load result reaches the page as load with true.
        js("load,true");
        ad.show();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), intent.getComponent().getClassName());
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
        // 3500 ms covers the 200 ms preparation plus the 3000 ms video, so the video completes
        // before the close button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        screen.findViewById(com.pelridex.sdk.R.id.reward_ad_close).performClick();
        // One show leads to show, complete, reward and close, in that order.
        js("show", "complete", "reward", "close");

        // No ad is left to offer, so this second load reports the error with code 40004.
        pelridex.RewardVideoAd("slot-9", keys);
        js("error,{\"message\":\"暂无广告\",\"code\":40004}");
    }
}
