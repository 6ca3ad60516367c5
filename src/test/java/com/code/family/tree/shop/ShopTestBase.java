package com.code.family.tree.shop;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.AppTestBase;
import com.code.family.tree.R;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.util.CacheSpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Shop tests: screens started as the app starts them, the server called as its other clients call it. */
public abstract class ShopTestBase extends AppTestBase {

    /** a call to the server with the logged-in app's token (the back office, WeChat Pay's server, checks) */
    protected JSONObject call(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", CacheSpUtil.getCacheUserToken(app));
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    protected JSONObject goods(String keyword) throws IOException {
        return call("GET", "genealogy/goods/list/app?keyword=" + java.net.URLEncoder.encode(keyword, "UTF-8"), null).getJSONObject("data").getJSONArray("rows").getJSONObject(0);
    }

    protected List<JSONObject> orders() throws IOException {
        return call("GET", "genealogy/order/list/personal?pageNum=1&pageSize=20", null).getJSONObject("data")
                .getJSONArray("rows").toJavaList(JSONObject.class);
    }

    protected void addAddress(String name, String phone) throws IOException {
        call("POST", "genealogy/address/add", "{\"name\":\"" + name + "\",\"phone\":\"" + phone
                + "\",\"provinceName\":\"北京市\",\"cityName\":\"北京市\",\"countyName\":\"东城区\",\"address\":\"长安街1号\"}");
    }

    /** the intent CommonActivityWithFragment.launch sends for this fragment */
    protected Intent launched(Class<?> fragment, Bundle extras) {
        return new Intent(app, CommonActivityWithFragment.class).putExtra("clas", fragment).putExtras(extras);
    }

    /** "购买商品", as a hall or the score page opens the shop */
    protected Intent buyOfferings() {
        Bundle b = new Bundle();
        b.putBoolean("buyGongpin", true);
        b.putString("title", "购买商品");
        return launched(com.code.family.tree.ShopTabV2Fragment.class, b);
    }

    /** the settlement screen as the goods detail's "立即购买" opens it */
    protected Activity settle(String keyword, int number, boolean buyGongpin) throws Exception {
        Bundle b = new Bundle();
        b.putString("title", "订单详情");
        b.putInt("totleSum", number);
        b.putString("currentTushu", goods(keyword).toJSONString());
        b.putBoolean("buyGongpin", buyGongpin);
        return start(launched(GoodsOrderJiesuanFragment.class, b));
    }

    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) throws Exception {
        assertNotNull(intent);
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    protected static android.os.Looper getMainLooper() {
        return android.os.Looper.getMainLooper();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected View popup(int id) {
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** taps the positive button of the dialog on screen; returns its message */
    protected String confirm() throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        String msg = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        tap(d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE));
        return msg;
    }

    protected void tapItem(ListView list, int position) throws InterruptedException {
        Thread.sleep(550);
        list.performItemClick(null, position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** the texts of this view id in the rows of a list */
    protected static List<String> rows(ListView list, int id) {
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
        PullToRefreshListView list = screen.findViewById(R.id.ptr_listview);
        return list == null ? new ArrayList<>() : rows(list.getRefreshableView(), R.id.tv_name);
    }

    /** the start of the screen the app opened next, waiting for it */
    protected Intent waitForStarted(Class<?> screen) throws InterruptedException {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = nextStarted();
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
