// Stand-in for the Mintegral rewarded video listener (com.mintegral.msdk.out.RewardVideoListener).
package com.mintegral.msdk.out;

public interface RewardVideoListener {

    void onVideoLoadSuccess(String unitId, String placementId);

    void onLoadSuccess(String unitId, String placementId);

    void onVideoLoadFail(String message);

    void onAdShow();

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

    void onShowFail(String message);

    void onEndcardShow(String unitId, String placementId);

    void onVideoAdClicked(String unitId, String placementId);

    void onVideoComplete(String unitId, String placementId);
}
