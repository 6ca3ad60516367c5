/*
 * Ad formats that AdController, AdEvent and Campaign calls are keyed by.
 */
package mobi.oneway.export.enums;

public enum AdType {
    rewarded, interstitial, interstitialimage, interactive, feed, splash
}
