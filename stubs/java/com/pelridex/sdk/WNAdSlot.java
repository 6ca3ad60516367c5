// Stand-in for the WNAd SDK core (com.pelridex.sdk.WNAdSlot): the ad slot a load asks for.
package com.pelridex.sdk;

public class WNAdSlot {
    String slotId;
    int orientation = 1;

    public static class Builder {
        private final WNAdSlot slot = new WNAdSlot();

        public Builder setSlotId(String slotId) { slot.slotId = slotId; return this; }

        // 0-横屏, 1-竖屏
        public Builder setOrientation(int orientation) { slot.orientation = orientation; return this; }

        public WNAdSlot build() { return slot; }
    }
}
