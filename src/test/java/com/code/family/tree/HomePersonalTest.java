/*
 * Covers the screens a logged-in user reaches from the main tab: the home tab's banner, notices,
 * module grid and recommended halls; the invite share; the personal centre and its rows; the
 * profile editor with surname and avatar; settings with logout; and the about page. mainTab() must
 * run first, because it starts the main activity into the shared main field and waits until the
 * home tab has loaded. personalTab() then switches tabs on that same activity. Most checks read
 * the intent a tap starts and compare its target, and a few also check what the server or the
 * preference cache then holds.
 */
package com.code.family.tree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.activity.AppPrivateActivity;
import com.code.family.tree.activity.AppProtocolActivity;
import com.code.family.tree.activity.ChangePassWordActivity;
import com.code.family.tree.activity.SettingActivity;
import com.code.family.tree.activity.UserInfoSettingActivity;
import com.code.family.tree.activity.uploadpic.AddGoodsActivity;
import com.code.family.tree.book.BookListFragment;
import com.code.family.tree.culture.FTXSWHListActivity;
import com.code.family.tree.culture.SurnameCulture;
import com.code.family.tree.familytree.AddMemeberFragment;
import com.code.family.tree.fragment.MyDrawMoneyListFragment;
import com.code.family.tree.fragment.MyGongpinFragment;
import com.code.family.tree.fragment.MyScoreFragment;
import com.code.family.tree.fragment.QianDaoCalendarFragment;
import com.code.family.tree.hall.HallDetailFragment;
import com.code.family.tree.hall.HallListFragment;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.myfamilytree.MyFamilyTreeTabActivity;
import com.code.family.tree.qa.AllQuestionsListFragment;
import com.code.family.tree.shop.MyAddressActivity;
import com.code.family.tree.shop.MyOrderTabFragment;
import com.code.family.tree.util.CacheSpUtil;
import com.code.family.tree.widget.MyGridView;
import com.ms.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

/** Home tab, invite, notices, personal centre, profile, settings and about, from where a user starts them. */
public class HomePersonalTest extends AppTestBase {

    /**
     * Set by mainTab() and read by personalTab() and the tests. It is null until mainTab() runs.
     */
    private MainTabActivity main;

    /** the main screen after the seeded user's login, home tab loaded */
    private MainTabActivity mainTab(Intent afterLogin) throws Exception {
        main = start(afterLogin);
        // Waits for the module grid, the hall list and the banner's indicator dots, which load
        // independently.
        waitFor(() -> main.findViewById(R.id.gv_menu_top) != null && ((GridView) main.findViewById(R.id.gv_menu_top)).getAdapter() != null
                && ((ListView) main.findViewById(R.id.lv_artical)).getAdapter() != null
                && ((LinearLayout) main.findViewById(R.id.indicator)).getChildCount() > 0);
        return main;
    }

    private void personalTab() throws InterruptedException {
        tap(main.findViewById(R.id.rbtnPersonal));
        waitFor(() -> main.findViewById(R.id.tv_money) != null);
    }

    private static String target(Intent intent) {
        // Screens started with a "clas" extra name a fragment class that a container activity
        // hosts. Other screens name their activity directly.
        Object fragment = intent.getSerializableExtra("clas");
        return fragment != null ? ((Class<?>) fragment).getName() : intent.getComponent().getClassName();
    }

    @Test
    public void homeTabShowsBannersModulesNoticesHallsAndOpensEachEntry() throws Exception {
        mainTab(login());
        // banner carousel turns its pages and the dots follow
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        LinearLayout dots = main.findViewById(R.id.indicator);
        assertEquals(3, pager.getAdapter().getCount());
        int page = pager.getCurrentItem();
        // Advancing the main looper 3000 ms moves the carousel one page, and the modulo covers the
        // wrap from the last page back to page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals((page + 1) % 3, pager.getCurrentItem());
        assertEquals(R.mipmap.intro_weixuan, shadowOf(((ImageView) dots.getChildAt(pager.getCurrentItem())).getDrawable()).getCreatedFromResId());
        // The banner list is cached in preferences. The offline test below relies on this copy.
        assertTrue(CacheSpUtil.getCacheBanners(app).contains("/profile/banner/qingming.jpg"));
        // notices in the marquee, real-name status cached
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.tv_tongzhi_1)).getChildCount() > 0 && CacheSpUtil.getIsHasId(app) != -1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_tongzhi_root).getVisibility());
        assertEquals("家国天下上线啦", ((TextView) ((ViewGroup) main.findViewById(R.id.tv_tongzhi_1)).getChildAt(0)).getText().toString());
        assertEquals(0, CacheSpUtil.getIsHasId(app));
        // module grid in the order of "sort", each key opens its screen
        GridView grid = main.findViewById(R.id.gv_menu_top);
        String[] opened = new String[5];
        // The titles must follow the server's sort order, and tapping each cell must start its own
        // screen.
        for (int i = 0; i < 5; i++) {
            assertEquals(new String[]{"姓氏文化", "浏览家谱", "我的家谱", "问答", "古书阅读"}[i],
                    ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvMenuTitle)).getText().toString());
            grid.performItemClick(null, i, i);
            opened[i] = target(nextStarted());
        }
        assertArrayEquals(new String[]{FTXSWHListActivity.class.getName(), TabFamilyTreeFragment.class.getName(),
                MyFamilyTreeTabActivity.class.getName(), AllQuestionsListFragment.class.getName(), BookListFragment.class.getName()}, opened);
        assertEquals(QianDaoCalendarFragment.class.getName(), target(opens(main, R.id.tv_sign_today)));
        // the recommended halls (the hall area's: here only the system hall), each opens its detail
        ListView halls = main.findViewById(R.id.lv_artical);
        assertEquals(1, halls.getAdapter().getCount());
        halls.performItemClick(null, 0, 0);
        Intent hall = nextStarted();
        assertEquals(HallDetailFragment.class.getName(), target(hall));
        assertEquals("炎黄祠堂", hall.getStringExtra("title"));
    }

    @Test
    public void bannerCallFailingShowsTheCachedBanners() throws Exception {
        mainTab(login()).finish();
        // No backend listens at this address, so the banner request fails and the screen falls
        // back to the banners the first login cached.
        UrlConfig.getInstances().setCustomHost("http://127.0.0.1:1");
        MainTabActivity offline = start(new Intent(app, MainTabActivity.class));
        waitFor(() -> ((LinearLayout) offline.findViewById(R.id.indicator)).getChildCount() > 0);
        assertEquals(3, ((ViewPager) ((Banner) offline.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void aModuleGridThatScrollsItselfFollowsAStraightVerticalDrag() throws Exception {
        mainTab(login());
        MyGridView grid = new MyGridView(main); // the code-built grid scrolls itself
        grid.setAdapter(new ArrayAdapter<>(main, android.R.layout.simple_list_item_1, Collections.nCopies(60, "模块")));
        // The grid is built in code and given a height of 300 px, so its 60 rows overflow it and
        // it must scroll by itself.
        main.setContentView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 280, 0));
        // Thirteen moves, from y=260 up to y=20 in steps of 20, at event times t+40 to t+280, make
        // a straight upward drag that should scroll the grid forward.
        for (int y = 260; y >= 20; y -= 20) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 20, 0));
        assertTrue(grid.getFirstVisiblePosition() > 0);
    }

    @Test
    public void inviteHandsTitleTextAndInviteUrlToTheShareChooser() throws Exception {
        mainTab(login());
        Intent chooser = opens(main, R.id.tv_invate);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("邀请你加入家国天下", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text ends with the invite URL followed by "1".
        assertEquals("好玩的APP，邀请你注册来玩！\n" + UrlConfig.shareInviteUserUrl + "1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noticeMarqueeOpensTheListAndANoticeShowsItsDetail() throws Exception {
        mainTab(login());
        Intent intent = opens(main, R.id.tv_tongzhi_1);
        ListView list = ptrList(start(intent).getWindow().getDecorView());
        waitFor(() -> list.getAdapter().getCount() > 2);
        // The server holds two notices; the adapter count also includes the list's header and
        // footer.
        assertEquals(2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
        tapRow(list, 1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "清明节祭祖活动".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("清明节祭祖活动", shadowOf(detail).getTitle().toString());
        assertEquals("清明期间在祠堂供奉供品可得双倍积分。", shadowOf(detail).getMessage().toString().trim());
    }

    @Test
    public void personalCentreShowsTheMemberAndEachRowOpensItsScreen() throws Exception {
        mainTab(login());
        personalTab();
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        // The personal centre shows the phone number in its title field, and it shows points and
        // balance with their labels.
        assertEquals("13800138000", ((TextView) main.findViewById(R.id.tv_zhiwu)).getText().toString());
        assertEquals("积分:100", ((TextView) main.findViewById(R.id.tv_jifen)).getText().toString());
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_money)).getText().toString().startsWith("余额"));
        assertEquals("余额:200", ((TextView) main.findViewById(R.id.tv_money)).getText().toString());
        // the seeded member is a woman ("1"): her default avatar
        assertEquals(R.drawable.nv, shadowOf(((ImageView) main.findViewById(R.id.personal_icon)).getDrawable()).getCreatedFromResId());
        // rows and screens are parallel arrays of the same length: tapping rows[i] must start
        // screens[i]. Two rows lead to the profile screen.
        int[] rows = {R.id.indiana_record_layout, R.id.shipping_address_layout, R.id.personal_info, R.id.winning_record_layout,
                R.id.btn_sign, R.id.btn_post, R.id.btn_myscore, R.id.rl_admin_all_person_layout, R.id.rl_hall_layout,
                R.id.rl_hall_gongpin_layout, R.id.rl_my_address_layout, R.id.ll_add_home_member, R.id.rl_tixian};
        Class<?>[] screens = {SettingActivity.class, AboutFragment.class, UserInfoSettingActivity.class, UserInfoSettingActivity.class,
                QianDaoCalendarFragment.class, AddGoodsActivity.class, MyScoreFragment.class, MyOrderTabFragment.class, HallListFragment.class,
                MyGongpinFragment.class, MyAddressActivity.class, AddMemeberFragment.class, MyDrawMoneyListFragment.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), target(opens(main, rows[i])));
        }
    }

    @Test
    public void withoutASurnameScoreAndHallsAskForTheProfileWhichRefusesEmptyFields() throws Exception {
        // A fresh SMS login has no surname yet. The score row sends the user to the profile
        // instead, and the hall row only asks first.
        mainTab(smsLogin("13900001111"));
        personalTab();
        assertEquals(UserInfoSettingActivity.class.getName(), target(opens(main, R.id.btn_myscore)));
        waitForToast("请先完善用户信息！");
        tap(main.findViewById(R.id.rl_hall_layout));
        assertEquals(null, nextStarted());
        assertEquals("您还没有完善姓氏信息，不能查看祠堂功能，现在完善？", confirm());
        UserInfoSettingActivity profile = start(nextStarted());
        // A nickname of a single space counts as empty. After a valid nickname the missing surname
        // is reported next, and the server keeps its default nickname.
        type(profile, R.id.et_nickname, " ");
        tap(profile.findViewById(R.id.btn_ok));
        waitForToast("请输入昵称！");
        type(profile, R.id.et_nickname, "小明");
        tap(profile.findViewById(R.id.btn_ok));
        waitForToast("请选择姓氏！");
        assertEquals("用户1111", server.findUser("13900001111").getString("nickName"));
    }

    @Test
    public void profileEditSavesNameSexSurnameAndAvatarAndThePersonalCentreShowsThem() throws Exception {
        mainTab(login());
        personalTab();
        UserInfoSettingActivity profile = start(opens(main, R.id.personal_info));
        assertEquals("张三", ((TextView) profile.findViewById(R.id.et_nickname)).getText().toString());
        // The seeded user's sex is "1", which is spinner position 1. Position 0 is "0", which the
        // server stores after the save.
        assertEquals(1, ((Spinner) profile.findViewById(R.id.sp_sex)).getSelectedItemPosition());
        type(profile, R.id.et_nickname, "张小三");
        ((Spinner) profile.findViewById(R.id.sp_sex)).setSelection(0);
        // the surname picker answers with the surname chosen
        Intent picker = opens(profile, R.id.tv_surname);
        assertEquals(FTXSWHListActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra(FTXSWHListActivity.PAGE_TYPE, 0));
        SurnameCulture li = new SurnameCulture();
        li.setSurname("李");
        // The picker's answer is delivered by hand with result code 2 and a SurnameCulture under
        // "data".
        shadowOf(profile).receiveResult(picker, 2, new Intent().putExtra("data", li));
        tap(profile.findViewById(R.id.btn_ok));
        waitForToast("保存成功！");
        waitFor(() -> "张小三".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
        JSONObject saved = server.findUser("13800138000");
        assertEquals("张小三/0/李", saved.getString("nickName") + "/" + saved.getString("sex") + "/" + saved.getString("surname"));
        // A successful save also updates the cached user info and the personal centre's name.
        assertEquals("李", CacheSpUtil.getCacheUserInfo(app).getSurname());
        assertEquals("张小三", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        // avatar: picked from the gallery, uploaded, stored, shown
        tap(profile.findViewById(R.id.rl_avatar));
        tap(popup().findViewById(R.id.apkol_select_from_local));
        Intent gallery = nextStarted();
        File png = File.createTempFile("avatar", ".png");
        // The decoded bytes are written to a temp .png file, and the file's path is returned as
        // the gallery's "result" list.
        byte[] pixel = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        Files.write(png.toPath(), pixel);
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(png.getPath()))));
        waitForToast("头像上传成功！");
        String avatar = server.findUser("13800138000").getString("avatar");
        assertTrue(avatar.startsWith("/profile/avatar/"));
        waitFor(() -> avatar.equals(CacheSpUtil.getCacheUserInfo(app).getAvatar()));
        assertEquals(avatar, CacheSpUtil.getCacheUserInfo(app).getAvatar());
        ImageView icon = main.findViewById(R.id.personal_icon);
        // A drawable that did not come from a resource reports -1, so the default avatar resource
        // has been replaced by the uploaded image.
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == -1);
        assertEquals(-1, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsOpenItsPagesAndLogoutClearsTheTokenAndOpensLogin() throws Exception {
        mainTab(login());
        personalTab();
        SettingActivity settings = start(opens(main, R.id.indiana_record_layout));
        assertEquals(ChangePassWordActivity.class.getName(), target(opens(settings, R.id.rl_change_pwd)));
        assertEquals(AppPrivateActivity.class.getName(), target(opens(settings, R.id.rl_private)));
        assertEquals(AppProtocolActivity.class.getName(), target(opens(settings, R.id.rl_protocol)));
        assertEquals(AboutFragment.class.getName(), target(opens(settings, R.id.rl_about)));
        // Logout asks first. Once confirmed, it clears the cached token and banners to empty
        // strings, starts the SMS login screen and finishes settings.
        tap(settings.findViewById(R.id.btn_logout));
        confirm();
        assertEquals(LoginWithSmsActivity.class.getName(), target(nextStarted()));
        assertEquals("", CacheSpUtil.getCacheUserToken(app));
        assertEquals("", CacheSpUtil.getCacheBanners(app));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutShowsAppNameAndVersion() throws Exception {
        mainTab(login());
        personalTab();
        // The about page is started from the row whose id reads as a shipping address.
        Activity about = start(opens(main, R.id.shipping_address_layout));
        assertEquals("家国天下", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("版本：V1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertFalse(about.isFinishing());
    }
}
