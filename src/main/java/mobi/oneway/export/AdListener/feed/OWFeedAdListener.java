/*
 * Callback for a feed ad request: the loaded ads, or an error with a message.
 */
package mobi.oneway.export.AdListener.feed;

import java.util.List;

import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

public interface OWFeedAdListener {
    void onAdLoad(List<IFeedAd> list);

    void onError(OnewaySdkError error, String message);
}
