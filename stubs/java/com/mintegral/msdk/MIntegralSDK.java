// Stand-in for the Mintegral SDK core (com.mintegral.msdk.MIntegralSDK): keeps the app ids and privacy setting it is
// given; there is no ad server behind it.
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {

    private final Map<String, Integer> privateInfo = new HashMap<>();
    private Map<String, String> configuration;
    private Context context;

    public void setUserPrivateInfoType(Context context, String key, int status) {
        privateInfo.put(key, status);
    }

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        this.configuration = configuration;
        this.context = context.getApplicationContext();
    }
}
