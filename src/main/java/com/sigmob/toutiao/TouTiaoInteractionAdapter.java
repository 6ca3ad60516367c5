/*
 * Loads, renders and shows one express interaction ad through the openadsdk TTAdNative, and passes
 * its events on to an AdListener. loadAd sizes an AdSlot from the strategy's "ratio" option and
 * asks for one ad. The first ad returned is stored in mTTAd, given interaction callbacks by
 * bindAdListener, and rendered. Rendering finishes asynchronously, so isReady stays false until
 * onRenderSuccess sets isRenderSuccess. Load and show failures, including thrown exceptions,
 * become WindAdAdapterError values routed to the listener's fail callbacks.
 */
package com.sigmob.toutiao;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.Constants;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;

import java.util.List;

public class TouTiaoInteractionAdapter extends TouTiaoInterstitialAd {

    /**
     * Strategy passed to the load and interaction callbacks, which use this field rather than the
     * loadAd argument.
     */
    private ADStrategy mADStrategy;
    private AdListener mInterstitialAdListener;
    private TTNativeExpressAd mTTAd;
    /**
     * Needed alongside mTTAd because the ad is stored before its render completes.
     */
    private boolean isRenderSuccess = false;

    public TouTiaoInteractionAdapter(ADStrategy mADStrategy, AdListener mInterstitialAdListener) {
        this.mADStrategy = mADStrategy;
        this.mInterstitialAdListener = mInterstitialAdListener;
    }

    @Override
    public void loadAd(String codeId, ADStrategy adStrategy) {
        try {
            String placement_id = adStrategy.getPlacement_id();
            if (Constants.IS_MOCK)
                placement_id = "945509693";
            int width = 300;
            int height = 300;
            try {

                // Ratio is expected as "w:h". Any exception here, such as a missing option, a
                // non-numeric part or a zero divisor, leaves the 300x300 default.
                String ratio = (String) adStrategy.getOptions().get("ratio");

                if (!TextUtils.isEmpty(ratio)) {
                    String[] arr = ratio.split(":");


                    // The smaller side stays at 300 dp and the other side is scaled with integer
                    // division. For example, "2:3" gives 300x450, and "16:9" gives height 300 and
                    // width 300/9*16 = 528.
                    if (Integer.parseInt(arr[0]) <= Integer.parseInt(arr[1])) {

                        width = 300;
                        height = 300 / Integer.parseInt(arr[0]) * Integer.parseInt(arr[1]);
                    } else {
                        height = 300;
                        width = 300 / Integer.parseInt(arr[1]) * Integer.parseInt(arr[0]);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            SigmobLog.i(getClass().getSimpleName() + " loadAd width: " + width + " height:" + height);
            // Requests a single ad with deep links allowed; results arrive on the anonymous
            // listener below.
            ToutiaoAdapterProxy.getInstance().getTTAdNative().loadInteractionExpressAd(new AdSlot.Builder()
                    .setCodeId(placement_id)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width, height) //期望模板广告view的size,单位dp
                    .build(), new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    failToOutWhenLoad(new WindAdAdapterError(i, s), mADStrategy);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // A null or empty result produces no listener callback at all.
                    if (list != null && list.size() != 0) {
                        mTTAd = list.get(0);
                        if (mTTAd != null) {
                            bindAdListener(mTTAd, mADStrategy);

                            // Pre-load success is reported as soon as rendering starts; full load
                            // success comes only from onRenderSuccess.
                            mTTAd.render();
                            if (mInterstitialAdListener != null) {
                                mInterstitialAdListener.onInterstitialAdPreLoadSuccess(mADStrategy);
                            }
                        }
                    }
                }
            });
        } catch (Throwable throwable) {
            // Uses the loadAd argument, not the stored field, since the failure may happen before
            // any callback exists.
            failToOutWhenLoad(new WindAdAdapterError(0, "TT catch error load " + throwable.getMessage()), adStrategy);
        }
    }

    @Override
    public void showAd(Activity activity, ADStrategy adStrategy) {
        try {
            // Only mTTAd is checked here, not isRenderSuccess.
            if (mTTAd != null)
                mTTAd.showInteractionExpressAd(activity);
            else {
                failToOutWhenShow(new WindAdAdapterError(0, "mTTAd is null when show"), adStrategy);
            }
        } catch (Throwable throwable) {
            failToOutWhenShow(new WindAdAdapterError(0, "TT catch error when show " + throwable.getMessage()), adStrategy);
        }
    }

    @Override
    public boolean isReady(ADStrategy mADStrategy) {
        return mTTAd != null && isRenderSuccess;
    }

    /**
     * Wires the SDK's interaction events to the matching AdListener methods, and adds a download
     * listener only for interaction type 4.
     */
    private void bindAdListener(TTNativeExpressAd expressAd, ADStrategy mADStrategy) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialAdClick(mADStrategy);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialAdStartPlaying(mADStrategy);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (mInterstitialAdListener != null) {
                    WindAdAdapterError windAdAdapterError = new WindAdAdapterError(code, msg);
                    mInterstitialAdListener.onInterstitialAdFailToLoad(windAdAdapterError, mADStrategy);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                isRenderSuccess = true;
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialAdLoadSuccess(mADStrategy);
                }
            }

            @Override
            public void onAdDismiss() {
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialAdClose(mADStrategy, false);
                }
            }
        });
        // A download listener is only attached for interaction type 4
        if (expressAd.getInteractionType() != 4) {
            return;
        }
        expressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * Releases the SDK ad if one was loaded.
     */
    protected void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * Shared by the SDK error callback and the loadAd catch block.
     */
    private void failToOutWhenLoad(WindAdAdapterError windAdAdapterError, ADStrategy mADStrategy) {
        if (mInterstitialAdListener != null)
            mInterstitialAdListener.onInterstitialAdFailToLoad(windAdAdapterError, mADStrategy);
    }

    /**
     * Shared by the null-ad case and the showAd catch block.
     */
    private void failToOutWhenShow(WindAdAdapterError windAdAdapterError, ADStrategy mADStrategy) {
        if (mInterstitialAdListener != null)
            mInterstitialAdListener.onInterstitialAdFailToPlaying(windAdAdapterError, mADStrategy);
    }
}
