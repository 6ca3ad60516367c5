// Stand-in for the Mintegral SDK core (com.mintegral.msdk.MIntegralSDK): makes the configuration map of the app ids;
// there is no ad server behind it, so init and the privacy setting change nothing.
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {

    public void setUserPrivateInfoType(Context context, String key, int status) {
    }

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
    }
}
