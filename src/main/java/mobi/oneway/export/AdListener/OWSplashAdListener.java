/*
 * Splash ad callbacks, without tags: show, click, finish, and errors with their message.
 */
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewaySdkError;

public interface OWSplashAdListener {
    void onAdClick();

    void onAdError(OnewaySdkError error, String message);

    void onAdFinish();

    void onAdShow();
}
