/*
 * Reports the clicks and exposures of one feed ad and passes along the ad itself.
 */
package mobi.oneway.export.AdListener.feed;

import mobi.oneway.export.feed.IFeedAd;

public interface OWFeedAdEventListener {
    void onClicked(IFeedAd feedAd);

    void onExposured(IFeedAd feedAd);
}
