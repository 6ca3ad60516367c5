/*
 * Drives the shop screens end to end. Each test logs in, starts a screen from an intent built by
 * the base class, and waits until the goods list has the expected rows. It then taps, types or
 * selects tabs, and reads back list rows, popup fields or started intents. The category tree comes
 * from the server unless a test caches its own copy, and that has to happen before the shop screen
 * starts. Row texts are read through rows and goodsShown, which bind every adapter row afresh, so
 * assertions see the adapter's current data rather than what is on screen.
 */
package com.code.family.tree.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.MainTabActivity;
import com.code.family.tree.R;
import com.code.family.tree.ShopTabFragment;
import com.code.family.tree.TabShopFragment;
import com.code.family.tree.bean.resp.RespShopType;
import com.code.family.tree.bean.resp.ShopResp;
import com.code.family.tree.util.CacheSpUtil;
import com.google.android.material.tabs.TabLayout;
import com.ms.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Shop home, goods of a category, goods detail, the shop screens nothing opens. */
public class ShopTest extends ShopTestBase {

    /**
     * Opening the shop tab from the main screen should show two top categories as tabs, the first
     * category's four sub-categories on the left, and the goods of the first sub-category;
     * choosing another sub-category or tab reloads both lists.
     */
    @Test
    public void shopTabShowsCategoriesAndTheChosenSubCategorysGoods() throws Exception {
        MainTabActivity main = start(login());
        tap(main.findViewById(R.id.rbtnMsg));
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Goods arrive after the screen opens, so the test waits for the first sub-category's two
        // rows before reading the tab titles.
        waitFor(() -> goodsShown(main.getWindow().getDecorView()).size() == 2);
        assertEquals("祭祀供品", tabs.getTabAt(0).getText());
        assertEquals("家谱图书", tabs.getTabAt(1).getText());
        ListView left = main.findViewById(R.id.listview);
        assertEquals(Arrays.asList("香烛", "纸钱", "鲜花", "果品"), rows(left, R.id.tv_name));
        assertEquals(Arrays.asList("檀香（一盒）", "红蜡烛（一对）"), goodsShown(main.getWindow().getDecorView()));

        tapRow(left, 2);
        // getView is given no recycled row, so the selected flag must come from the adapter's
        // remembered choice: the tapped third row is selected and the first no longer is.
        assertTrue(left.getAdapter().getView(2, null, left).findViewById(R.id.tv_name).isSelected());
        assertFalse(left.getAdapter().getView(0, null, left).findViewById(R.id.tv_name).isSelected());
        waitFor(() -> goodsShown(main.getWindow().getDecorView()).contains("白菊花"));
        assertEquals(Arrays.asList("白菊花", "百合花"), goodsShown(main.getWindow().getDecorView()));

        tabs.getTabAt(1).select();
        // The sub-category list is rebuilt as soon as the tab is selected, while its goods still
        // load, hence the wait that follows.
        assertEquals(Arrays.asList("古籍", "族谱"), rows(left, R.id.tv_name));
        waitFor(() -> goodsShown(main.getWindow().getDecorView()).contains("《论语》线装本"));
        assertEquals(Collections.singletonList("《论语》线装本"), goodsShown(main.getWindow().getDecorView()));
    }

    /**
     * A search from the shop's search box narrows the goods list; a search with no match empties
     * it and reveals the list's empty view.
     */
    @Test
    public void searchShowsMatchingGoodsAndEmptyViewWhenNoneMatch() throws Exception {
        login();
        Activity shop = start(buyOfferings());
        View screen = shop.getWindow().getDecorView();
        waitFor(() -> goodsShown(screen).size() == 2);
        EditText input = shop.findViewById(R.id.et_input);
        input.setText("蜡烛");
        // The search runs on the keyboard's search action, not on text changes, so setText alone
        // leaves the list as it is.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> goodsShown(screen).size() == 1);
        assertEquals(Collections.singletonList("红蜡烛（一对）"), goodsShown(screen));
        // A keyword joining two goods names with & is expected to match nothing.
        input.setText("檀香&蜡烛");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> goodsShown(screen).isEmpty());
        assertEquals(Collections.emptyList(), goodsShown(screen));

        input.setText("玉器");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Fetched here so that, once the rows are gone, this same list can be checked for its
        // empty view.
        ListView list = ptrList(screen);
        waitFor(() -> goodsShown(screen).isEmpty());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }

    /**
     * Opening the first offering shows its title, points and postage and lets the user step
     * through its pictures; buying then opens settlement with the chosen quantity.
     */
    @Test
    public void goodsDetailStepsPicturesAndBuysTheChosenQuantity() throws Exception {
        login();
        Activity shop = start(buyOfferings());
        waitFor(() -> goodsShown(shop.getWindow().getDecorView()).size() == 2);
        tapRow(ptrList(shop.getWindow().getDecorView()), 0);
        // Tapping a row only records the started intent, so the detail screen is started from it
        // here.
        Activity detail = start(nextStarted());
        assertEquals("檀香（一盒）", text(detail, R.id.tv_book_title));
        assertEquals("30积分", text(detail, R.id.tv_jifen_need));
        assertEquals("￥5.0", text(detail, R.id.tv_postfee));
        ViewPager pictures = (ViewPager) ((Banner) detail.findViewById(R.id.banner_pic_detail)).getChildAt(0);
        assertEquals(2, pictures.getAdapter().getCount());
        // With two pictures, next moves from 0 to 1, next again wraps to 0, and previous from 0
        // wraps back to 1.
        tap(detail.findViewById(R.id.tv_next));
        assertEquals(1, pictures.getCurrentItem());
        tap(detail.findViewById(R.id.tv_next));
        assertEquals(0, pictures.getCurrentItem());
        tap(detail.findViewById(R.id.tv_pre));
        assertEquals(1, pictures.getCurrentItem());

        tap(detail.findViewById(R.id.btn_buy));
        // One tap on the popup's add button raises the quantity to 2 before the order is placed.
        tap(popup(R.id.mainfest_ptrlist_item_add_btn));
        assertEquals("2", ((EditText) popup(R.id.mainfest_ptrlist_item_number_edit)).getText().toString());
        tap(popup(R.id.apkol_add_to_list_btn));
        // Settlement opens in a generic host activity. Its extras name the fragment to show and
        // carry the quantity, the offerings flag and the chosen goods as JSON; id 101 is the first
        // row's id.
        Intent settle = waitForStarted(com.code.family.tree.comm.CommonActivityWithFragment.class);
        assertEquals(GoodsOrderJiesuanFragment.class, settle.getSerializableExtra("clas"));
        assertEquals(2, settle.getIntExtra("totleSum", 0));
        assertTrue(settle.getBooleanExtra("buyGongpin", false));
        assertEquals(101, JSON.parseObject(settle.getStringExtra("currentTushu"), ShopResp.DataBean.RowsBean.class).getId());
    }

    /**
     * Neither screen is opened from anywhere in the app, so both are started directly with a
     * title; they read the category tree from the cache, which is therefore saved first.
     */
    @Test
    public void shopScreensNothingOpensShowTheirGoods() throws Exception {
        login();
        // the categories SplashActivity caches at start
        CacheSpUtil.saveGoodTypes(app, JSON.toJavaObject(call("GET", "genealogy/category/tree", null), RespShopType.class));
        Bundle title = new Bundle();
        title.putString("title", "商城");
        Activity pager = start(launched(ShopTabFragment.class, title));
        assertEquals(2, ((TabLayout) pager.findViewById(R.id.tabLayout)).getTabCount());
        // The tabbed screen shows seven goods across its two categories, 寿桃 among them; the other
        // screen shows all nine goods at once.
        waitFor(() -> goodsShown(pager.getWindow().getDecorView()).size() == 7);
        assertTrue(goodsShown(pager.getWindow().getDecorView()).contains("寿桃"));

        Activity all = start(launched(TabShopFragment.class, title));
        waitFor(() -> goodsShown(all.getWindow().getDecorView()).size() == 9);
        assertEquals(9, goodsShown(all.getWindow().getDecorView()).size());
        EditText input = all.findViewById(R.id.et_input);
        // As in the search test, a keyword with & empties this screen's list too.
        input.setText("寿桃&檀香");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> goodsShown(all.getWindow().getDecorView()).isEmpty());
        assertEquals(Collections.emptyList(), goodsShown(all.getWindow().getDecorView()));
    }

    /**
     * Choosing the tab of a cached top category that has no sub-categories must show the format
     * error toast and clear the left list, so the previous category's rows cannot be tapped.
     */
    @Test
    public void aCategoryWithoutSubCategoriesLeavesNoOldSubCategoryToTap() throws Exception {
        login();
        RespShopType types = JSON.toJavaObject(call("GET", "genealogy/category/tree", null), RespShopType.class);
        // A new DataBean with only id and name set has no sub-category list, which is the case
        // under test.
        RespShopType.DataBean empty = new RespShopType.DataBean();
        empty.setId(3);
        empty.setName("文房");
        types.getData().add(empty);
        // Saved before the shop starts, because the shop builds its tabs from the cache.
        CacheSpUtil.saveGoodTypes(app, types);
        Activity shop = start(buyOfferings());
        ListView left = shop.findViewById(R.id.listview);
        // Before the empty category is chosen, the first category still shows its four
        // sub-categories.
        assertEquals(4, rows(left, R.id.tv_name).size());
        ((TabLayout) shop.findViewById(R.id.tabLayout)).getTabAt(2).select();
        assertEquals("数据格式异常！", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), rows(left, R.id.tv_name));
    }
}
