/*
 * Wraps an interactive-ad listener in the same report-then-forward pattern as the AdMonitor
 * wrapper, and adds a reward event. Ready and error callbacks update the session first and are
 * forwarded only when claimSlot or canProceed allows it.
 */
package mobi.oneway.export.report;

import mobi.oneway.export.AdListener.OWInteractiveAdListener;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.EventType;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class InteractiveReporter extends AdSession implements OWInteractiveAdListener {
    private OWInteractiveAdListener listener;

    public InteractiveReporter(OWInteractiveAdListener listener, AdType adType, String placement, int slotId) {
        super(adType, placement, slotId);
        this.listener = listener;
    }

    @Override
    public void onAdClose(String placement, OnewayAdCloseType closeType) {
        tracker.report(EventType.close, null);
        listener.onAdClose(placement, closeType);
    }

    @Override
    public void onAdReady() {
        notifyReady();
        tracker.report(EventType.ready, null);
        if (claimSlot()) {
            listener.onAdReady();
        }
    }

    @Override
    public void onAdShow(String placement) {
        tracker.report(EventType.show, null);
        listener.onAdShow(placement);
    }

    @Override
    public void onReward(String placement) {
        tracker.report(EventType.reward, null);
        listener.onReward(placement);
    }

    @Override
    public void onSdkError(OnewaySdkError type, String message) {
        notifyFailed();
        // Unlike the AdMonitor reporter, the error type and message are joined into one string
        // with "--" and sent through report rather than reportError.
        tracker.report(EventType.adFail, type + "--" + message);

        if (canProceed()) {
            listener.onSdkError(type, message);
        }

    }
}
