// Stand-in for the Kuaishou ad SDK's ad position (com.kwad.sdk.api.KsScene); with no ad server the position is not kept.
package com.kwad.sdk.api;

public class KsScene {

    public static class Builder {

        public Builder(long posId) {
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
