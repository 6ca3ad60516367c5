/*
 * Adapts Mintegral's reward video handler to the WindAd connector interface. initializeSdk
 * delegates to the shared MintegralVideoProxy singleton. loadAd validates the strategy and builds
 * a handler whose listener forwards load, play, click, failure and close events to the connector,
 * and presentVideoAd shows the ad once it is ready. initWithAdConnector should be called before
 * the others, since every event is dropped while the connector is null. When the strategy asks for
 * an extra close callback, onAdClose and onDestroy of Mintegral's reward activity share the
 * mIsShown and mIsCloseToOut flags, so a close reaches the connector at most once per load.
 */
package com.sigmob.Mintegral;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

public class MintegralRewardVideoAdapter extends WindAdAdapter {

    private MTGRewardVideoHandler mtgRewardVideoHandler;
    private Context mContext;
    /**
     * Set by onAdShow and cleared on each load. onDestroy only reports a close for an ad that
     * actually started playing.
     */
    private boolean mIsShown = false;
    private int adapterVersion = 3000;

    /**
     * Lets the anonymous listener pass this adapter to the connector without qualifying this.
     */
    private WindAdAdapter adAdapter = this;

    private WindAdConnector mWindAdConnector;
    private ADStrategy mADStrategy;
    /**
     * Guards the extra-close path. Once a close is reported this stays true until the next loadAd,
     * so whichever of onAdClose and onDestroy comes second is skipped.
     */
    private boolean mIsCloseToOut;

    @Override
    public void initWithAdConnector(WindAdConnector windAdConnector) {
        this.mWindAdConnector = windAdConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        try {
            mContext = context;
            mADStrategy = adStrategy;
            // Context and strategy are stored before delegating, so loadAd can still use the
            // context if proxy initialization throws. Failures are only logged and never reported
            // to the connector.
            MintegralVideoProxy.getInstance().initializeSdk(context, adStrategy, mWindAdConnector, adAdapter);
        } catch (Throwable t) {
            SigmobLog.e("init mtg fail : " + t.getMessage());
        }
    }

    @Override
    public void loadAd(Activity activity, ViewGroup group, WindAdRequest adRequest, final ADStrategy adStrategy){
        try {
            this.mADStrategy = adStrategy;

            // 初始化激励视频
            mIsCloseToOut = false;
            // Both flags are reset on every load, so the close bookkeeping of an earlier ad can
            // neither suppress nor trigger this ad's close.
            mIsShown = false;
            final String placement_id = adStrategy.getPlacement_id();
            // The unit id comes from the strategy's options map. A non-String value throws
            // ClassCastException, which the outer catch turns into a load failure.
            final String unitId = (String) adStrategy.getOptions().get("unitId");

            // Both ids must be non-empty. Otherwise the connector gets a placement-id-empty
            // failure, no handler is created, and any earlier handler stays in place.
            if (!TextUtils.isEmpty(placement_id) && !TextUtils.isEmpty(unitId)) {

                SigmobLog.i(this.getClass().getSimpleName() + " loadAd " + placement_id + ":" + unitId);
                // Prefers the context saved by initializeSdk and falls back to the load activity
                // when initialization never stored one.
                mtgRewardVideoHandler = new MTGRewardVideoHandler(mContext != null ? mContext : activity, unitId, placement_id);
                mtgRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                    @Override
                    public void onVideoLoadSuccess(String unitID, String placementID) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onVideoLoadSuccess()");
                        if (mWindAdConnector != null) {
                            // Only the video-load stage counts as loaded for the connector;
                            // onLoadSuccess below is just logged.
                            mWindAdConnector.adapterDidLoadAdSuccessAd(adAdapter, adStrategy);
                        }
                    }

                    @Override
                    public void onLoadSuccess(String unitID, String placementID) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onLoadSuccess()");
                    }

                    @Override
                    public void onVideoLoadFail(String mssage) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onVideoLoadFail()");
                        if (mWindAdConnector != null) {
                            SigmobLog.d("onVideoLoadFail mtgRewardVideoHandler . placement_id " + adRequest.getPlacementId() + " error msg " + mssage);
                            WindAdAdapterError error = new WindAdAdapterError(0, mssage + " unitId " + placement_id);
                            mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
                        }

                    }

                    @Override
                    public void onAdShow() {
                        mIsShown = true;
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdShow()");
                        if (mWindAdConnector != null) {
                            mWindAdConnector.adapterDidStartPlayingAd(adAdapter, adStrategy);
                        }
                    }

                    @Override
                    public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmout) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdClose " + isCompleteView);
                        // With the extra-close option, the flag makes this the single close report
                        // unless onDestroy has already sent one. Without the option, every
                        // Mintegral close is forwarded with its completion value.
                        if (mADStrategy.isExtraCloseCallBack()) {
                            if (mWindAdConnector != null && !mIsCloseToOut) {
                                mWindAdConnector.adapterDidCloseAd(adAdapter, adStrategy, isCompleteView);
                                mIsCloseToOut = true;
                            }
                        } else {
                            if (mWindAdConnector != null) {
                                mWindAdConnector.adapterDidCloseAd(adAdapter, adStrategy, isCompleteView);
                            }
                        }

                    }

                    @Override
                    public void onShowFail(String msg) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onShowFail()");
                        if (mWindAdConnector != null) {
                            WindAdAdapterError error = new WindAdAdapterError(0, msg + " unitId " + placement_id);
                            mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, error);
                        }

                    }

                    @Override
                    public void onEndcardShow(String unitID, String placementID) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onEndcardShow()");
                    }

                    @Override
                    public void onVideoAdClicked(String unitID, String placementID) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onVideoAdClicked()");
                        if (mWindAdConnector != null) {
                            mWindAdConnector.adapterDidAdClick(adAdapter, adStrategy);
                        }
                    }

                    @Override
                    public void onVideoComplete(String unitID, String placementID) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onVideoComplete()");
                    }
                });
                mtgRewardVideoHandler.load();
            } else {
                if(mWindAdConnector != null){
                    WindAdAdapterError error = new WindAdAdapterError(0, WindAdError.ERROR_SIGMOB_PLACEMENTID_EMPTY.getMessage());
                    mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
                }
            }
        }catch (Throwable t){
            if(mWindAdConnector != null){
                WindAdAdapterError error = new WindAdAdapterError(0, t.getMessage());
                mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
            }
        }
    }

    @Override
    public boolean isReady(ADStrategy strategy) {
        if (mtgRewardVideoHandler != null) {
            return mtgRewardVideoHandler.isReady();
        }
        return false;
    }

    @Override
    public void presentVideoAd(Activity context, ViewGroup viewGroup, ADStrategy adStrategy) {
        try {
            this.mADStrategy = adStrategy;
            SigmobLog.i(this.getClass().getSimpleName() + " presentVideoAd " + adStrategy.getPlacement_id());
            String plcid = adStrategy.getPlacement_id();

            if (mtgRewardVideoHandler != null && mtgRewardVideoHandler.isReady()) {
                // Shows using the placement id of the strategy passed to this call.
                mtgRewardVideoHandler.show(plcid);
            } else {
                if (mWindAdConnector != null) {
                    WindAdAdapterError error = new WindAdAdapterError(0, WindAdError.ERROR_SIGMOB_NOT_READY.getMessage());
                    mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, error);
                }
            }
        }catch (Throwable t){
            if (mWindAdConnector != null) {
                WindAdAdapterError error = new WindAdAdapterError(0, t.getMessage());
                mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, error);
            }
        }
    }

    @Override
    public boolean isInit() {
        // Initialization state lives in the proxy singleton, which the splash adapter shares.
        return MintegralVideoProxy.getInstance().isInit();
    }

    @Override
    public int getAdapterVersion() {
        return this.adapterVersion;
    }

    @Override
    public void reset() {

    }


    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            SigmobLog.e(this.getClass().getSimpleName() + " onDestroy " + activity.getClass().getSimpleName());

            // This is the fallback close report. When Mintegral's reward activity is destroyed and
            // no close has been sent yet, a completed close is sent, but only if the ad was shown.
            // For example, onAdShow followed by the activity being destroyed with no onAdClose
            // gives one close with true; if onAdClose ran first, mIsCloseToOut is already true and
            // nothing is sent. If no strategy was ever stored, the resulting NullPointerException
            // is caught and printed.
            if (mADStrategy.isExtraCloseCallBack()) {
                String actName = activity.getClass().getName();
                String aName = activity.getClass().getSimpleName();
                // Matches Mintegral's reward activity by package prefix and simple name, so
                // destroying any other activity is ignored.
                if (actName.startsWith("com.mintegral") && aName.equals("MTGRewardVideoActivity")) {
                    if (mWindAdConnector != null && !mIsCloseToOut) {

                        if (mIsShown) {
                            mWindAdConnector.adapterDidCloseAd(adAdapter, mADStrategy, true);
                            mIsCloseToOut = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
