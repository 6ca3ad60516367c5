/*
 * Adds nothing to AdMonitorReporter. The inherited callbacks satisfy OWInterstitialAdListener, so
 * the wrapper can be passed where an interstitial listener is needed.
 */
package mobi.oneway.export.report;

import mobi.oneway.export.AdListener.AdMonitor;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.AdType;

public class InterstitialReporter extends AdMonitorReporter implements OWInterstitialAdListener {
    public InterstitialReporter(AdMonitor listener, AdType adType, String placement, int slotId) {
        super(listener, adType, placement, slotId);
    }
}
