/*
 * Holds one process-wide OneWay SDK setup that adapters share. getInstance lazily creates the
 * single proxy under a class lock. initializeSdk configures the SDK with the strategy's app id
 * once and then reports success to the connector. Later calls skip configuration and send no
 * callback, so only the first caller hears adapterDidInitSuccess.
 */
package com.sigmob.oneway;

import android.content.Context;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

import mobi.oneway.export.Ad.OnewaySdk;

public class OneWayAdapterProxy {

    /**
     * Set after configuration, and volatile so that readers of isInit() on other threads see it
     * without taking the method lock.
     */
    private volatile boolean isInit = false;

    private static OneWayAdapterProxy mInstance;

    public static OneWayAdapterProxy getInstance() {
        synchronized (OneWayAdapterProxy.class) {
            if (mInstance == null) {
                synchronized (OneWayAdapterProxy.class) {
                    mInstance = new OneWayAdapterProxy();
                }
            }
            return mInstance;
        }
    }

    /**
     * Synchronized so that two adapters initializing at once cannot both configure the SDK.
     */
    protected synchronized void initializeSdk(Context context, ADStrategy adStrategy, WindAdConnector connectorAdapter, WindAdAdapter adAdapter) {
        if (!isInit) {
            String appId = adStrategy.getAppId();
            OnewaySdk.configure(context, appId);
            OnewaySdk.setDebugMode(false);

            SigmobLog.i(this.getClass().getName() + " initializeSdk:" + appId);
            isInit = true;

            if (isInit && connectorAdapter != null) {
                connectorAdapter.adapterDidInitSuccess(adAdapter, adStrategy);
            }
        }
    }

    public boolean isInit() {
        return isInit;
    }
}
