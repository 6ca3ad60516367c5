/*
 * Supplies the status-0 variant of the order list. Its request URLs and parameters both carry
 * status 0, and its refresh hook posts an event so another tab can react.
 */
package com.code.family.tree.shop;

import com.code.family.tree.eventbean.BookOrderTab1Refresh;
import com.code.family.tree.http.UrlConfig;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MyNoPayOrderFragment extends OrderBaseFragment {

    @Override
    protected void initContainerView() {
        super.initContainerView();
    }

    @Override
    protected String getUrl(long userid, int reqType) {
        // For reqType 1, the second format argument is the number of items already loaded. For
        // example, 35 loaded items give "35", and an empty list falls back to 20. Other request
        // types always ask for 20.
        if (reqType == 1) {
            return String.format(UrlConfig.getInstances().API_GET_ORDER(), String.valueOf(userid), currentDatas.size() == 0 ? String.valueOf(20) : String.valueOf(currentDatas.size())) + "&status=0";
        } else {
            return String.format(UrlConfig.getInstances().API_GET_ORDER(), String.valueOf(userid), String.valueOf(20)) + "&status=0";
        }
    }

    @Override
    HashMap<String, String> getParments() {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "0");
        return params;
    }

    @Override
    void doRefrshOtherTabView() {
        // Only subscribers registered on the default EventBus for BookOrderTab1Refresh receive
        // this.
        EventBus.getDefault().post(new BookOrderTab1Refresh());
    }
}
