/*
 * Wraps one-time setup of the Mintegral SDK behind a lazily created shared instance. initializeSdk
 * gets the SDK from its factory, passes the personal-information consent flag, builds the
 * configuration map from the strategy's app id and key, starts the SDK and reports the outcome to
 * the connector. isInit then tells whether that setup has completed.
 */
package com.sigmob.Mintegral;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.sigmob.sdk.common.Constants;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

import java.util.Map;

public class MintegralVideoProxy {

    private volatile  boolean isInit = false;
    private static MintegralVideoProxy mInstance = null;
    private MIntegralSDK sdk = null;
    public static MintegralVideoProxy getInstance() {
        if (mInstance == null) {
            synchronized (MintegralVideoProxy.class) {
                if (mInstance == null) {
                    mInstance = new MintegralVideoProxy();

                }
            }
        }
        return mInstance;
    }

    /**
     * Synchronized, so two adapters cannot run setup at once. A null context reports failure and
     * leaves isInit false, so a later call with a context can still succeed. Once isInit is true,
     * further calls return without calling the connector.
     */
    protected synchronized void initializeSdk(Context context, ADStrategy adStrategy, WindAdConnector windAdConnector, WindAdAdapter adAdapter){
        //初始化
        if(isInit == false){
            if(context != null) {
                sdk = MIntegralSDKFactory.getMIntegralSDK();
                // The consent value is 1 when the shared WindAds settings allow collecting
                // personal information and 0 otherwise, and it is set before init runs.
                if (WindAds.sharedAds().canCollectPersonalInformation()) {
                    sdk.setUserPrivateInfoType(context, "authority_all_info", 1);
                } else {
                    sdk.setUserPrivateInfoType(context, "authority_all_info", 0);
                }
                String appId = adStrategy.getAppId();
                String appKey = adStrategy.getAppKey();

                Map<String, String> map = sdk.getMTGConfigurationMap(appId, appKey);

                // When Constants.IS_MOCK is true, the map built from the strategy is replaced by
                // one built from fixed mock credentials.
                if (Constants.IS_MOCK.booleanValue()) {
                    map = sdk.getMTGConfigurationMap("YOUR_MOCK_APP_ID","YOUR_MOCK_APP_KEY");
                }

                sdk.init(map, context);

                if (windAdConnector != null) {
                    windAdConnector.adapterDidInitSuccess(adAdapter, adStrategy);
                }
                isInit = true;
            }else{
                if (windAdConnector != null) {
                    windAdConnector.adapterDidInitFail(adAdapter, adStrategy,new WindAdAdapterError(0,"Mintegral init need context"));
                }
            }

        }

    }

    /**
     * True only after a successful init that also set the SDK reference.
     */
    public boolean isInit() {
        return isInit && sdk != null  ;
    }
}
