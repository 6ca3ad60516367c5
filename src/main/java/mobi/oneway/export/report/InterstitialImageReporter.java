/*
 * Adds nothing to AdMonitorReporter. Its inherited callbacks satisfy
 * OWInterstitialImageAdListener, so the same reporting wrapper can be passed where that interface
 * is required.
 */
package mobi.oneway.export.report;

import mobi.oneway.export.AdListener.AdMonitor;
import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.enums.AdType;

public class InterstitialImageReporter extends AdMonitorReporter implements OWInterstitialImageAdListener {
    public InterstitialImageReporter(AdMonitor listener, AdType adType, String placement, int slotId) {
        super(listener, adType, placement, slotId);
    }
}
