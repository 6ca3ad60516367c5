/*
 * Starts the Vungle SDK once per process through a lazily created shared instance and reports the
 * result to the ad connector. initializeSdk first pushes the GDPR consent taken from the WindAds
 * settings, then calls Vungle.init. The init callback sets isInit and notifies the connector on
 * success or failure. If init was already done, success is reported at once.
 */
package com.sigmob.Vungle;

import android.content.Context;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleAdapterProxy {

    /**
     * Volatile because it is written inside the SDK init callbacks and read from isInit().
     */
    private volatile boolean isInit = false;
    private static VungleAdapterProxy mInstance = null;

    public static VungleAdapterProxy getInstance() {
        if (mInstance == null) {
            synchronized (VungleAdapterProxy.class) {
                if (mInstance == null) {
                    mInstance = new VungleAdapterProxy();

                }
            }
        }
        return mInstance;
    }

    /**
     * Init runs only while both this flag and Vungle's own state say the SDK is not initialized;
     * otherwise the else branch reports success immediately. A null context throws when its
     * application context is fetched, before init starts.
     */
    protected synchronized void initializeSdk(Context context, ADStrategy adStrategy, WindAdConnector windAdConnector, WindAdAdapter adAdapter) {

        //初始化
        if (isInit == false && !Vungle.isInitialized()) {
            Vungle.Consent myConsentStatus;
            //  GDPR
            if (WindAds.sharedAds().canCollectPersonalInformation()) {
                myConsentStatus = Vungle.Consent.OPTED_IN;  // notifies SDK user consented "Yes"
            } else {
                myConsentStatus = Vungle.Consent.OPTED_OUT; // notifies SDK user consented "No"
            }
            Vungle.updateConsentStatus(myConsentStatus, null);

            final String appId = adStrategy.getAppId();

            // The application context is passed, not the caller's context. The call returns before
            // init finishes, so the connector hears the outcome only through this callback.
            Vungle.init(appId, context.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    isInit = true;

                    SigmobLog.i("Vungle init Success");
                    if (windAdConnector != null)
                        windAdConnector.adapterDidInitSuccess(adAdapter, adStrategy);
                }

                @Override
                public void onError(VungleException exception) {
                    SigmobLog.e("Vungle init error" + exception.getLocalizedMessage());

                    // Initialization error occurred - exception contains the error message
                    isInit = false;
                    if (windAdConnector != null) {
                        WindAdAdapterError adapterError = new WindAdAdapterError(0, exception.getLocalizedMessage() + " appId " + appId);
                        windAdConnector.adapterDidInitFail(adAdapter, adStrategy, adapterError);
                    }
                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {
                    // No action is needed here
                }
            });

        } else if (windAdConnector != null) {
            windAdConnector.adapterDidInitSuccess(adAdapter, adStrategy);
        }
    }

    /**
     * Requires both the local flag and Vungle's own initialized state.
     */
    public boolean isInit() {
        return isInit && Vungle.isInitialized();
    }
}
