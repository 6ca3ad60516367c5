/*
 * Shows one interstitial ad as soon as the screen opens. When the ad plays to its end, the screen
 * records the view and asks the server for a points reward. onCreate hides the header and calls
 * loadInterstitialAd, which starts the load and attaches one listener. That listener shows the ad
 * once it is ready, counts a finished play in the cached daily tally, copies that tally onto the
 * application object and then calls doAddPoint. Each failure path ends the activity, and so does
 * closing the ad before it finishes; after a finished play the screen stays open until the reward
 * dialog is dismissed.
 */
package com.code.family.tree.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.code.family.tree.R;
import com.code.family.tree.bean.resp.BaseRespFT;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.start.SystemApplication;
import com.code.family.tree.util.AppUtils;
import com.code.family.tree.util.CacheSpUtil;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

public class InterstitialAdActivity extends CommonRequestDataActivity {


    @Override
    protected int setContentViewId() {
        return R.layout.activity_interstitial_ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.toggleHeadTitle(false);
        loadInterstitialAd();
    }
    public void loadInterstitialAd() {
        // request and mContext are final so the anonymous listener can use the same placement and
        // context for isReady and show.
        final WindInterstitialAd windInterstitialAd = WindInterstitialAd.sharedInstance();
        final WindInterstitialAdRequest request = new WindInterstitialAdRequest("YOUR_PLACEMENT_ID", null, null);
        final InterstitialAdActivity mContext =  InterstitialAdActivity.this;
        windInterstitialAd.loadAd(mContext, request);
        windInterstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            // Set only when playback ends. onInterstitialAdClosed reads it to decide whether this
            // screen must finish itself.
            private boolean playEnd;

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                try {
                    // Shows the ad only when its placement reports ready. An
                    // IllegalArgumentException from show is printed and the screen stays open.
                    if (windInterstitialAd.isReady(request.getPlacementId())) {
                        windInterstitialAd.show(mContext, request);
                    }

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
                Toast.makeText(mContext, "插屏广告数据返回失败", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {
                DebugUtil.debug("记一次播放完成！");
                playEnd = true;

                // Increments the stored count for today, then reads it back so the
                // application-wide todayAdsSize matches the cache.
                CacheSpUtil.setAdTodayTimes(mContext);

                SystemApplication.getInstance().todayAdsSize = CacheSpUtil.getAdTodayTimes(mContext);
                doAddPoint();
            }

            @Override
            public void onInterstitialAdPlayError(WindAdError error, String placementId) {
                Toast.makeText(mContext, "插屏广告错误", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onInterstitialAdClicked(String placementId) {

            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                //未播完就关闭：没有积分弹框来关闭页面
                if (!playEnd) {
                    finish();
                }
            }

            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {

            }

            @Override
            public void onInterstitialAdLoadError(WindAdError error, String placementId) {
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed here, so they never reach the default handling. All other
        // keys fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRequestFailed(BaseRespFT ft) {
        finish();
    }

    private void doAddPoint() {
        // On success, both listeners passed to showAlertOa are the same callback, so either dialog
        // button finishes the activity.
        loadData(UrlConfig.getInstances().api_get_add_points(), null, true, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String data) {
                DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InterstitialAdActivity.this.finish();
                    }
                };
                AppUtils.showAlertOa(mContext, "提示", "恭喜您，看完广告，获取积分奖励成功！", close, close);

            }
        });
    }

}
