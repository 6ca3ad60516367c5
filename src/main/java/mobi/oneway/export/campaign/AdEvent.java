/*
 * Logs the events of one ad to logcat under the tag OnewaySdk, and only while OnewaySdk debug mode
 * is on. Each line joins the ad type, the event, the placement, the configured app id, the oneway
 * id and the campaign's slot id.
 */
package mobi.oneway.export.campaign;

import android.util.Log;

import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.EventType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * Reports the events of one ad (placement + campaign) to the SDK log.
 */
public class AdEvent {
    private final AdType adType;
    private final Campaign campaign;
    private final String placement;
    private final String onewayId;

    public AdEvent(AdType adType, Campaign campaign, String placement, String onewayId) {
        this.adType = adType;
        this.campaign = campaign;
        this.placement = placement;
        this.onewayId = onewayId;
    }

    public void report(EventType eventType, String detail) {
        if (OnewaySdk.isDebugMode()) {
            // A null campaign logs slot -1, and a null detail adds nothing to the end of the line.
            Log.d("OnewaySdk", adType + " " + eventType + " placement=" + placement + " app=" + OnewaySdk.getAppId() + " id=" + onewayId
                    + " slot=" + (campaign == null ? -1 : campaign.getSlotId()) + (detail == null ? "" : " " + detail));
        }
    }

    public void reportError(EventType eventType, OnewaySdkError error, String message) {
        // The error and message are folded into the detail, e.g. LOAD_ERROR and "timeout" become
        // "LOAD_ERROR: timeout".
        report(eventType, error + ": " + message);
    }
}
