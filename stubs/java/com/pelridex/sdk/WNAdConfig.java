// Stand-in for the WNAd SDK core (com.pelridex.sdk.WNAdConfig): the SDK's start settings.
package com.pelridex.sdk;

import android.content.Context;

public class WNAdConfig {
    boolean debug;
    Context context;

    public static class Builder {
        private final WNAdConfig config = new WNAdConfig();

        public Builder setAppId(String appId) { return this; }

        public Builder setDebug(boolean debug) { config.debug = debug; return this; }

        public Builder setContext(Context context) { config.context = context; return this; }

        public WNAdConfig build() { return config; }
    }
}
