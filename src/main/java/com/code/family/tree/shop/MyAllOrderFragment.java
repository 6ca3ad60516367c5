/*
 * Order tab with no filter: its parameter map is empty. When asked to refresh the other tabs, it
 * posts a BookOrderTab2Refresh event on the default EventBus.
 */
package com.code.family.tree.shop;

import com.code.family.tree.eventbean.BookOrderTab2Refresh;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 全部订单
 */
public class MyAllOrderFragment extends OrderBaseFragment {

    @Override
    HashMap<String, String> getParments() {
        return new HashMap<>();
    }

    @Override
    void doRefrshOtherTabView() {
        EventBus.getDefault().post(new BookOrderTab2Refresh());
    }
}
