/*
 * The AdMonitor callbacks under the interstitial image ad's own type, adding nothing.
 */
package mobi.oneway.export.AdListener;

public interface OWInterstitialImageAdListener extends AdMonitor {
}
