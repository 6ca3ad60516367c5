/*
 * One feed ad, with title, icon and image strings, and handling of ad events for a container view.
 */
package mobi.oneway.export.feed;

import android.view.ViewGroup;

import java.util.List;

import mobi.oneway.export.AdListener.feed.OWFeedAdEventListener;

public interface IFeedAd {
    String getTitle();

    String getIconImage();

    List<String> getImages();

    void handleAdEvent(ViewGroup container, OWFeedAdEventListener listener);
}
