// Stand-in for the Mintegral interstitial video listener (com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener).
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {

    void onLoadSuccess(String unitId, String placementId);

    void onVideoLoadSuccess(String unitId, String placementId);

    void onVideoLoadFail(String message);

    void onShowFail(String message);

    void onAdShow();

    void onEndcardShow(String unitId, String placementId);

    void onAdClose(boolean isCompleteView);

    void onVideoAdClicked(String unitId, String placementId);

    void onVideoComplete(String unitId, String placementId);

    void onAdCloseWithIVReward(boolean isCompleteView, int rewardAlertStatus);
}
