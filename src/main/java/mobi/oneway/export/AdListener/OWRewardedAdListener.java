/*
 * The AdMonitor callbacks under the rewarded ad's own type, adding nothing.
 */
package mobi.oneway.export.AdListener;

public interface OWRewardedAdListener extends AdMonitor {
}
