// Stand-in for the Sigmob SDK's server strategy (com.sigmob.sdk.common.models.ADStrategy): which adapter class serves
// a placement, with the network's ids and options.
package com.sigmob.sdk.common.models;

import java.util.HashMap;
import java.util.Map;

public class ADStrategy {

    private String adapterClass;
    private String appId;
    private String appKey;
    private String placement_id;
    private Map<String, Object> options;

    public ADStrategy(String adapterClass, String appId, String appKey, String placement_id, Map<String, Object> options) {
        this.adapterClass = adapterClass;
        this.appId = appId;
        this.appKey = appKey;
        this.placement_id = placement_id;
        this.options = options != null ? options : new HashMap<String, Object>();
    }

    public String getAdapterClass() {
        return adapterClass;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPlacement_id() {
        return placement_id;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    /** No strategy here asks for the extra close callback. */
    public boolean isExtraCloseCallBack() {
        return false;
    }
}
