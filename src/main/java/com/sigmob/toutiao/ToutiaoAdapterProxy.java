/*
 * Process-wide singleton that initialises the Toutiao SDK and keeps the TTAdNative used to request
 * ads. getTTAdNative returns null until an init has succeeded. A failed init leaves both the flag
 * and the loader unset, so a later call retries.
 */
package com.sigmob.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;

public class ToutiaoAdapterProxy {

    private volatile boolean isInit = false;
    private static ToutiaoAdapterProxy mInstance = null;
    private TTAdNative mTTAdNative;

    public static ToutiaoAdapterProxy getInstance() {
        if (mInstance == null) {
            synchronized (ToutiaoAdapterProxy.class) {
                if (mInstance == null) {
                    mInstance = new ToutiaoAdapterProxy();

                }
            }
        }
        return mInstance;
    }

    protected synchronized void initializeSdk(Context context, ADStrategy adStrategy) {
        //初始化
        if (isInit == false) {
            String appId = adStrategy.getAppId();
            if (TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).build())) {
                // Built from the application context rather than the caller's, so the long-lived
                // loader holds no Activity.
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext());
                // Set only after the loader exists, so isInit and mTTAdNative change together.
                isInit = true;
            }
            SigmobLog.i(this.getClass().getName() + " initializeSdk:" + appId + " " + isInit);
        }
    }

    public TTAdNative getTTAdNative() {
        return mTTAdNative;
    }

    public boolean isInit() {
        // Reports ready only when both the flag and the loader are set.
        return isInit && mTTAdNative != null;
    }
}
