/*
 * Each test drives one ad-network adapter through WindHost the way the windad SDK would: init,
 * load, isReady, present. It then compares the ordered list of connector callbacks that WindHost
 * recorded against an expected list. Network SDKs keep process-wide state, and WindHost.init skips
 * initializeSdk when the adapter already reports isInit. A later test may therefore reuse a
 * network proxy that an earlier test initialised, and several tests rely on that deliberately.
 * Failure cases are reported with the network's own error code or with code 0, and checked as
 * "code message" text.
 */
package com.sigmob;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTADManager;
import com.sigmob.Mintegral.MintegralInterstitialAd;
import com.sigmob.Mintegral.MintegralInterstitialVideoAdapter;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;

import mobi.oneway.export.campaign.CampaignRegistry;
import mobi.oneway.export.campaign.LocalCampaign;
import mobi.oneway.export.enums.AdType;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Each adapter as the windad SDK drives it: init, load, isReady, present, and what reaches the connector.
 * The networks' SDKs are process-wide singletons: methods run by name, so a network's init failure comes first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SigmobAdaptersTest {

    /**
     * Expected list for a play that runs to its end: the final CloseAd carries isComplete true.
     */
    private static final List<String> PLAYED_REWARD = asList("LoadAdSuccess", "isReady true", "StartPlaying", "CloseAd true");
    /**
     * Differs from PLAYED_REWARD only in closing with isComplete false, which is what the
     * interstitial flows tested below report.
     */
    private static final List<String> PLAYED_INTERSTITIAL = asList("LoadAdSuccess", "isReady true", "StartPlaying", "CloseAd false");

    @Test
    public void gdtInterstitialCycle() throws Exception {
        // Options are key/value pairs put into the strategy's option map; without subType the GDT
        // load cannot pick an ad type, as the next test shows.
        WindHost host = new WindHost("com.sigmob.gdt.GDTInterstitialAdapter", "gdt-app", "gdt-inter", "subType", "1", "autoPlayPolicy", "WIFI");
        assertEquals(PLAYED_REWARD, host.init().cycle());   // its full-screen video plays to its end
    }

    @Test
    public void gdtInterstitialNeedsActivityAndSubType() throws Exception {
        WindHost host = new WindHost("com.sigmob.gdt.GDTInterstitialAdapter", "gdt-app", "gdt-inter").init();
        // A null activity is rejected before any request is made, giving the first expected
        // failure; host.load then supplies an activity but still no subType, giving the second.
        host.adapter.loadAd(null, null, null, host.strategy);
        host.load();
        assertEquals(asList("FailToLoad 0 GDTInterstitialAdapter loadAd need activity", "FailToLoad 0 can not get gdt adType"), host.calls);
        assertFalse(host.adapter.isReady(host.strategy));
    }

    @Test
    public void gdtRewardCycleOnProxySharedWithInterstitial() throws Exception {
        // This host exists only to initialise the GDT network first, so the reward adapter's init
        // may find isInit already true and skip initializeSdk; it must still load and play.
        new WindHost("com.sigmob.gdt.GDTInterstitialAdapter", "gdt-app", "gdt-inter").init();
        WindHost host = new WindHost("com.sigmob.gdt.GDTRewardVideoAdapter", "gdt-app", "gdt-reward").init();
        assertEquals(PLAYED_REWARD, host.cycle());
    }

    @Test
    public void kuaiShouRewardCycle() throws Exception {
        WindHost host = new WindHost("com.sigmob.kuaishou.KuaiShouRewardVideoAdapter", "ks-app", "90010L", "playDirection", "1");
        assertEquals(PLAYED_REWARD, host.init().cycle());
    }

    @Test
    public void kuaiShouSplashCycle() throws Exception {
        // The splash adapter adds its view to the host container, which must end with exactly one
        // child.
        WindHost host = new WindHost("com.sigmob.kuaishou.KuaiShouSplashAdAdapter", "ks-app", "90020");
        assertEquals(PLAYED_REWARD, host.init().cycle());
        assertEquals(1, host.container.getChildCount());
    }

    @Test
    public void mintegralInitFailsWithoutContext() throws Exception {
        WindHost host = new WindHost("com.sigmob.Mintegral.MintegralRewardVideoAdapter", "mtg-app", "mtg-reward", "unitId", "mtg-unit");
        // Called directly with a null context instead of through init(), so the context check is
        // what fails: InitFail code 0, and isInit stays false.
        host.adapter.initializeSdk(null, host.strategy);
        assertEquals(asList("InitFail 0 Mintegral init need context"), host.calls);
        assertFalse(host.adapter.isInit());
    }

    @Test
    public void mintegralInterstitialVideoCycle() throws Exception {
        // Only the host's activity and strategy are used here; the interstitial video adapter is
        // driven directly and reports to its own listener, so its events collect in heard rather
        // than in host.calls.
        final WindHost host = new WindHost("com.sigmob.Mintegral.MintegralRewardVideoAdapter", "mtg-app", "mtg-inter");
        final List<String> heard = new ArrayList<>();
        MintegralInterstitialVideoAdapter ad = new MintegralInterstitialVideoAdapter(host.activity, host.strategy, new MintegralInterstitialAd.AdListener() {
            public void onInterstitialAdPreLoadSuccess(ADStrategy s) { heard.add("PreLoadSuccess"); }
            public void onInterstitialAdLoadSuccess(ADStrategy s) { heard.add("LoadSuccess"); }
            public void onInterstitialAdFailToLoad(WindAdAdapterError e, ADStrategy s) { heard.add("FailToLoad"); }
            public void onInterstitialAdFailToPlaying(WindAdAdapterError e, ADStrategy s) { heard.add("FailToPlaying"); }
            public void onInterstitialAdStartPlaying(ADStrategy s) { heard.add("StartPlaying"); }
            public void onInterstitialAdClick(ADStrategy s) { heard.add("Click"); }
            public void onInterstitialAdClose(ADStrategy s, boolean converted) { heard.add("Close " + converted); }
        });
        ad.loadAd("mtg-app", "mtg-unit", host.strategy);
        // Draining the main looper after load and again after show lets posted callbacks reach
        // heard before isReady and the final assertion read it.
        WindHost.idle();
        heard.add("isReady " + ad.isReady(host.strategy));
        ad.showAd(host.activity, host.strategy);
        WindHost.idle();
        // The preload success is reported before the load success, and closing reports converted
        // false.
        assertEquals(asList("PreLoadSuccess", "LoadSuccess", "isReady true", "StartPlaying", "Close false"), heard);
    }

    @Test
    public void mintegralRewardCycleOnProxySharedWithSplash() throws Exception {
        // The Mintegral splash adapter is initialised first, so the reward adapter below runs on a
        // proxy that is already initialised.
        new WindHost("com.sigmob.Mintegral.MintegralSplashAdAdapter", "mtg-app", "mtg-splash", "unitId", "mtg-unit").init();
        WindHost host = new WindHost("com.sigmob.Mintegral.MintegralRewardVideoAdapter", "mtg-app", "mtg-reward", "unitId", "mtg-unit");
        assertEquals(PLAYED_REWARD, host.init().cycle());
    }

    @Test
    public void mintegralSplashCycle() throws Exception {
        // Numeric options such as countdown are passed as strings, as every option in the map is.
        WindHost host = new WindHost("com.sigmob.Mintegral.MintegralSplashAdAdapter", "mtg-app", "mtg-splash", "unitId", "mtg-unit", "allowSkip", "1", "countdown", "5");
        assertEquals(PLAYED_REWARD, host.init().cycle());
    }

    @Test
    public void networkLoadErrorsReachConnectorWithTheirCode() throws Exception {
        // Each network SDK's failNextLoad makes its next load fail with the given code and
        // message. The adapter must forward both unchanged, e.g. 5004 arrives as "FailToLoad 5004
        // …".
        GDTADManager.getInstance().failNextLoad(5004, "没有广告");
        WindHost gdt = new WindHost("com.sigmob.gdt.GDTRewardVideoAdapter", "gdt-app", "gdt-reward").init().load();
        KsAdSDK.failNextLoad(40003, "no ad");
        WindHost ks = new WindHost("com.sigmob.kuaishou.KuaiShouSplashAdAdapter", "ks-app", "90020").init().load();
        TTAdSdk.failNextLoad(20001, "no fill");
        WindHost tt = new WindHost("com.sigmob.toutiao.TouTiaoRewardVideoAdapter", "tt-app", "tt-reward").init().load();
        assertEquals(asList("FailToLoad 5004 没有广告"), gdt.calls);
        assertEquals(asList("FailToLoad 40003 no ad"), ks.calls);
        // The TouTiao adapter appends " codeId " and the placement id to the network's message.
        assertEquals(asList("FailToLoad 20001 no fill codeId tt-reward"), tt.calls);
    }

    @Test
    public void oneWayInterstitialCycleAndItsNeedOfAnActivity() throws Exception {
        // A OneWay load fills only for a placement id registered in CampaignRegistry beforehand.
        CampaignRegistry.add("ow-inter", new LocalCampaign(2, AdType.interstitial));
        WindHost host = new WindHost("com.sigmob.oneway.OneWayInterstitialAdapter", "ow-app", "ow-inter");
        assertEquals(PLAYED_INTERSTITIAL, host.init().cycle());
        // Cleared so the assertion below sees only the null-activity failure.
        host.calls.clear();
        host.adapter.loadAd(null, null, null, host.strategy);
        assertEquals(asList("FailToLoad 0 OneWayInterstitialAdapter loadAd need activity"), host.calls);
    }

    @Test
    public void oneWayRewardCycleAndNoFill() throws Exception {
        CampaignRegistry.add("ow-reward", new LocalCampaign(1, AdType.rewarded));
        WindHost host = new WindHost("com.sigmob.oneway.OneWayRewardVideoAdapter", "ow-app", "ow-reward");
        assertEquals(PLAYED_REWARD, host.init().cycle());
        // "ow-none" has no registered campaign. Load reports two failures in order: code 0 "init
        // failed", then code 2 "loadAd failed", each suffixed with the placement id.
        WindHost none = new WindHost("com.sigmob.oneway.OneWayRewardVideoAdapter", "ow-app", "ow-none").init().load();
        assertEquals(asList("FailToLoad 0 rewarded init failed codeId ow-none", "FailToLoad 2 rewarded loadAd failed codeId ow-none"), none.calls);
        assertFalse(none.adapter.isReady(none.strategy));
    }

    @Test
    public void touTiaoInterstitialCycles() throws Exception {
        WindHost fullScreen = new WindHost("com.sigmob.toutiao.TouTiaoInterstitialAdapter", "tt-app", "tt-full", "subType", "1");
        assertEquals(PLAYED_REWARD, fullScreen.init().cycle());   // its full-screen video plays to its end
        // subType 2 with a ratio selects the interaction interstitial, which closes with
        // isComplete false, unlike subType 1's full-screen video.
        WindHost interaction = new WindHost("com.sigmob.toutiao.TouTiaoInterstitialAdapter", "tt-app", "tt-inter", "subType", "2", "ratio", "2:3");
        assertEquals(PLAYED_INTERSTITIAL, interaction.init().cycle());
        // Without subType the TouTiao adapter fails at load with code 0 and makes no request.
        WindHost noSubType = new WindHost("com.sigmob.toutiao.TouTiaoInterstitialAdapter", "tt-app", "tt-inter").init().load();
        assertEquals(asList("FailToLoad 0 can not get tt adType"), noSubType.calls);
    }

    @Test
    public void touTiaoRewardCycle() throws Exception {
        WindHost host = new WindHost("com.sigmob.toutiao.TouTiaoRewardVideoAdapter", "tt-app", "tt-reward");
        assertEquals(PLAYED_REWARD, host.init().cycle());
    }

    @Test
    public void vungleInitFailsWithoutAppId() throws Exception {
        WindHost host = new WindHost("com.sigmob.Vungle.VungleRewardVideoAdapter", "", "vungle-reward").init();
        // With an empty app id, the message ends in "appId " followed by that empty id.
        assertEquals(asList("InitFail 0 Vungle init needs an app id and a context appId "), host.calls);
        // A fresh host with an app id gets InitSuccess, so the failed init above must have left
        // isInit false.
        host = new WindHost("com.sigmob.Vungle.VungleRewardVideoAdapter", "vungle-app", "vungle-reward").init();
        assertEquals(asList("InitSuccess"), host.calls);
    }

    @Test
    public void vungleInterstitialCycle() throws Exception {
        WindHost host = new WindHost("com.sigmob.Vungle.VungleInterstitialAdapter", "vungle-app", "vungle-inter");
        assertEquals(PLAYED_INTERSTITIAL, host.init().cycle());
    }

    @Test
    public void vungleRewardCycle() throws Exception {
        WindHost host = new WindHost("com.sigmob.Vungle.VungleRewardVideoAdapter", "vungle-app", "vungle-reward");
        assertEquals(PLAYED_REWARD, host.init().cycle());
    }
}
