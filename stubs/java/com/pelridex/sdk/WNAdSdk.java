// Stand-in for the WNAd SDK core (com.pelridex.sdk.WNAdSdk): holds the start settings and the ad manager.
package com.pelridex.sdk;

public class WNAdSdk {
    static WNAdConfig config;
    private static final WNAdManager manager = new WNAdManager();

    public static void initialize(WNAdConfig adConfig) {
        config = adConfig;
    }

    public static void setOaid(String id) {
    }

    public static boolean isDebug() {
        return config != null && config.debug;
    }

    public static WNAdManager getAdManager() {
        return manager;
    }
}
