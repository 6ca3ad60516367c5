/*
 * Callbacks for an interactive ad: ready, show, close with its type, reward, and SDK errors;
 * unlike AdMonitor, it has no click or finish event.
 */
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public interface OWInteractiveAdListener {
    void onAdReady();

    void onAdShow(String tag);

    void onAdClose(String tag, OnewayAdCloseType closeType);

    void onReward(String tag);

    void onSdkError(OnewaySdkError error, String message);
}
