/*
 * Wraps an app AdMonitor listener so that each callback is first reported through the inherited
 * tracker and then forwarded. The ready and error callbacks also update session state through
 * notifyReady or notifyFailed. They are forwarded only when claimSlot or canProceed returns true,
 * which lets the session decide whether the app hears them.
 */
package mobi.oneway.export.report;

import mobi.oneway.export.AdListener.AdMonitor;
import mobi.oneway.export.campaign.CampaignRegistry;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.EventType;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class AdMonitorReporter extends AdSession implements AdMonitor {

    private AdMonitor listener;

    public AdMonitorReporter(AdMonitor listener, AdType adType, String placement, int slotId) {
        super(adType, placement, slotId);
        this.listener = listener;
    }

    @Override
    public void onAdClick(String campaignId) {
        tracker.report(EventType.click, null);
        listener.onAdClick(campaignId);
    }

    @Override
    public void onAdClose(String placement, OnewayAdCloseType closeType) {
        tracker.report(EventType.close, null);
        listener.onAdClose(placement, closeType);
    }

    @Override
    public void onAdFinish(String placement, OnewayAdCloseType closeType, String rewardInfo) {
        tracker.report(EventType.end, null);
        listener.onAdFinish(placement, closeType, rewardInfo);
    }

    @Override
    public void onAdReady() {
        // Session state is updated before the event is reported and before claimSlot is consulted.
        notifyReady();
        tracker.report(EventType.ready, null);
        if (claimSlot()) {
            listener.onAdReady();
        }
    }

    @Override
    public void onAdShow(String placement) {
        tracker.report(EventType.show, null);
        // Clears the ready flag for the placement this reporter was built with, not the placement
        // argument passed in.
        CampaignRegistry.setAdReady(this.placement, false);
        if (listener != null) {
            listener.onAdShow(placement);
        }
    }

    @Override
    public void onSdkError(OnewaySdkError err, String msg) {
        notifyFailed();
        // The error code and message are reported as separate values.
        tracker.reportError(EventType.adFail, err, msg);

        if (canProceed()) {
            listener.onSdkError(err, msg);
        }

    }
}
