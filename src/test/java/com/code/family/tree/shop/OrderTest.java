/*
 * Exercises the shop's checkout, payment, order list and delivery address screens against the shop
 * test server. settle() opens settlement for goods found by keyword, pay() taps a method in the
 * pay popup, and WeChat's reply is played by starting the app's WXPayEntryActivity. Orders, points
 * and backpack tributes are then read back from the server. order() creates orders straight
 * through server calls, so the two My Orders tab pages can be tested on their own; orderPtr()
 * finds each page's list inside the nested fragments. Address tests drive MyAddressActivity and
 * its form, handing each for-result answer back by hand.
 */
package com.code.family.tree.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.MainTabActivity;
import com.code.family.tree.R;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.fragment.PostIdNoFragment;
import com.code.family.tree.util.CacheSpUtil;
import com.code.family.tree.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Settlement, WeChat Pay, points, my orders, delivery addresses. */
public class OrderTest extends ShopTestBase {

    private Activity settleWithAddress(String keyword, int number, boolean buyGongpin) throws Exception {
        // The address is added before settlement opens so that settlement can load it.
        addAddress("李四", "13900000001");
        Activity settle = settle(keyword, number, buyGongpin);
        // The consignee loads after the screen starts, so its name is awaited.
        waitFor(() -> text(settle, R.id.tv_shouhuo_name).equals("收货人：李四"));
        return settle;
    }

    /** pay → the pay-method menu → item (R.id.tvPopMenu1 WeChat, tvPopMenu2 points) */
    private void pay(Activity settle, int item) throws Exception {
        tap(settle.findViewById(R.id.btn_pay));
        // popup(item) finds the menu entry's view; the pay button has to be tapped first to show
        // the menu.
        tap(popup(item));
    }

    /** WeChat hands its answer to the app's WXPayEntryActivity */
    private void wechatAnswers() throws Exception {
        // Running the entry activity is what reports the pay result back to the app.
        start(waitForStarted(WXPayEntryActivity.class));
    }

    @Test
    public void settlementShowsDefaultAddressTotalsAndTheChosenAddress() throws Exception {
        login();
        Activity none = settle("檀香", 1, false);
        tap(none.findViewById(R.id.btn_pay));
        // Without any address, pay stops at a toast and shows no menu.
        assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());

        addAddress("王五", "13900000002");
        Activity settle = settleWithAddress("檀香", 2, false);
        assertEquals("北京市北京市东城区长安街1号", text(settle, R.id.tv_address));
        // Totals grow by 9.90 and 30 points per item: 1 item is 14.90, 2 are 24.80, 3 are 34.70;
        // points go 60 for 2 and 90 for 3.
        assertEquals("￥24.80", text(settle, R.id.tv_totle_money));
        assertEquals("60积分", text(settle, R.id.tv_totle_jifen));
        // The add button raises the count from 2 to 3 and recomputes both totals.
        tap(settle.findViewById(R.id.mainfest_ptrlist_item_add_btn));
        assertEquals("共3件商品", text(settle, R.id.tv_shangpin_gaikuo));
        assertEquals("￥34.70", text(settle, R.id.tv_totle_money));
        assertEquals("90积分", text(settle, R.id.tv_totle_jifen));

        tap(settle.findViewById(R.id.tv_address));
        ShadowActivity.IntentForResult choose = shadowOf(settle).getNextStartedActivityForResult();
        // The isChoiceAddress extra opens the address list as a chooser, so tapping a row returns
        // it instead of editing it.
        assertTrue(choose.intent.hasExtra("isChoiceAddress"));
        Activity addresses = start(choose.intent);
        ListView list = addresses.findViewById(R.id.lv_my_address);
        waitFor(() -> list.getAdapter().getCount() == 2);
        tapRow(list, 1);
        // Picking a row finishes the chooser; its result intent is delivered to settlement by
        // hand.
        assertTrue(addresses.isFinishing());
        shadowOf(settle).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("收货人：李四", text(settle, R.id.tv_shouhuo_name));
        // The phone number is shown with its middle four digits masked.
        assertEquals("139****0001", text(settle, R.id.tv_shoujihao));

        tap(settle.findViewById(R.id.btn_pay));
        assertEquals("微信支付", "" + ((android.widget.TextView) popup(R.id.tvPopMenu1)).getText());
        assertEquals("积分兑换", "" + ((android.widget.TextView) popup(R.id.tvPopMenu2)).getText());
    }

    @Test
    public void wechatPayLeftUnpaidKeepsTheOrderUnpaid() throws Exception {
        login();
        Activity settle = settleWithAddress("檀香", 1, false);
        pay(settle, R.id.tvPopMenu1);
        // With no answer prepared for the test, the WeChat reply is a cancel.
        wechatAnswers();
        waitForToast(" 支付取消");
        // A cancelled payment keeps the settlement screen open.
        assertFalse(settle.isFinishing());
        JSONObject order = orders().get(0);
        assertEquals(0, order.getIntValue("status"));
        // The order already exists before paying: status 0 is unpaid, and paymentWay 1 is WeChat.
        assertEquals(1, order.getIntValue("paymentWay"));
        assertEquals("14.90", order.getBigDecimal("actualPrice").toPlainString());
    }

    @Test
    public void wechatPaidOpensMyOrdersWhereTheNotifiedOrderAwaitsShipping() throws Exception {
        login();
        Activity settle = settleWithAddress("檀香", 1, false);
        // Makes the next pay answer code 0, a success.
        WXAPIFactory.answerNextPayForTest(0);
        pay(settle, R.id.tvPopMenu1);
        wechatAnswers();
        waitForToast("支付成功！");
        assertTrue(settle.isFinishing());
        Intent myOrders = waitForStarted(CommonActivityWithFragment.class);
        // Success opens My Orders through CommonActivityWithFragment, with the fragment class
        // passed under "clas".
        assertEquals(MyOrderTabFragment.class, myOrders.getSerializableExtra("clas"));
        // The app's success alone leaves the order unpaid until the server is notified.
        assertEquals(0, orders().get(0).getIntValue("status"));

        // WeChat Pay's server tells the shop's server of the payment
        server.shop.wxPaid(orders().get(0).getString("prepayId"));
        Activity screen = start(myOrders);
        ListView all = orderList(screen, MyAllOrderFragment.class);
        // After the notice, the order's row button reads 待发货.
        waitFor(() -> rows(all, R.id.tv_ok).contains("待发货"));
        assertEquals(Arrays.asList("待发货"), rows(all, R.id.tv_ok));
    }

    @Test
    public void offeringsPaidByWechatCloseTheBuyingScreensButNotTheMainTabs() throws Exception {
        MainTabActivity main = start(login());
        // A main tab is selected first so that the test can check the tabs outlive the buying
        // screens.
        tap(main.findViewById(R.id.rbtnMsg));
        Activity shop = start(buyOfferings());
        Activity settle = settleWithAddress("檀香", 1, true);
        WXAPIFactory.answerNextPayForTest(0);
        pay(settle, R.id.tvPopMenu1);
        wechatAnswers();
        // Paying for offerings (buyGongpin true) closes both the shop screen and settlement.
        waitFor(shop::isFinishing);
        assertTrue(shop.isFinishing());
        assertTrue(settle.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void pointsPayAsksRealNameAndSendsUnverifiedUsersToVerify() throws Exception {
        login();
        Activity settle = settleWithAddress("檀香", 1, false);
        pay(settle, R.id.tvPopMenu2);
        // Tapped before the real-name status is known, points pay only asks to retry.
        assertEquals("正在查询实名认证状态，请稍后重试！", ShadowToast.getTextOfLatestToast());
        // The status query finishes with the cached flag at 0, meaning unverified.
        waitFor(() -> CacheSpUtil.getIsHasId(app) == 0);
        pay(settle, R.id.tvPopMenu2);
        assertEquals("必须实名认证才能进行积分兑换商品!", confirm());
        // Confirming sends the unverified user to PostIdNoFragment; no order is created.
        assertEquals(PostIdNoFragment.class, waitForStarted(CommonActivityWithFragment.class).getSerializableExtra("clas"));
        assertTrue(orders().isEmpty());
    }

    @Test
    public void pointsPayRefusesTooFewPointsAndPaysOfferingsIntoTheBackpack() throws Exception {
        login();
        // Real-name verification is posted first, so the cached flag becomes 1.
        call("POST", "genealogy/real/name/authentication", "{\"realName\":\"张三\",\"idNumber\":\"110101199003074477\"}");
        Activity shop = start(buyOfferings());
        Activity settle = settleWithAddress("檀香", 4, true);
        pay(settle, R.id.tvPopMenu2);
        waitFor(() -> CacheSpUtil.getIsHasId(app) == 1);
        pay(settle, R.id.tvPopMenu2);
        // 4 items at 30 points each are 120, above the 100 the user has.
        assertEquals("您有100积分，积分不足！", ShadowToast.getTextOfLatestToast());

        // Going down to 3 items makes 90 points, which fits.
        tap(settle.findViewById(R.id.mainfest_ptrlist_item_subtract_btn));
        pay(settle, R.id.tvPopMenu2);
        waitFor(shop::isFinishing);
        assertTrue(shop.isFinishing());
        assertTrue(settle.isFinishing());
        JSONObject order = orders().get(0);
        assertEquals(1, order.getIntValue("status"));
        assertEquals(90, order.getIntValue("actualPrice"));
        JSONObject user = server.findUser("13800138000");
        // 100 − 90 leaves 10 points, and the 3 items go to the backpack as one tribute with
        // quantity 3.
        assertEquals(10, user.getIntValue("points"));
        assertEquals("檀香（一盒）", user.getJSONArray("tributes").getJSONObject(0).getString("goodsName"));
        assertEquals(3, user.getJSONArray("tributes").getJSONObject(0).getIntValue("quantity"));
    }

    private String order(String goods, int paymentWay) throws Exception {
        // paymentWay 1 is WeChat and 2 is points, as the tests below show.
        call("POST", "genealogy/order", "{\"goodsId\":" + goods(goods).getIntValue("id") + ",\"buyNumber\":1,\"paymentWay\":"
                + paymentWay + ",\"consigneeName\":\"李四\",\"consigneePhone\":\"13900000001\",\"consigneeAddress\":\"北京市\"}");
        // Returns the code of the first listed order, which the tests take to be the one just
        // made.
        return orders().get(0).getString("code");
    }

    private Activity myOrders(int showIndex) throws Exception {
        Bundle b = new Bundle();
        b.putString("title", "我的订单");
        // showIndex picks the tab that is shown first: 0 for all orders, 1 for unpaid ones.
        b.putInt("showIndex", showIndex);
        return start(launched(MyOrderTabFragment.class, b));
    }

    private ListView orderList(Activity screen, Class<?> tab) {
        return orderPtr(screen, tab).getRefreshableView();
    }

    /** the order list of a page of the order tabs */
    private PullToRefreshListView orderPtr(Activity screen, Class<?> tab) {
        // Tab pages are children of the screen's fragments, so both levels are searched.
        for (Fragment tabs : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (f.getClass() == tab) {
                    return f.getView().findViewById(R.id.gv_ptr_tushu_order);
                }
            }
        }
        // Thrown when no page of that class has been created yet.
        throw new AssertionError(tab + " not shown");
    }

    /** taps a button (R.id.tv_cancel / tv_ok) of the order's row */
    private void tapOrder(ListView list, String code, int button) throws Exception {
        List<String> codes = rows(list, R.id.tv_order);
        // The row is found by its order-number text; the header count turns the index into an
        // adapter position.
        int row = codes.indexOf("订单号：" + code) + list.getHeaderViewsCount();
        // A fresh row view is bound by getView and its button tapped, which relies on listeners
        // set while binding.
        tap(list.getAdapter().getView(row, null, list).findViewById(button));
    }

    @Test
    public void myOrdersShowBothTabsCancelUnpaidAndConfirmReceiptOfShipped() throws Exception {
        login();
        String shipped = order("黄纸元宝", 2);
        // The points order is paid and then shipped, so it awaits receipt; the WeChat order made
        // next stays unpaid and is listed first.
        call("POST", "pay/points", "orderCode=" + shipped);
        server.shop.ship(orders().get(0).getIntValue("id"));
        String unpaid = order("檀香", 1);
        Activity screen = myOrders(0);
        ListView all = orderList(screen, MyAllOrderFragment.class), noPay = orderList(screen, MyNoPayOrderFragment.class);
        waitFor(() -> rows(all, R.id.tv_ok).size() == 2 && rows(noPay, R.id.tv_ok).size() == 1);
        assertEquals(Arrays.asList("立即支付", "确认收货"), rows(all, R.id.tv_ok));
        // WeChat orders show money, and points orders show the points price.
        assertEquals(Arrays.asList("￥14.90", "积分换购：15.0"), rows(all, R.id.tv_money_sum));

        tapOrder(all, unpaid, R.id.tv_cancel);
        assertEquals("是否取消此订单", confirm());
        waitForToast("操作成功!");
        // Cancelling moves the order out of the unpaid tab and marks it 交易完毕 in the all tab.
        waitFor(() -> rows(noPay, R.id.tv_ok).isEmpty() && rows(all, R.id.tv_ok).contains("交易完毕"));
        // the shipped order's row, reused for the cancelled one
        View row = all.getAdapter().getView(all.getHeaderViewsCount() + 1, null, all);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_wuliu_no).getVisibility());
        all.getAdapter().getView(all.getHeaderViewsCount(), row, all);
        // Rebinding the shipped row's view for the cancelled order hides the logistics number
        // again, so reused views do not keep it.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_wuliu_no).getVisibility());
        tapOrder(all, shipped, R.id.tv_ok);
        waitFor(() -> rows(all, R.id.tv_ok).contains("已完成"));
        // Confirming receipt turns the shipped order to 已完成.
        assertEquals(Arrays.asList("交易完毕", "已完成"), rows(all, R.id.tv_ok));
    }

    @Test
    public void aFullFirstPageOfOrdersOffersTheNextPage() throws Exception {
        login();
        for (int i = 0; i < 21; i++) {
            order("檀香", 1);
        }
        Activity screen = myOrders(0);
        waitFor(() -> rows(orderList(screen, MyAllOrderFragment.class), R.id.tv_ok).size() == 20);
        // 21 orders fill the first page of 20, so pull-up stays open for the next page.
        assertEquals(PullToRefreshBase.Mode.BOTH, orderPtr(screen, MyAllOrderFragment.class).getMode());
    }

    @Test
    public void unpaidOrdersPaidAgainWithPointsOrWechat() throws Exception {
        login();
        String byPoints = order("黄纸元宝", 2), byWechat = order("檀香", 1);
        Activity screen = myOrders(1);
        ListView noPay = orderList(screen, MyNoPayOrderFragment.class);
        waitFor(() -> rows(noPay, R.id.tv_ok).size() == 2);
        tapOrder(noPay, byPoints, R.id.tv_ok);
        waitForToast("支付成功！");
        waitFor(() -> rows(noPay, R.id.tv_ok).size() == 1);
        // Points pay spends 15 of the user's 100 points, leaving 85.
        assertEquals(85, server.findUser("13800138000").getIntValue("points"));

        tapOrder(noPay, byWechat, R.id.tv_ok);
        wechatAnswers();
        waitForToast(" 支付取消");
        // The cancelled WeChat order, listed first, stays 0; the points order is 1.
        assertEquals(Arrays.asList(0, 1), Arrays.asList(orders().get(0).getIntValue("status"), orders().get(1).getIntValue("status")));
    }

    @Test
    public void addressIsAddedOnlyWhenComplete() throws Exception {
        login();
        Activity list = start(new Intent(app, MyAddressActivity.class));
        // An empty address list is reported by toast.
        waitForToast("暂无收货地址，请添加");
        tap(list.findViewById(R.id.ll_add_address));
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        Activity form = start(add.intent);
        tap(form.findViewById(R.id.btn_save));
        assertEquals("请输入收货人姓名！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_name, "赵六");
        tap(form.findViewById(R.id.btn_save));
        // Checks run in the order name, phone, region, detail; only then is the phone's format
        // checked.
        assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_phone, "1390000");
        tap(form.findViewById(R.id.btn_save));
        assertEquals("请选择所在地区！", ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.tv_region));
        // Confirming the region picker fills in the region.
        confirm();
        tap(form.findViewById(R.id.btn_save));
        assertEquals("请输入详细地址！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_address, "人民路8号");
        tap(form.findViewById(R.id.btn_save));
        // The short number passes the presence check but fails the format check, which reports by
        // awaited toast.
        waitForToast("手机号格式不正确");
        type(form, R.id.et_phone, "13900000003");
        tap(form.findViewById(R.id.btn_save));
        waitForToast("保存成功！");
        assertTrue(form.isFinishing());

        // The form's result code is passed back so that the list reloads.
        shadowOf(list).receiveResult(add.intent, shadowOf(form).getResultCode(), null);
        ListView rows = list.findViewById(R.id.lv_my_address);
        waitFor(() -> rows(rows, R.id.tv_item_me_address_title).size() == 1);
        assertEquals("13900000003", rows(rows, R.id.tv_item_me_address_phone_value).get(0));
        assertTrue(rows(rows, R.id.tv_item_me_address_detail).get(0).endsWith("人民路8号"));
    }

    @Test
    public void addressIsEditedMadeDefaultAndDeleted() throws Exception {
        login();
        addAddress("李四", "13900000001");
        addAddress("王五", "13900000002");
        Activity list = start(new Intent(app, MyAddressActivity.class));
        ListView rows = list.findViewById(R.id.lv_my_address);
        waitFor(() -> rows(rows, R.id.tv_item_me_address_title).size() == 2);
        // Row 1 is 王五, the second address added.
        tap(rows.getAdapter().getView(1, null, rows).findViewById(R.id.btn_edit));
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        Activity form = start(edit.intent);
        assertEquals("王五", text(form, R.id.et_name));
        type(form, R.id.et_name, "王小五");
        tap(form.findViewById(R.id.cb_is_default));
        tap(form.findViewById(R.id.btn_save));
        waitForToast("保存成功！");
        shadowOf(list).receiveResult(edit.intent, shadowOf(form).getResultCode(), null);
        waitFor(() -> rows(rows, R.id.tv_item_me_address_title).contains("王小五"));
        List<Object> defaults = Arrays.asList(((android.widget.CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.cb_is_default)).isChecked(),
                ((android.widget.CheckBox) rows.getAdapter().getView(1, null, rows).findViewById(R.id.cb_is_default)).isChecked());
        // After the edit marks it default, only row 1 is checked.
        assertEquals(Arrays.asList(false, true), defaults);

        for (String left : new String[]{"王小五", null}) {
            // Each pass deletes row 0, first 李四 and then 王小五, waiting for the count to drop to 1
            // and then to 0.
            tap(rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_del));
            assertEquals("是否删除此收货地址", confirm());
            waitFor(() -> rows.getAdapter().getCount() == (left == null ? 0 : 1));
            assertEquals(left == null ? Arrays.asList() : Arrays.asList(left), rows(rows, R.id.tv_item_me_address_title));
        }
        // Removing the last address brings back the empty-list toast.
        waitForToast("暂无收货地址，请添加");
    }
}
