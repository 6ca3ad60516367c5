/*
 * Adds nothing to AdMonitorReporter. The inherited callbacks satisfy OWRewardedAdListener, so the
 * wrapper fits where a rewarded listener is expected.
 */
package mobi.oneway.export.report;

import mobi.oneway.export.AdListener.AdMonitor;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.AdType;

public class RewardedReporter extends AdMonitorReporter implements OWRewardedAdListener {
    public RewardedReporter(AdMonitor listener, AdType adType, String placement, int slotId) {
        super(listener, adType, placement, slotId);
    }
}
