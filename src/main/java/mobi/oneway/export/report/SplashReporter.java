/*
 * Wraps a splash-ad listener: each of its four callbacks reports an event through the inherited
 * tracker, then forwards to the app. Unlike the other reporters it never calls notifyReady,
 * notifyFailed, claimSlot or canProceed, so every error is forwarded unconditionally.
 */
package mobi.oneway.export.report;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.EventType;
import mobi.oneway.export.enums.OnewaySdkError;

public class SplashReporter extends AdSession implements OWSplashAdListener {
    private OWSplashAdListener listener;

    public SplashReporter(OWSplashAdListener listener, AdType adType, String placement, int slotId) {
        super(adType, placement, slotId);
        this.listener = listener;
    }

    @Override
    public void onAdClick() {
        tracker.report(EventType.click, null);
        listener.onAdClick();

    }

    @Override
    public void onAdError(OnewaySdkError type, String detail) {
        // The error type and detail go to reportError as separate values before the app is told.
        tracker.reportError(EventType.adFail, type, detail);
        listener.onAdError(type, detail);

    }

    @Override
    public void onAdFinish() {
        tracker.report(EventType.end, null);
        listener.onAdFinish();
    }

    @Override
    public void onAdShow() {
        tracker.report(EventType.show, null);
        listener.onAdShow();
    }

}
