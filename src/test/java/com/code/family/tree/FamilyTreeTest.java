/*
 * Exercises the family-tree screens end to end under Robolectric, against the backend replacement
 * that AppTestBase provides: the surname browser and the surname-culture list, surname statistics
 * and region breakdowns, the user's own tree and member list, adding, editing and deleting
 * members, and screens launched with incomplete data. Most tests first log in. Many then call
 * family(), which posts three members through the same add endpoint the app uses, so that later
 * screens have a father, a wife and a brother around the seeded member with id 1. Each test starts
 * screens, waits for their asynchronous loads, drives taps and typing, and checks both the widgets
 * and the server's member list through call().
 */
package com.code.family.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.activity.FTBrowerListActivity;
import com.code.family.tree.culture.FTXSWHListActivity;
import com.code.family.tree.culture.SurnameCulture;
import com.code.family.tree.culture.XingshiCultureDetailFragment;
import com.code.family.tree.familytree.AddMemeberFragment;
import com.code.family.tree.familytree.FamilyMemberTabActivity;
import com.code.family.tree.familytree.FamilyMemberTreeListFragment;
import com.code.family.tree.familytree.FamilyTreeListFragment;
import com.code.family.tree.familytree.MemberInfoFragment;
import com.code.family.tree.familytree.OtherFamilyMemberListFragment;
import com.code.family.tree.myfamilytree.MyFamilyTreeTabActivity;
import com.code.family.tree.widget.HorizontalListView;
import com.code.family.tree.widget.familytree.MtFamilyTreeView1;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Family tree, members, surname browsing and surname culture, against the backend replacement. */
public class FamilyTreeTest extends AppTestBase {

    /**
     * Member ids that the server returns from family(): father is the added parent of member 1,
     * and brother is that parent's second child. They stay 0 in tests that never call family().
     */
    private int father, brother;

    // ---------------------------------------------------------------- surnames

    @Test
    public void browseSurnamesSortsJumpsFiltersAndOpensStatistics() throws Exception {
        login();
        // This bundle carries only a title and no "data", so the screen lists every surname.
        Bundle bundle = new Bundle(); // as the home tab's "浏览家谱" sends it
        bundle.putString("title", "浏览家谱");
        Activity screen = start(launched(TabFamilyTreeFragment.class, bundle));
        ListView list = screen.findViewById(R.id.lv_persion_list);
        waitFor(() -> list.getAdapter() != null);
        // The seeded list holds 40 surnames, and by default they are sorted by pinyin.
        assertEquals(40, list.getCount());
        assertEquals("曹", surname(list, 0)); // C, cao before chen
        // The index tab reorders the list by frequency, with the most common surname first, and
        // hides the letter side bar.
        tap(screen.findViewById(R.id.rb_index));
        assertEquals("王", surname(list, 0));
        assertEquals("李", surname(list, 1));
        assertEquals(View.GONE, screen.findViewById(R.id.sidrbar).getVisibility());
        tap(screen.findViewById(R.id.rb_letter));
        View sideBar = screen.findViewById(R.id.sidrbar);
        assertEquals(View.VISIBLE, sideBar.getVisibility());
        // A height of 25.5/27 aims at the middle of the 26th of 27 equal slots on the bar, the one
        // the trailing comment names.
        touch(sideBar, MotionEvent.ACTION_DOWN, sideBar.getWidth() / 2f, sideBar.getHeight() * 25.5f / 27); // "Z"
        // The list may jump either by selection or by scrolling, so the check reads whichever
        // position moved.
        assertEquals("曾", surname(list, list.getSelectedItemPosition() < 0 ? list.getFirstVisiblePosition() : list.getSelectedItemPosition()));
        type(screen, R.id.filter_edit, "zh");
        // The filter matches pinyin prefixes, so "zh" keeps exactly the six surnames whose pinyin
        // starts with zh.
        assertEquals(6, list.getCount()); // 张 赵 郑 周 朱 诸葛, by pinyin
        assertEquals("张", surname(list, 0));
        type(screen, R.id.filter_edit, "欧");
        assertEquals("欧阳", surname(list, 0));
        list.performItemClick(null, 0, 0);
        Intent stats = nextStarted();
        assertEquals(FamilyMemberTabActivity.class.getName(), stats.getComponent().getClassName());
        // The statistics screen receives the tapped surname as JSON under "data", and a
        // two-syllable pinyin is stored with a space between the syllables.
        assertEquals("ou yang", JSON.parseObject(stats.getStringExtra("data"), SurnameCulture.class).getPinyin());
    }

    @Test
    public void surnameCultureListPicksAndShowsOneAndTwoCharacterSurnames() throws Exception {
        login();
        Activity screen = start(new Intent(app, FTXSWHListActivity.class));
        ListView list = screen.findViewById(R.id.lv_persion_list);
        waitFor(() -> list.getAdapter() != null);
        // The culture list opens in common-surname mode, which shows 30 rows; letter mode shows
        // all 40.
        assertEquals(30, list.getCount()); // the 30 most common
        tap(screen.findViewById(R.id.rb_letter));
        assertEquals(40, list.getCount());
        tap(screen.findViewById(R.id.rb_index));
        assertEquals("王", surname(list, 0));
        tap(screen.findViewById(R.id.rb_common_surname));
        assertEquals(30, list.getCount());
        assertEquals("姓氏文化", ((TextView) screen.findViewById(R.id.activity_head_text_title)).getText().toString());
        // A two-character surname fills the second big character and its pinyin, while a
        // one-character surname hides that slot.
        assertDetail(screen, list, "ou", "欧", "ou", "阳");
        assertDetail(screen, list, "wang", "王", "wang", null);
    }

    @Test
    public void screensMissingSomeOfTheirDataStayUp() throws Exception {
        login();
        Bundle detail = new Bundle(); // a two-character surname whose pinyin is missing
        detail.putString("title", "姓氏文化");
        // fluentRemove returns the same object, so the surname's JSON is sent without its pinyin
        // key.
        detail.putString("data", JSON.parseObject(culture("欧阳")).fluentRemove("pinyin").toJSONString());
        Activity culture = start(launched(XingshiCultureDetailFragment.class, detail));
        assertEquals("欧", text(culture, R.id.tv_big1));
        assertEquals("阳", text(culture, R.id.tv_big2));

        // An empty bundle has no member in it, so the screen shows an error toast and finishes
        // itself.
        Activity info = start(launched(MemberInfoFragment.class, new Bundle())); // no member given
        assertEquals("数据传输异常！", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());

        // seed() exposes the server's live data. Editing it changes what later requests return
        // within this test.
        JSONArray names = server.seed().getJSONArray("surnames");
        names.getJSONObject(0).remove("pinyin"); // a surname without its pinyin
        Activity all = start(launched(TabFamilyTreeFragment.class, new Bundle()));
        // A surname with no pinyin must still be listed, so the count stays at 40.
        waitFor(() -> ((ListView) all.findViewById(R.id.lv_persion_list)).getCount() == 40);
        assertEquals(40, ((ListView) all.findViewById(R.id.lv_persion_list)).getCount());

        // After clear() the surname endpoint returns an empty list. The screen toasts, and a touch
        // on the letter bar must not fail on a list with no rows.
        names.clear(); // no surname to list: a touch on the letter bar
        Activity surnames = start(launched(TabFamilyTreeFragment.class, new Bundle()));
        waitForToast("暂无数据！");
        View sideBar = surnames.findViewById(R.id.sidrbar);
        touch(sideBar, MotionEvent.ACTION_DOWN, sideBar.getWidth() / 2f, sideBar.getHeight() / 2f);
        assertEquals(0, ((ListView) surnames.findViewById(R.id.lv_persion_list)).getCount());
    }

    /**
     * Filters the list by search, opens the first row's detail screen, and waits until the origin
     * text has loaded. It then checks the first big character and its pinyin. When big2 is null,
     * it checks that the second slot is hidden; otherwise that slot must show big2 with the pinyin
     * "yang".
     */
    private void assertDetail(Activity screen, ListView list, String search, String big1, String pinyin1, String big2) throws Exception {
        type(screen, R.id.filter_edit, search);
        tapRow(list, 0);
        Activity detail = start(nextStarted());
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_qiyuan_content)).length() > 0);
        assertEquals(big1, text(detail, R.id.tv_big1));
        assertEquals(pinyin1, text(detail, R.id.tv_bihua_1));
        assertEquals(big2 == null ? View.GONE : View.VISIBLE, detail.findViewById(R.id.tv_big2).getVisibility());
        if (big2 != null) {
            assertEquals(big2, text(detail, R.id.tv_big2));
            assertEquals("yang", text(detail, R.id.tv_bihua_2));
        }
    }

    // ---------------------------------------------------------------- statistics and regions

    @Test
    public void surnameStatisticsCountFamiliesAndRegionsAndOpenTreesAndRegionMembers() throws Exception {
        login();
        // The member counts are grouped by family.
        family();
        Intent intent = new Intent(app, FamilyMemberTabActivity.class).putExtra("data", culture("张"));
        Activity stats = start(intent);
        ListView counts = rows(stats, "成员数量");
        waitFor(() -> count(counts) > 0);
        // There is a single family: the father heads it, and it counts 4 people including the
        // wife.
        assertEquals(1, count(counts)); // one 张 family: 张大, 张三 with 李梅, 张二
        // Row data starts at child 1 here; count() leaves out header rows.
        assertEquals("张大", text(counts.getChildAt(1), R.id.tv_name));
        assertEquals("4人", text(counts.getChildAt(1), R.id.tv_num));
        tapRow(counts, 0);
        Intent tree = nextStarted();
        assertEquals(MyFamilyTreeTabActivity.class.getName(), tree.getComponent().getClassName());
        // Opening a family's tree passes that family's head as UserMemberId, and IsMine false
        // makes the tree another person's.
        assertEquals(String.valueOf(father), tree.getStringExtra("UserMemberId"));
        assertFalse(tree.getBooleanExtra("IsMine", true));

        tap(stats.findViewById(R.id.rbtnRight));
        ListView regions = rows(stats, "地区分布");
        waitFor(() -> count(regions) > 1);
        // Regions count only members whose surname matches, so the wife from another region adds
        // to no row: two members in one district, one in the other.
        assertEquals(2, count(regions)); // 海淀区 2 (张大, 张三), 玄武区 1 (张二); 李梅 is no 张
        assertEquals("海淀区", text(regions.getChildAt(1), R.id.tv_qu));
        assertEquals("2人", text(regions.getChildAt(1), R.id.tv_num));
        tapRow(regions, 0);

        Activity members = start(nextStarted());
        assertEquals(OtherFamilyMemberListFragment.class, members.getIntent().getSerializableExtra("clas"));
        ListView people = rows(members, null);
        waitFor(() -> count(people) > 1);
        // The region's members are listed in the same order the server returns them.
        assertEquals("张三", text(people.getChildAt(1), R.id.tv_name));
        assertEquals("张大", text(people.getChildAt(2), R.id.tv_name));
        tapRow(people, 0);
        Intent other = nextStarted();
        // The first row of that region is member 1, whose tree opens as someone else's because it
        // is reached from the statistics.
        assertEquals("1", other.getStringExtra("UserMemberId"));
        assertFalse(other.getBooleanExtra("IsMine", true));

        // another's tree: a tap shows the member read-only
        Activity othersTree = start(other);
        MtFamilyTreeView1 view = othersTree.findViewById(R.id.ftv_tree);
        waitFor(() -> card(view, "张二") != null);
        tap(card(view, "张二"));
        Activity info = start(nextStarted());
        assertEquals("二", text(info, R.id.et_name));
        assertEquals("江苏省-南京市-玄武区", text(info, R.id.tv_shengshixian));
        // A member of another person's tree is shown with no save button and a disabled name
        // field.
        assertEquals(View.GONE, info.findViewById(R.id.btn_ok).getVisibility());
        assertFalse(info.findViewById(R.id.et_name).isEnabled());
        tap(othersTree.findViewById(R.id.rbtnRight)); // their member list
        ListView theirs = rows(othersTree, "成员");
        waitFor(() -> count(theirs) > 3);
        assertEquals("张大", text(theirs.getChildAt(1), R.id.tv_name));
    }

    @Test
    public void surnameStatisticsReloadWhenTheScreenIsRecreated() throws Exception {
        login();
        family();
        Intent intent = new Intent(app, FamilyMemberTabActivity.class).putExtra("data", culture("张"));
        ActivityController<FamilyMemberTabActivity> stats = Robolectric.buildActivity(FamilyMemberTabActivity.class, intent).setup();
        // recreate() destroys the activity and builds it again with the same intent. The tab
        // fragments must reload their data after this.
        stats.recreate(); // e.g. turned to landscape
        ListView counts = rows(stats.get(), "成员数量");
        waitFor(() -> count(counts) > 0);
        assertEquals("张大", text(counts.getChildAt(1), R.id.tv_name));
    }

    // ---------------------------------------------------------------- my tree

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w720dp-h1000dp")
    public void myTreeLaysOutGenerationsDrawsLinesScrollsAndOpensTheMemberMenu() throws Exception {
        login();
        family();
        ActivityController<MyFamilyTreeTabActivity> controller = Robolectric.buildActivity(MyFamilyTreeTabActivity.class).setup();
        FragmentActivity screen = controller.get();
        MtFamilyTreeView1 tree = screen.findViewById(R.id.ftv_tree);
        waitFor(() -> card(tree, "李梅") != null);
        View dad = card(tree, "张大"), me = card(tree, "张三"), myWife = card(tree, "李梅"), bro = card(tree, "张二");
        // One generation shares a row: the parent sits above, and the wife and the brother sit on
        // the same row as member 1.
        assertTrue(dad.getTop() < me.getTop());
        assertEquals(me.getTop(), myWife.getTop());
        assertEquals(me.getTop(), bro.getTop());
        assertTrue(me.getLeft() < myWife.getLeft() && myWife.getLeft() < bro.getLeft());

        Bitmap shot = Bitmap.createBitmap(tree.getWidth(), tree.getHeight(), Bitmap.Config.ARGB_8888);
        tree.draw(new Canvas(shot));
        // The marriage line is sampled midway in the gap between the husband's and the wife's
        // cards, and the parent line just below the father's card.
        assertTrue("marriage line", lineAt(shot, (me.getRight() + myWife.getLeft()) / 2, me.getTop() + me.getHeight() / 2));
        assertTrue("parent line", lineAt(shot, dad.getLeft() + dad.getWidth() / 2, dad.getBottom() + 2));
        // With no background on the tree, the parent view is drawn instead, so any lines the tree
        // draws itself must still show.
        tree.setBackground(null); // in a layout that gives the tree no background its lines still show
        Bitmap bare = Bitmap.createBitmap(tree.getWidth(), tree.getHeight(), Bitmap.Config.ARGB_8888);
        ((View) tree.getParent()).draw(new Canvas(bare));
        assertTrue("marriage line, no background", lineAt(bare, (me.getRight() + myWife.getLeft()) / 2, me.getTop() + me.getHeight() / 2));

        // Moving the finger from (100,100) to (60,70) is a delta of (-40,-30). The tree scrolls
        // the opposite way, to (40,30).
        touch(tree, MotionEvent.ACTION_DOWN, 100, 100); // drag up-left: the tree follows the finger
        touch(tree, MotionEvent.ACTION_MOVE, 60, 70);
        assertEquals(40, tree.getScrollX());
        assertEquals(30, tree.getScrollY());

        tap(me);
        View menu = popup();
        // The delete entry is hidden when the tapped card is the user's own member.
        assertEquals(View.GONE, menu.findViewById(R.id.tvDel).getVisibility()); // no deleting myself
        tap(menu.findViewById(R.id.tvPopMenu3));
        Intent add = nextStarted();
        assertEquals(AddMemeberFragment.class, add.getSerializableExtra("clas"));
        // The third menu entry starts the add screen with relation 1 and the tapped member's id.
        assertEquals(1, add.getIntExtra("data", -1)); // 子女
        assertEquals("1", add.getStringExtra("clickedId"));

        Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag("家族");
        controller.pause().stop().destroy();
        // Destroying the activity must unregister the tree fragment, which is tagged "家族", from
        // the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }

    @Test
    public void addChildThroughPickersRefreshesTheTree() throws Exception {
        login();
        Activity screen = start(new Intent(app, MyFamilyTreeTabActivity.class));
        MtFamilyTreeView1 tree = screen.findViewById(R.id.ftv_tree);
        waitFor(() -> card(tree, "张三") != null);
        tap(card(tree, "张三"));
        tap(popup().findViewById(R.id.tvPopMenu3));
        Activity add = start(nextStarted());
        assertEquals("子女", ((Spinner) add.findViewById(R.id.sp_shenfen)).getSelectedItem());
        // The relation comes from the menu and stays fixed. For a child the sex can still be
        // chosen.
        assertFalse(add.findViewById(R.id.sp_shenfen).isEnabled());
        assertTrue(add.findViewById(R.id.sp_sex).isEnabled());
        tap(add.findViewById(R.id.btn_ok));
        // The save button checks its fields in a fixed order: name, region, birthday, then
        // surname. Each tap shows the first field that is missing.
        assertEquals("请输入名称！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "小");
        tap(add.findViewById(R.id.btn_ok));
        assertEquals("请选择祖籍！", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.tv_shengshixian));
        // confirm() accepts the picker's default, which is the first province, city and county.
        confirm();
        assertEquals("北京市-北京市-东城区", text(add, R.id.tv_shengshixian));
        tap(add.findViewById(R.id.btn_ok));
        assertEquals("请选择生日！", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.et_birthday));
        confirm();
        assertEquals(10, text(add, R.id.et_birthday).length()); // yyyy-MM-dd
        tap(add.findViewById(R.id.btn_ok));
        assertEquals("请选择姓氏！", ShadowToast.getTextOfLatestToast());
        pickSurname(add, "张");
        tap(add.findViewById(R.id.btn_ok));
        waitForToast("添加成功！");
        assertTrue(add.isFinishing());
        waitFor(() -> card(tree, "张小") != null);
        // A child appears on the row below its parent.
        assertTrue(card(tree, "张三").getTop() < card(tree, "张小").getTop());
        // Without family(), the server list holds member 1 at index 0 and the new child at index
        // 1.
        JSONObject son = myList().getJSONObject(1);
        assertEquals("小", son.getString("name"));
        assertEquals(1, son.getIntValue("parentId"));
        assertEquals("东城区", son.getString("countyName"));
    }

    @Test
    public void relationPresetsTheSexAndTheServerRefusesASecondFather() throws Exception {
        login();
        family();
        // Relation 0 is 父亲, and that sets the sex to male and disables the picker. Relation 2 sets
        // it to female.
        Activity addFather = start(addIntent(0, "1"));
        assertEquals("父亲", ((Spinner) addFather.findViewById(R.id.sp_shenfen)).getSelectedItem());
        assertFalse(addFather.findViewById(R.id.sp_sex).isEnabled()); // S4: stays disabled, 男
        assertEquals("男", ((Spinner) addFather.findViewById(R.id.sp_sex)).getSelectedItem());
        Activity addWife = start(addIntent(2, String.valueOf(brother)));
        assertFalse(addWife.findViewById(R.id.sp_sex).isEnabled());
        assertEquals("女", ((Spinner) addWife.findViewById(R.id.sp_sex)).getSelectedItem());

        type(addFather, R.id.et_name, "老");
        tap(addFather.findViewById(R.id.tv_shengshixian));
        confirm();
        tap(addFather.findViewById(R.id.et_birthday));
        confirm();
        pickSurname(addFather, "张");
        tap(addFather.findViewById(R.id.btn_ok));
        // Member 1 already has a father from family(), so the server rejects the add. The screen
        // stays open and the list keeps 3 entries.
        waitForToast("该成员已有父亲");
        assertFalse(addFather.isFinishing());
        assertEquals(3, myList().size()); // 张大, 张三 (with 李梅), 张二
    }

    @Test
    public void memberListEditsAMemberAndTheTreeDeletesOneAfterConfirming() throws Exception {
        login();
        family();
        Activity screen = start(new Intent(app, MyFamilyTreeTabActivity.class));
        tap(screen.findViewById(R.id.rbtnRight));
        assertEquals("成员", text(screen, R.id.rbtnRight));
        ListView people = rows(screen, "成员");
        waitFor(() -> count(people) > 3);
        // Row order follows generation, and the wife comes right after her husband, so list rows
        // hold more entries than the server list does.
        String[] order = {"张大", "张三", "李梅", "张二"}; // by generation, each wife after her husband
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], text(people.getChildAt(i + 1), R.id.tv_name));
        }
        tapRow(people, 1);
        Activity info = start(nextStarted());
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_ok).getVisibility());
        type(info, R.id.et_name, "三丰");
        tap(info.findViewById(R.id.btn_ok));
        waitForToast("修改成功！");
        assertEquals("三丰", myList().getJSONObject(1).getString("name"));
        // After the save the list reloads; the edited member sits at child 2, just after the
        // header and the father.
        waitFor(() -> "张三丰".equals(text(people.getChildAt(2), R.id.tv_name)));
        assertEquals("张三丰", text(people.getChildAt(2), R.id.tv_name));

        tap(screen.findViewById(R.id.rbtnLeft));
        MtFamilyTreeView1 tree = screen.findViewById(R.id.ftv_tree);
        waitFor(() -> card(tree, "张二") != null);
        tap(card(tree, "李梅"));
        View menu = popup();
        // A wife's menu has no add entry.
        assertNull(menu.findViewById(R.id.tvPopMenu3)); // a woman's menu: view or delete
        tap(menu.findViewById(R.id.tvDel));
        // confirm() returns the dialog message, which names the wife only by her given name.
        assertEquals("是否要删除梅", confirm());
        waitForToast("删除成功！");
        waitFor(() -> card(tree, "李梅") == null);
        assertNull(card(tree, "李梅"));
        assertEquals(3, myList().size());
        // The server stores the wife inside her husband's entry under "wife", so deleting her
        // leaves 3 entries and clears that key.
        assertNull(myList().getJSONObject(1).get("wife"));
    }

    // ---------------------------------------------------------------- screens nothing starts

    @Test
    public void screensNothingStartsShowWhatTheirCodeShows() throws Exception {
        login();
        // The seeded data has no friends for this user, so the screen only shows its empty toast.
        start(new Intent(app, FTBrowerListActivity.class));
        assertEquals("暂无好友", ShadowToast.getTextOfLatestToast());
        Activity table = start(launched(FamilyTreeListFragment.class, new Bundle()));
        // The table screen fills its horizontal list with 30 items of its own.
        assertEquals(30, ((HorizontalListView) table.findViewById(R.id.sv_content)).getAdapter().getCount());
        Activity nodes = start(launched(FamilyMemberTreeListFragment.class, new Bundle()));
        assertEquals(0, ((ListView) nodes.findViewById(R.id.lv_content)).getCount());
    }

    // ---------------------------------------------------------------- helpers

    private Intent addIntent(int relation, String clickedId) {
        // Relation codes as used in these tests: 0 father, 1 child, 2 wife.
        Bundle bundle = new Bundle(); // what the tree's member menu sends
        bundle.putString("title", "添加成员");
        bundle.putInt("data", relation);
        bundle.putString("clickedId", clickedId);
        return launched(AddMemeberFragment.class, bundle);
    }

    /**
     * Taps the surname field and checks that the picker runs in page type 1. It then filters the
     * picker by surname and taps the first row, which must finish the picker.
     */
    private void pickSurname(Activity add, String surname) throws Exception {
        tap(add.findViewById(R.id.tv_surname));
        Intent pick = nextStarted();
        assertEquals(1, pick.getIntExtra("page_type", 0));
        Activity picker = start(pick);
        ListView list = picker.findViewById(R.id.lv_persion_list);
        waitFor(() -> list.getAdapter() != null);
        type(picker, R.id.filter_edit, surname);
        tapRow(list, 0);
        assertTrue(picker.isFinishing());
        // Robolectric does not route a finished activity's result back to its caller, so the
        // picker's code and intent are delivered by hand.
        shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(surname, text(add, R.id.tv_surname));
    }

    /**
     * With a null tab it searches the whole window for the list. Otherwise it searches only the
     * view of the fragment with that tag. A tag that matches no fragment makes findFragmentByTag
     * return null, and the test then fails with a NullPointerException.
     */
    private static ListView rows(Activity screen, String tab) {
        return ptrList(tab == null ? screen.getWindow().getDecorView()
                : ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tab).getView());
    }

    /**
     * The number of data rows only, without header and footer views. For example, 3 members plus
     * one header gives getCount() 4 and a result of 3.
     */
    private static int count(ListView rows) {
        return rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    /**
     * Returns the first laid-out child whose tv_name matches, or null. Children with width 0 have
     * not been laid out and are skipped.
     */
    private static View card(MtFamilyTreeView1 tree, String fullName) {
        for (int i = 0; i < tree.getChildCount(); i++) {
            View c = tree.getChildAt(i);
            if (c.getWidth() > 0 && fullName.equals(text(c, R.id.tv_name))) {
                return c;
            }
        }
        return null;
    }

    private static boolean lineAt(Bitmap shot, int x, int y) {
        // Scans the 3x3 pixels around (x,y) and reports a line where green exceeds red by more
        // than 40. A pure green pixel gives 255, while white or grey gives 0. x and y must be at
        // least 1 pixel inside the bitmap, or getPixel throws.
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                int c = shot.getPixel(x + dx, y + dy);
                if (Color.green(c) - Color.red(c) > 40) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same, so a single event of any action type can be sent
        // with no earlier gesture.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static String surname(ListView list, int position) {
        return ((SurnameCulture) list.getItemAtPosition(position)).getSurname();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String culture(String surname) throws Exception {
        // Reads the full culture list from the server and returns the JSON of the first entry
        // whose surname matches, or null when there is none.
        for (Object s : call("GET", "genealogy/culture/list/all", null).getJSONArray("data")) {
            if (surname.equals(((JSONObject) s).getString("surname"))) {
                return ((JSONObject) s).toJSONString();
            }
        }
        return null;
    }

    /** 张大 ─ 张三 (me) ═ 李梅, 张二: made through the add calls the app makes */
    private void family() throws Exception {
        // Adds a father to member 1 with relation 0 and a wife with relation 2. It then adds a
        // second child under the new father with relation 1, who becomes member 1's brother.
        father = addMember(1, 0, "张", "大", "0", "北京市", "北京市", "海淀区");
        addMember(1, 2, "李", "梅", "1", "北京市", "北京市", "东城区");
        brother = addMember(father, 1, "张", "二", "0", "江苏省", "南京市", "玄武区");
    }

    /**
     * Builds the add body with a fixed birthday. region must hold at least three values: province,
     * city and county.
     */
    private int addMember(int at, int relation, String surname, String name, String sex, String... region) throws Exception {
        JSONObject body = new JSONObject();
        body.put("currentMemberId", String.valueOf(at));
        body.put("relationType", relation);
        body.put("surname", surname);
        body.put("name", name);
        body.put("sex", sex);
        body.put("birthday", "1990-01-01");
        body.put("provinceName", region[0]);
        body.put("cityName", region[1]);
        body.put("countyName", region[2]);
        JSONObject reply = call("POST", "genealogy/member/add", body.toJSONString());
        // The reply goes in the failure message, so a refused add shows what the server said.
        assertEquals(reply.toJSONString(), 200, reply.getIntValue("code"));
        return reply.getJSONObject("data").getIntValue("id");
    }

    /**
     * The logged-in user's family as the server stores it, with wives nested inside their
     * husbands' entries.
     */
    private JSONArray myList() throws Exception {
        return call("GET", "genealogy/member/family/list", null).getJSONArray("data");
    }
}
