/*
 * Process-wide singleton that initialises the KuaiShou SDK with the app id from the ADStrategy and
 * reports the outcome to the WindAdConnector. Only a successful init sets isInit, so a failure is
 * retried on the next call. Once init has succeeded, later calls return at once and never invoke
 * the connector, so a second adapter gets no success callback from here.
 */
package com.sigmob.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

public class KuaiShouAdapterProxy {

    private volatile boolean isInit = false;
    private static KuaiShouAdapterProxy mInstance = null;

    public static KuaiShouAdapterProxy getInstance() {
        if (mInstance == null) {
            synchronized (KuaiShouAdapterProxy.class) {
                if (mInstance == null) {
                    mInstance = new KuaiShouAdapterProxy();

                }
            }
        }
        return mInstance;
    }

    protected synchronized void initializeSdk(Context context, ADStrategy adStrategy, WindAdConnector windAdConnector, WindAdAdapter adAdapter) {
        //初始化
        if (isInit == false) {
            String appId = adStrategy.getAppId();
            isInit = KsAdSDK.init(context, new SdkConfig.Builder().appId(appId).build());
            SigmobLog.i(this.getClass().getName() + " initializeSdk:" + appId + " " + isInit);
            // With a null connector the result is only logged and kept in isInit.
            if (windAdConnector != null) {
                if (isInit) {
                    windAdConnector.adapterDidInitSuccess(adAdapter, adStrategy);
                } else {
                    // A failure is reported with error code 0 and the app id in the message.
                    windAdConnector.adapterDidInitFail(adAdapter, adStrategy, new WindAdAdapterError(0, "KuaiShou init fail appId " + appId));
                }
            }
        }
    }

    public boolean isInit() {
        return isInit;
    }
}
