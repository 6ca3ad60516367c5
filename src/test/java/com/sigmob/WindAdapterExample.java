package com.sigmob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Start example: does the windad SDK's part for one adapter and prints what the adapter reports to its connector.
 * Run: mvn -B -q test -Dtest=WindAdapterExample [-Dadapter=com.sigmob.toutiao.TouTiaoInterstitialAdapter]
 */
@RunWith(RobolectricTestRunner.class)
public class WindAdapterExample {

    @Test
    public void run() throws Exception {
        // -Dadapter picks another adapter class. The default is the GDT reward adapter.
        String adapterClass = System.getProperty("adapter", "com.sigmob.gdt.GDTRewardVideoAdapter");
        // the strategy the Sigmob server would send: adapter class, network ids, options
        WindHost host = new WindHost(adapterClass, "10001", "20001", "unitId", "30001", "subType", "1");
        System.out.println("adapter " + host.adapter.getClass().getName() + " version " + host.adapter.getAdapterVersion());
        host.init();
        System.out.println("initializeSdk -> " + host.calls + ", isInit " + host.adapter.isInit());
        // Cleared between steps so each printed line shows only that step's callbacks.
        host.calls.clear();
        host.load();
        System.out.println("loadAd        -> " + host.calls + ", isReady " + host.adapter.isReady(host.strategy));
        host.calls.clear();
        // Presents the ad loaded above. cycle() would load a second time.
        host.adapter.presentVideoAd(host.activity, host.container, host.strategy);
        // Callbacks posted to the main looper arrive only when it is idled.
        WindHost.idle();
        System.out.println("presentVideoAd-> " + host.calls);
    }
}
