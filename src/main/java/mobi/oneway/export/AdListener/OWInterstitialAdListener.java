/*
 * The AdMonitor callbacks under the interstitial ad's own type, adding nothing.
 */
package mobi.oneway.export.AdListener;

public interface OWInterstitialAdListener extends AdMonitor {
}
