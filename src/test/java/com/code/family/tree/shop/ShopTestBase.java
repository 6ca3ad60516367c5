/*
 * Helpers shared by the shop tests. Server lookups fetch goods and orders or add an address, and
 * intent builders open shop screens with the extras the app passes. Readers turn the rows of a
 * list into their texts.
 */
package com.code.family.tree.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.AppTestBase;
import com.code.family.tree.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Shop tests: screens started as the app starts them, the server called as its other clients call it. */
public abstract class ShopTestBase extends AppTestBase {

    /**
     * Returns the first row of a keyword search, so the keyword must match at least one goods. The
     * keyword is URL-encoded as UTF-8 so that Chinese text and & reach the server intact.
     */
    protected JSONObject goods(String keyword) throws IOException {
        return call("GET", "genealogy/goods/list/app?keyword=" + java.net.URLEncoder.encode(keyword, "UTF-8"), null).getJSONObject("data").getJSONArray("rows").getJSONObject(0);
    }

    /**
     * Reads only the first page, which holds up to 20 personal orders.
     */
    protected List<JSONObject> orders() throws IOException {
        return call("GET", "genealogy/order/list/personal?pageNum=1&pageSize=20", null).getJSONObject("data")
                .getJSONArray("rows").toJavaList(JSONObject.class);
    }

    protected void addAddress(String name, String phone) throws IOException {
        call("POST", "genealogy/address/add", "{\"name\":\"" + name + "\",\"phone\":\"" + phone
                + "\",\"provinceName\":\"北京市\",\"cityName\":\"北京市\",\"countyName\":\"东城区\",\"address\":\"长安街1号\"}");
    }

    /** "购买商品", as a hall or the score page opens the shop */
    protected Intent buyOfferings() {
        // The buyGongpin flag set here is the one the settlement intent later carries back.
        Bundle b = new Bundle();
        b.putBoolean("buyGongpin", true);
        b.putString("title", "购买商品");
        return launched(com.code.family.tree.ShopTabV2Fragment.class, b);
    }

    /** the settlement screen as the goods detail's "立即购买" opens it */
    protected Activity settle(String keyword, int number, boolean buyGongpin) throws Exception {
        // The goods JSON is fetched by keyword, so the settlement screen gets the server's current
        // record of that goods.
        Bundle b = new Bundle();
        b.putString("title", "订单详情");
        b.putInt("totleSum", number);
        b.putString("currentTushu", goods(keyword).toJSONString());
        b.putBoolean("buyGongpin", buyGongpin);
        return start(launched(GoodsOrderJiesuanFragment.class, b));
    }

    protected View popup(int id) {
        return popup().findViewById(id);
    }

    /** the texts of this view id in the rows of a list */
    protected static List<String> rows(ListView list, int id) {
        // Each row is bound with no recycled view, so every adapter item is read, not only the
        // visible ones. Rows without a TextView under this id are skipped, and a list with no
        // adapter gives an empty list.
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row.findViewById(id) instanceof TextView) {
                texts.add(((TextView) row.findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    protected static List<String> goodsShown(View screen) {
        // A screen whose goods list is not inflated yet gives an empty list rather than failing,
        // so wait conditions can be checked from the start.
        return screen.findViewById(R.id.ptr_listview) == null ? new ArrayList<>() : rows(ptrList(screen), R.id.tv_name);
    }
}
