/*
 * Process-wide singleton that initialises the GDT ad SDK with the app id from the ADStrategy
 * passed in. initializeSdk is synchronized so concurrent callers cannot both run the init. Only a
 * successful init sets isInit, so after a failure the next call tries again, and after a success
 * later calls do nothing.
 */
package com.sigmob.gdt;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;

public class GDTAdapterProxy {

    /**
     * volatile so that isInit() sees the value written inside the synchronized init without taking
     * the lock.
     */
    private volatile boolean isInit = false;
    private static GDTAdapterProxy mInstance = null;

    public static GDTAdapterProxy getInstance() {
        if (mInstance == null) {
            synchronized (GDTAdapterProxy.class) {
                if (mInstance == null) {
                    mInstance = new GDTAdapterProxy();

                }
            }
        }
        return mInstance;
    }

    protected synchronized void initializeSdk(Context context, ADStrategy adStrategy) {
        //初始化
        if (isInit == false) {
            String appId = adStrategy.getAppId();
            isInit = GDTADManager.getInstance().initWith(context, appId);
            SigmobLog.i(this.getClass().getName() + " initializeSdk:" + appId + " " + isInit);
        }
    }

    public boolean isInit() {
        return isInit;
    }
}
