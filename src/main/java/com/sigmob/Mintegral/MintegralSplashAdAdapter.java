/*
 * Adapts Mintegral's splash handler to the WindAd connector, with the adapter itself acting as
 * both load and show listener. loadAd builds a handler from the strategy's ids and optional skip
 * settings, then preloads it. Mintegral's callbacks then report load, play, click, failure and
 * dismissal through the connector, using the most recently stored strategy. presentVideoAd clears
 * the given container and shows the ad in it only when the handler is ready. A load success that
 * arrives before the handler reports ready is reported 50 ms later through a message handler.
 */
package com.sigmob.Mintegral;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mintegral.msdk.out.MTGSplashHandler;
import com.mintegral.msdk.out.MTGSplashLoadListener;
import com.mintegral.msdk.out.MTGSplashShowListener;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

import java.util.Map;

public class MintegralSplashAdAdapter extends WindAdAdapter implements MTGSplashLoadListener, MTGSplashShowListener {
    /**
     * Replaced on each loadAd and null before the first one. While it is null, isReady returns
     * false and presentVideoAd reports a play failure.
     */
    private MTGSplashHandler mtgSplashHandler;
    private WindAdConnector mWindAdConnector;

    /**
     * Overwritten by initializeSdk, loadAd and presentVideoAd. Every listener callback reports
     * against whichever strategy was set last.
     */
    private ADStrategy mADStrategy;
    private int adapterVersion = 3000;
    private WindAdAdapter adAdapter = this;


    @Override
    public void reset() {

    }

    @Override
    public void initWithAdConnector(WindAdConnector windAdConnector) {
        this.mWindAdConnector = windAdConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        try {
            this.mADStrategy = adStrategy;
            MintegralVideoProxy.getInstance().initializeSdk(context, adStrategy, mWindAdConnector, adAdapter);
        } catch (Throwable t) {
            SigmobLog.e("init mtg fail : " + t.getMessage());
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, WindAdRequest windAdRequest, ADStrategy adStrategy) {
        try {
            this.mADStrategy = adStrategy;
            String placement_id = adStrategy.getPlacement_id();
            final String unitId = (String) adStrategy.getOptions().get("unitId");

            SigmobLog.i(this.getClass().getSimpleName() + " loadAd " + unitId + ":" + placement_id);

            final Map<String,Object> options = adStrategy.getOptions();
            Object allow_skip_o = options.get("allowSkip");
            Object skip_time_o = options.get("countdown");

            // Skipping is only customised when both allowSkip and countdown are non-empty. A value
            // that is not a CharSequence throws ClassCastException here, outside the inner try,
            // and becomes a load failure.
            if(TextUtils.isEmpty((CharSequence) allow_skip_o) || TextUtils.isEmpty((CharSequence) skip_time_o)){
                mtgSplashHandler = new MTGSplashHandler(unitId, placement_id);
            }else{
            try{
                // For example, allowSkip "1" and countdown "5" give a skippable splash with 5, and
                // allowSkip "0" gives a non-skippable one with the same countdown. A countdown of
                // "abc" fails to parse and falls back to the default constructor.
                int skip_time = Integer.parseInt((String) skip_time_o);
                if(allow_skip_o.equals("1")){
                    mtgSplashHandler = new MTGSplashHandler(unitId, placement_id,true,skip_time);
                }else{
                    mtgSplashHandler = new MTGSplashHandler(unitId, placement_id,false,skip_time);
                }
            }catch (Exception e){
                mtgSplashHandler = new MTGSplashHandler(unitId, placement_id);
            }
            }

            // Listeners are attached before preLoad so that early callbacks reach this adapter.
            mtgSplashHandler.setSplashLoadListener(MintegralSplashAdAdapter.this);
            mtgSplashHandler.setSplashShowListener(MintegralSplashAdAdapter.this);
            mtgSplashHandler.preLoad();
        }catch (Exception e){
            if(mWindAdConnector != null){
                mWindAdConnector.adapterDidFailToLoadAd(this,adStrategy,convertError(0,e.getMessage()));
            }
        }
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {

        if(mtgSplashHandler != null){
            return mtgSplashHandler.isReady();
        }
        return false;
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup viewGroup, ADStrategy adStrategy) {
        try {
            this.mADStrategy = adStrategy;
            if (mtgSplashHandler != null && mtgSplashHandler.isReady()) {
                // Existing children are removed so the splash is the only content of the
                // container.
                viewGroup.removeAllViews();
                mtgSplashHandler.show(viewGroup);
            } else {
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidFailToPlayingAd(this, adStrategy,convertError(0,"mtgSplashHandler is null or not ready"));
                }
            }
        }catch (Exception e){
            if (mWindAdConnector != null) {
                mWindAdConnector.adapterDidFailToPlayingAd(this, adStrategy,convertError(0,e.getMessage()));
            }
        }

    }

    @Override
    public int getAdapterVersion() {
        return this.adapterVersion;
    }


    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }



    private WindAdAdapterError convertError(int errorCode, String message) {
        return new WindAdAdapterError(errorCode, message);
    }

    @Override
    public boolean isInit() {
        return MintegralVideoProxy.getInstance().isInit();
    }

    @Override
    public void onLoadSuccessed(int reqType) {
        SigmobLog.i(getClass().getName() + " onLoadSuccessed");
        // Readiness is checked again because the load callback can arrive before isReady turns
        // true. In that case success is deferred instead of reported now.
        if(mtgSplashHandler != null && mtgSplashHandler.isReady()){
            if (mWindAdConnector != null) {
                mWindAdConnector.adapterDidLoadAdSuccessAd(this, mADStrategy);
            }
        }else{
            // not ready yet: report the load a little later
            handler.sendEmptyMessageDelayed(1, 50);
        }
    }

    @Override
    public void onLoadFailed(String message, int errorCode) {
        SigmobLog.i(getClass().getName() + " onLoadFailed: " + errorCode + ":" + message);
        if (mWindAdConnector != null) {
            WindAdAdapterError error = convertError(errorCode, message);
            mWindAdConnector.adapterDidFailToLoadAd(this, mADStrategy, error);
        }
    }

    @Override
    public void onShowSuccessed() {
        SigmobLog.i(getClass().getName() + " onShowSuccessed");
        if (mWindAdConnector != null) {
            mWindAdConnector.adapterDidStartPlayingAd(this, mADStrategy);
        }
    }

    @Override
    public void onShowFailed(String message) {
        SigmobLog.i(getClass().getName() + " onShowFailed");
        if (mWindAdConnector != null) {
            // The Mintegral message is appended straight after the fixed prefix, with no
            // separator.
            WindAdAdapterError error = convertError(0, "mtg onShowFailed" + message);
            mWindAdConnector.adapterDidFailToPlayingAd(this, mADStrategy, error);
        }
    }

    @Override
    public void onAdClicked() {
        SigmobLog.i(getClass().getName() + " onAdClicked");
        if (mWindAdConnector != null) {
            mWindAdConnector.adapterDidAdClick(this, mADStrategy);
        }
    }

    @Override
    public void onDismiss(int type) {
        SigmobLog.i(getClass().getName() + " onDismiss");
        if(mWindAdConnector != null){
            // Every dismissal is reported as a completed close, whatever the type value.
            mWindAdConnector.adapterDidCloseAd(this,mADStrategy,true);
        }
    }

    @Override
    public void onAdTick(long millisUntilFinished) {

    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the adapter.
     * handleMessage ignores the message code and reports load success without checking readiness
     * again, so each deferred message produces one success report.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mWindAdConnector != null){
                mWindAdConnector.adapterDidLoadAdSuccessAd(adAdapter,mADStrategy);
            }
        }
    };
}
