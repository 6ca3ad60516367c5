/*
 * Exercises the memorial-hall screens under Robolectric against the in-process test server: the
 * hall tab's filters and search, the detail screen with worship and its "more" menu, the message
 * board, the create and edit forms with their checks and cover upload, deletion, the offerings
 * backpack and the home tab's recommendations. Tests seed data through server.halls and through
 * call() to the server's API, drive the UI with taps, then assert both what the screens show and
 * what the server stored. Helpers find a shown fragment, read hall or offering names from a list,
 * answer input dialogs and pop-up menus, and return a generated picture as the gallery's result.
 */
package com.code.family.tree.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.AppTestBase;
import com.code.family.tree.R;
import com.code.family.tree.ShopTabV2Fragment;
import com.code.family.tree.TabPersonalFragment;
import com.code.family.tree.bean.HallBean;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.culture.FTXSWHListActivity;
import com.code.family.tree.culture.SurnameCulture;
import com.code.family.tree.fragment.IndexHallList2Fragment;
import com.code.family.tree.fragment.MyGongpinFragment;
import com.code.family.tree.hall.bbs.HallBbsListActivity;
import com.code.family.tree.widget.DialogTipOkInput;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Memorial halls: list, detail and worship, message board, create, edit and delete, backpack, recommended halls. */
public class HallTest extends AppTestBase {

    /** the hall tab lists the surname's halls, then "我的祠堂", another surname through the surname picker, a name search */
    @Test
    public void hallTabListsSurnameMineOtherSurnameAndSearch() throws Exception {
        // login returns the main screen's intent unstarted, so the halls added next already exist
        // when the main screen loads its list.
        Intent mainIntent = login();
        addHall("张家祠", true);
        addHall("张私祠", false);
        Activity main = start(mainIntent);
        tap(main.findViewById(R.id.rbtnContacts));
        View tab = fragment(main, HallListFragment.class).getView();
        // Three names: the two halls the server already has plus the public 张家祠; the private 张私祠
        // is absent under the default filter.
        waitFor(() -> names(tab).size() == 3);
        assertEquals(Arrays.asList("炎黄祠堂", "张氏默认祠堂", "张家祠"), names(tab));

        Spinner filter = tab.findViewById(R.id.sp_filter_type);
        // Filter 1 also shows the private hall, which makes four.
        select(filter, 1);
        waitFor(() -> names(tab).size() == 4);
        assertEquals(Arrays.asList("炎黄祠堂", "张氏默认祠堂", "张家祠", "张私祠"), names(tab));

        // Filter 2 does not filter in place; it launches the surname picker with page_type 1.
        select(filter, 2);
        Intent picker = nextStarted();
        assertEquals(FTXSWHListActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("page_type", 0));
        SurnameCulture li = new SurnameCulture();
        li.setSurname("李");
        // The picker's answer comes back with result code 2 and the chosen SurnameCulture under
        // "data"; the list then holds 炎黄祠堂 and 李氏默认祠堂, and none of 张's halls.
        shadowOf(main).receiveResult(picker, 2, new Intent().putExtra("data", li));
        waitFor(() -> names(tab).contains("李氏默认祠堂"));
        assertEquals(Arrays.asList("炎黄祠堂", "李氏默认祠堂"), names(tab));

        // Returning to filter 0 reloads 张's halls before the search is tried.
        select(filter, 0);
        waitFor(() -> names(tab).contains("张家祠"));
        EditText search = tab.findViewById(R.id.et_input);
        search.setText("家祠");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(tab).size() == 1);
        assertEquals(Arrays.asList("张家祠"), names(tab));
        // A query containing "&" matches no hall name, so the list ends up empty.
        search.setText("家祠&私祠");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(tab).isEmpty());
        assertEquals(Arrays.asList(), names(tab));
    }

    /** visit, top picture, counts; worship with an offering from the backpack; the shop for none; the "more" menu */
    @Test
    public void hallDetailWorshipsWithBackpackOfferingOpensShopAndMoreMenu() throws Exception {
        Intent mainIntent = login();
        // Seeds the backpack of user 1 before any screen loads; the detail then reads 上香2 and 献花1,
        // and 烧纸0 because no paper is held.
        server.halls.addToBackpack(1, 101, 2);
        server.halls.addToBackpack(1, 104, 1);
        Activity main = start(mainIntent);
        tap(main.findViewById(R.id.rbtnContacts));
        View tab = fragment(main, HallListFragment.class).getView();
        // No halls are added here, so the tab shows only the server's two halls.
        waitFor(() -> names(tab).size() == 2);
        tapRow(ptrList(tab), 0);
        Intent detailIntent = nextStarted();
        // The detail is a fragment hosted by CommonActivityWithFragment, whose class travels as
        // the serializable extra "clas".
        assertEquals(HallDetailFragment.class, detailIntent.getSerializableExtra("clas"));
        Activity detail = start(detailIntent);
        TextView xiang = detail.findViewById(R.id.btn_shangxiang);
        waitFor(() -> "上香2".equals(xiang.getText().toString()));
        assertEquals("献花1", ((TextView) detail.findViewById(R.id.btn_flower)).getText().toString());
        assertEquals("烧纸0", ((TextView) detail.findViewById(R.id.btn_shaozhi)).getText().toString());
        assertTrue(ShadowToast.showedToast("什么也没有，请去祭拜吧！"));
        assertEquals(R.drawable.tu_001, shadowOf(((ImageView) detail.findViewById(R.id.iv_top_pic)).getDrawable()).getCreatedFromResId());
        // Opening the detail must raise the hall's visit count on the server from 0 to 1.
        waitFor(() -> server.halls.findHall("炎黄祠堂").getIntValue("visit") == 1);
        assertEquals(1, server.halls.findHall("炎黄祠堂").getIntValue("visit"));

        // With incense held, the tap does not spend it directly: it opens the backpack in pick
        // mode, pageType 2.
        tap(xiang);
        Intent pick = nextStarted();
        assertEquals(MyGongpinFragment.class, pick.getSerializableExtra("clas"));
        assertEquals(2, pick.getIntExtra("pageType", 0));
        Activity backpack = start(pick);
        View lines = backpack.findViewById(android.R.id.content);
        waitFor(() -> names(lines).size() == 2);
        tapRow(ptrList(lines), names(lines).indexOf("檀香（一盒）"));
        // Picking a row finishes the backpack; confirm() answers the question that follows and
        // returns its message.
        assertTrue(backpack.isFinishing());
        assertEquals("是否要使用供品檀香（一盒）？", confirm());
        waitForToast("使用成功！");
        // The incense count drops from 2 to 1 and the incense view is shown.
        waitFor(() -> "上香1".equals(xiang.getText().toString()));
        assertEquals("上香1", xiang.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.giv_xiang).getVisibility());
        // The server records the use against this hall: one 檀香（一盒）.
        List<JSONObject> used = server.halls.usedIn(server.halls.findHall("炎黄祠堂").getIntValue("id"));
        assertEquals("檀香（一盒）", used.get(0).getString("goodsName"));
        assertEquals(1, used.get(0).getIntValue("quantity"));

        // With no paper held, the tap toasts and opens the shop with buyGongpin set.
        tap(detail.findViewById(R.id.btn_shaozhi));
        assertEquals("您还没有纸，请去购买！", ShadowToast.getTextOfLatestToast());
        Intent shop = nextStarted();
        assertEquals(ShopTabV2Fragment.class, shop.getSerializableExtra("clas"));
        assertTrue(shop.getBooleanExtra("buyGongpin", false));

        // Menu item "jiaxun" shows the hall's instruction in a dialog titled 家训; "liuyan" opens
        // the board with the hall as JSON in "data"; "gongpin" opens the backpack without
        // pageType, so in view mode.
        menu(detail, "jiaxun");
        AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("家训", shadowOf(rules).getTitle().toString());
        assertEquals("慎终追远，民德归厚", shadowOf(rules).getMessage().toString());
        menu(detail, "liuyan");
        Intent bbs = nextStarted();
        assertEquals(HallBbsListActivity.class.getName(), bbs.getComponent().getClassName());
        assertEquals("炎黄祠堂", JSON.parseObject(bbs.getStringExtra("data"), HallBean.class).getName());
        menu(detail, "gongpin");
        Intent view = nextStarted();
        assertEquals(MyGongpinFragment.class, view.getSerializableExtra("clas"));
        assertFalse(view.hasExtra("pageType"));
    }

    /** a hall deleted since the list showed it: its menu and an offering answer without the hall's detail */
    @Test
    public void deletedHallsDetailAnswersMenuAndOffering() throws Exception {
        login();
        server.halls.addToBackpack(1, 101, 1);
        addHall("张家祠", true);
        Bundle b = new Bundle();
        b.putString("title", "张家祠");
        // The bundle captures the hall's JSON before the POST below removes it on the server, so
        // the detail opens with a hall that no longer exists.
        b.putString("data", server.halls.findHall("张家祠").toJSONString());
        b.putBoolean("show_toolbar", false);
        call("POST", "genealogy/hall/" + server.halls.findHall("张家祠").getIntValue("id"), null);
        Activity detail = start(new Intent(app, CommonActivityWithFragment.class).putExtra("clas", HallDetailFragment.class).putExtras(b));
        TextView xiang = detail.findViewById(R.id.btn_shangxiang);
        waitFor(() -> "上香1".equals(xiang.getText().toString()));
        menu(detail, "jiaxun");
        // The rules item cannot load the hall and answers with the generic "too fast" toast.
        assertEquals("您操作太快，请稍后重试！", ShadowToast.getTextOfLatestToast());
        tap(xiang);
        Activity backpack = start(nextStarted());
        View lines = backpack.findViewById(android.R.id.content);
        waitFor(() -> names(lines).size() == 1);
        tapRow(ptrList(lines), 0);
        // Clears earlier toasts so that waitForToast can only be satisfied by the offering's own
        // answer.
        ShadowToast.reset();
        assertEquals("是否要使用供品檀香（一盒）？", confirm());
        waitForToast("祠堂不存在");
    }

    /** the message board lists the hall's messages and posts one; empty text is refused */
    @Test
    public void messageBoardPostsAndListsMessages() throws Exception {
        login();
        addHall("张家祠", true);
        // The board gets the hall as a string: the server's JSON parsed into a HallBean and turned
        // back into text by its toString.
        Intent intent = new Intent(app, HallBbsListActivity.class)
                .putExtra("data", JSON.parseObject(server.halls.findHall("张家祠").toJSONString(), HallBean.class).toString());
        Activity bbs = start(intent);
        ListView messages = bbs.findViewById(R.id.lv_bbs);
        tap(bbs.findViewById(R.id.dialog_comment_bt));
        // Empty text is refused with a toast before anything is posted.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        type(bbs, R.id.dialog_comment_et, "缅怀先祖");
        tap(bbs.findViewById(R.id.dialog_comment_bt));
        waitForToast("留言成功！");
        waitFor(() -> messages.getCount() == 1);
        View row = messages.getAdapter().getView(0, null, messages);
        // The poster shown is the logged-in user, 张三.
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("缅怀先祖", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // Posting must also raise the hall's messageNumber on the server to 1.
        assertEquals(1, server.halls.findHall("张家祠").getIntValue("messageNumber"));
    }

    /** "+" in "我的祠堂" opens the form once; each missing field is named; region, cover; the list shows the new hall */
    @Test
    public void createHallChecksEachFieldUploadsCoverAndRefreshesMyHalls() throws Exception {
        Activity myHalls = myHalls(login());
        View list = myHalls.findViewById(android.R.id.content);
        // Before anything is created, "我的祠堂" holds the two halls the server already has.
        waitFor(() -> names(list).size() == 2);
        tap(myHalls.findViewById(R.id.activity_head_linea_settig));
        Intent addIntent = nextStarted();
        assertEquals(AddHallActivity.class.getName(), addIntent.getComponent().getClassName());
        // A null second intent proves the "+" tap launched the form only once.
        assertNull(nextStarted());
        Activity add = start(addIntent);

        tap(add.findViewById(R.id.btn_change));
        // The fields are checked in order: name, then family rules, then introduction, each
        // reported by its own toast.
        assertEquals("请输入祠堂名称！", ShadowToast.getTextOfLatestToast());
        input(add, R.id.rl_name, "张氏宗祠纪念堂");
        tap(add.findViewById(R.id.btn_change));
        // "张氏宗祠纪念堂" has seven characters, one more than the six allowed.
        assertEquals("祠堂名称最多6个字！", ShadowToast.getTextOfLatestToast());
        input(add, R.id.rl_name, "张氏宗祠");
        tap(add.findViewById(R.id.btn_change));
        assertEquals("请输入家训！", ShadowToast.getTextOfLatestToast());
        input(add, R.id.rl_jiaxun, "耕读传家");
        tap(add.findViewById(R.id.btn_change));
        assertEquals("请输入介绍！", ShadowToast.getTextOfLatestToast());
        // The introduction is typed straight into its field; name and rules go through the input
        // dialog.
        type(add, R.id.et_shidai, "始建于明代");
        // Tapping the private row makes the hall private, which the server's isPublic=false
        // confirms below.
        tap(add.findViewById(R.id.rl_private));
        tap(add.findViewById(R.id.rl_home));
        // The region picker is accepted with its default choice; the label it leaves is read back
        // and must equal province-city-county as stored.
        confirm();
        String region = ((TextView) add.findViewById(R.id.tv_home)).getText().toString();
        byte[] cover = pickCover(add);
        tap(add.findViewById(R.id.btn_change));
        waitForToast("创建成功！");
        assertTrue(add.isFinishing());

        JSONObject hall = server.halls.findHall("张氏宗祠");
        assertEquals("耕读传家", hall.getString("instruction"));
        assertEquals("始建于明代", hall.getString("introduction"));
        assertFalse(hall.getBooleanValue("isPublic"));
        assertEquals(region, hall.getString("provinceName") + "-" + hall.getString("cityName") + "-" + hall.getString("countyName"));
        // The stored cover file must match the generated picture byte for byte.
        assertTrue(Arrays.equals(cover, server.file(hall.getJSONArray("hallPictures").getString(0))));
        waitFor(() -> names(list).contains("张氏宗祠"));
        assertEquals(Arrays.asList("炎黄祠堂", "张氏默认祠堂", "张氏宗祠"), names(list));
    }

    /**
     * Each tap on OK or Cancel must call exactly one listener method once, so two dialogs give
     * exactly two entries in order.
     */
    @Test
    public void inputDialogOfTheHallFormReportsOneOutcomePerTap() throws Exception {
        login();
        Activity add = start(new Intent(app, AddHallActivity.class));
        List<String> said = new ArrayList<>();
        DialogTipOkInput.MenuClickDialogListener listener = new DialogTipOkInput.MenuClickDialogListener() {
            @Override
            public void onOk(String content) {
                said.add(content);
            }

            @Override
            public void onCancel() {
                said.add("cancel");
            }
        };
        new DialogTipOkInput(add, "请输入家训", listener).show(add.findViewById(R.id.rl_name));
        ((EditText) popup().findViewById(R.id.et_title)).setText("耕读传家");
        tap(popup().findViewById(R.id.btn_ok));
        new DialogTipOkInput(add, "请输入家训", listener).show(add.findViewById(R.id.rl_name));
        tap(popup().findViewById(R.id.btn_cancel));
        assertEquals(Arrays.asList("耕读传家", "cancel"), said);
    }

    /** a row of "我的祠堂" edits the hall (new cover first), deletes it; the system halls refuse */
    @Test
    public void myHallRowEditsAndDeletesSystemHallsRefuse() throws Exception {
        Intent mainIntent = login();
        addHall("张家祠", true);
        Activity myHalls = myHalls(mainIntent);
        View list = myHalls.findViewById(android.R.id.content);
        waitFor(() -> names(list).size() == 3);

        // Row 0 is a system hall, and its form refuses editing.
        tapRow(ptrList(list), 0);
        Activity system = start(nextStarted());
        tap(system.findViewById(R.id.btn_change));
        assertEquals("当前祠堂不支持编辑！", ShadowToast.getTextOfLatestToast());

        // Row 2 is 张家祠; it opens the form in edit mode, page_type 1, filled with the hall's name.
        tapRow(ptrList(list), 2);
        Intent editIntent = nextStarted();
        assertEquals(1, editIntent.getIntExtra("page_type", 0));
        Activity edit = start(editIntent);
        assertEquals("张家祠", ((TextView) edit.findViewById(R.id.tv_name)).getText().toString());
        input(edit, R.id.rl_jiaxun, "孝悌忠信");
        byte[] cover = pickCover(edit);
        tap(edit.findViewById(R.id.btn_change));
        waitForToast("修改成功！");
        JSONObject hall = server.halls.findHall("张家祠");
        assertEquals("孝悌忠信", hall.getString("instruction"));
        // Two pictures: the new cover first, followed by the one addHall stored.
        assertEquals(2, hall.getJSONArray("hallPictures").size());
        assertTrue(Arrays.equals(cover, server.file(hall.getJSONArray("hallPictures").getString(0))));

        // Waits for the list to reload after the edit before tapping its row again.
        waitFor(() -> names(list).size() == 3);
        tapRow(ptrList(list), 2);
        Activity del = start(nextStarted());
        tap(del.findViewById(R.id.btn_del));
        assertEquals("确定要删除祠堂?", confirm());
        waitForToast("删除成功！");
        assertNull(server.halls.findHall("张家祠"));
        waitFor(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("炎黄祠堂", "张氏默认祠堂"), names(list));
    }

    /** "我的供品背包" of the personal tab shows the offerings held (used-up ones left out); a row only views */
    @Test
    public void backpackFromPersonalTabShowsOfferingsHeld() throws Exception {
        Intent mainIntent = login();
        // Using one offering through the API before the screen loads leaves only 黄纸元宝 in the list.
        server.halls.addToBackpack(1, 103, 3);
        server.halls.addToBackpack(1, 107, 1);
        assertEquals(200, call("POST", "genealogy/tribute/use", "{\"hallId\":1,\"quantity\":1,\"tributeId\":2}").getIntValue("code"));
        Activity main = personalTab(mainIntent);
        tap(fragment(main, TabPersonalFragment.class).getView().findViewById(R.id.rl_hall_gongpin_layout));
        Intent intent = nextStarted();
        assertEquals(MyGongpinFragment.class, intent.getSerializableExtra("clas"));
        Activity backpack = start(intent);
        View lines = backpack.findViewById(android.R.id.content);
        waitFor(() -> names(lines).size() == 1);
        assertEquals(Arrays.asList("黄纸元宝"), names(lines));
        // The list wraps its adapter in a HeaderViewListAdapter; the wrapped adapter's position 0
        // is the first offering, not a header.
        View row = ((HeaderViewListAdapter) ptrList(lines).getAdapter()).getWrappedAdapter().getView(0, null, ptrList(lines));
        assertEquals("数量 3", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        tapRow(ptrList(lines), 0);
        // Outside pick mode a tap only views: the backpack stays open.
        assertFalse(backpack.isFinishing());
    }

    /** the home tab recommends the three hottest public halls; IndexHallList2Fragment lists them from its intent */
    @Test
    public void homeTabRecommendsHottestHallsAndIndexListOpens() throws Exception {
        Intent mainIntent = login();
        // Four public halls; the two visits on 四号祠 make it the most visited.
        for (String name : new String[]{"一号祠", "二号祠", "三号祠", "四号祠"}) {
            addHall(name, true);
        }
        int id = server.halls.findHall("四号祠").getIntValue("id");
        call("POST", "genealogy/hall/visit/" + id, null);
        call("POST", "genealogy/hall/visit/" + id, null);
        Activity main = start(mainIntent);
        ListView recommended = main.findViewById(R.id.lv_artical);
        waitFor(() -> recommended.getAdapter() != null && recommended.getAdapter().getCount() == 3);
        View first = recommended.getAdapter().getView(0, null, recommended);
        assertEquals("四号祠", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The first recommendation is 四号祠, whose visit count reads 2.
        assertEquals("2", ((TextView) first.findViewById(R.id.tv_fangwen)).getText().toString());

        Bundle bundle = new Bundle();
        bundle.putString("title", "推荐祠堂");
        CommonActivityWithFragment.launch(main, IndexHallList2Fragment.class, bundle);
        Activity index = start(nextStarted());
        ListView all = index.findViewById(R.id.xlv_root);
        // The full list has five entries and is led by the most visited hall.
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 5);
        assertEquals("四号祠", ((HallBean) all.getAdapter().getItem(0)).getName());
    }

    // ---------------------------------------------------------------- helpers

    /** the hall tab once opened, then "我的祠堂" of the personal tab */
    private Activity myHalls(Intent mainIntent) throws Exception {
        // Opens the hall tab, then the personal tab, and follows its "我的祠堂" row; that intent must
        // carry FROM_WHICH_PAGE 1.
        Activity main = start(mainIntent);
        tap(main.findViewById(R.id.rbtnContacts));
        tap(main.findViewById(R.id.rbtnPersonal));
        tap(fragment(main, TabPersonalFragment.class).getView().findViewById(R.id.rl_hall_layout));
        Intent intent = nextStarted();
        assertEquals(1, intent.getIntExtra(HallListFragment.FROM_WHICH_PAGE, 0));
        return start(intent);
    }

    /**
     * Adds a hall through the API with fixed rules, an introduction made from the name and one
     * stored picture path; a code other than 200 fails the test.
     */
    private void addHall(String name, boolean isPublic) throws Exception {
        JSONObject hall = new JSONObject();
        hall.put("name", name);
        hall.put("instruction", "慎终追远");
        hall.put("introduction", name + "简介");
        hall.put("isPublic", isPublic);
        hall.put("hallPictures", Arrays.asList("/profile/upload/old.jpg"));
        assertEquals(200, call("POST", "genealogy/hall/add", hall.toJSONString()).getIntValue("code"));
    }

    /**
     * Returns the first fragment of the type that has a view; instances without a view are
     * skipped, and null means none is shown.
     */
    private static Fragment fragment(Activity activity, Class<?> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** the names of the halls or offerings a list shows */
    private static List<String> names(View root) {
        // Items that are neither halls nor offerings are skipped, and a missing adapter gives an
        // empty list.
        ListView lv = ptrList(root);
        List<String> names = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof HallBean || item instanceof Gongpin) {
                names.add(item instanceof HallBean ? ((HallBean) item).getName() : ((Gongpin) item).getGoodsName());
            }
        }
        return names;
    }

    /** a text typed into the input dialog a row opens */
    private void input(Activity screen, int row, String text) throws InterruptedException {
        // Taps the row, writes the text into the dialog's field and presses OK.
        tap(screen.findViewById(row));
        View dialog = popup();
        ((EditText) dialog.findViewById(R.id.et_title)).setText(text);
        tap(dialog.findViewById(R.id.btn_ok));
    }

    /**
     * Opens the "more" pop-up, then taps its item by tag.
     */
    private void menu(Activity detail, String tag) throws InterruptedException {
        tap(detail.findViewById(R.id.btn_more_fun));
        tap(popup().findViewWithTag(tag));
    }

    /** a picture picked from the gallery as the cover; waits for its upload */
    private byte[] pickCover(Activity screen) throws Exception {
        // Opens the picture chooser, chooses the local gallery and answers the gallery intent with
        // RESULT_OK and the temp file's path in the "result" list.
        tap(screen.findViewById(R.id.rl_account_safe));
        tap(popup().findViewById(R.id.apkol_select_from_local));
        Intent gallery = nextStarted();
        assertNotNull(gallery);
        File file = File.createTempFile("cover", ".jpg");
        // 1500 bytes of i * 7 cut to a byte, so the copy the server keeps can be compared byte for
        // byte.
        byte[] bytes = new byte[1500];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        Files.write(file.toPath(), bytes);
        ArrayList<String> result = new ArrayList<>(Arrays.asList(file.getPath()));
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        waitForToast("上传成功！");
        return bytes;
    }
}
