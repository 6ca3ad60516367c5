/*
 * Thin wrapper that creates a FeedAdLoader for one placement and passes each load call's listener
 * to it.
 */
package mobi.oneway.export.Ad;

import android.content.Context;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.ad.FeedAdLoader;

public class OWFeedAd {
    private final FeedAdLoader loader;

    public OWFeedAd(Context context, String placementId) {
        loader = new FeedAdLoader(context, placementId);
    }

    public void load(OWFeedAdListener listener) {
        loader.loadFeed(listener);
    }
}
