/*
 * Drives the app's points features through its real screens against the local test server
 * inherited from AppTestBase. Each test checks results both on screen and in the server's stored
 * data. The helpers read the logged-in account's points straight from the server and confirm alert
 * dialogs, such as the one before the sign-in video. Ad outcomes are steered through
 * WindAds.sharedAds().failNextLoad(), which makes only the next load fail. Several tests expect
 * the account to start with 100 points and a balance of 200, with user id 1.
 */
package com.code.family.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.activity.LoginActivity;
import com.code.family.tree.activity.UserInfoSettingActivity;
import com.code.family.tree.ad.ActivityDialog;
import com.code.family.tree.ad.InterstitialAdActivity;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.fragment.AddDrawMoneyApplyFragment;
import com.code.family.tree.fragment.FeedBackFragment;
import com.code.family.tree.fragment.PostIdNoFragment;
import com.code.family.tree.server.PointsHandler;
import com.code.family.tree.service.TimerService;
import com.code.family.tree.start.SystemApplication;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.test.sign_calender.DPCManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Sign-in, points for ads, my score and invitations, real-name verification, withdrawals, feedback. */
public class PointsTest extends AppTestBase {

    /**
     * Phone number of the account whose points and balance the assertions read from the server.
     */
    private static final String ME = "13800138000";

    private void answerDialog() {
        // Fails at once if no alert is up, instead of letting confirm() act on a stale or absent
        // dialog.
        assertTrue(alertShowing());
        confirm();
    }

    /** an AlertDialog (not the app's loading dialog) is showing */
    private boolean alertShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        // ProgressDialog is itself an AlertDialog, so it is ruled out explicitly; otherwise a
        // loading spinner would count as a question being asked.
        return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
    }

    private int points() {
        // Reads the stored value rather than the screen, so it checks what the server granted even
        // before the UI refreshes.
        return server.findUser(ME).getIntValue("points");
    }

    @Test
    public void signInWatchesVideoOncePerDayAndMarksCalendar() throws Exception {
        MainTabActivity tabs = personalTab(login());
        Activity sign = start(opens(tabs, R.id.btn_sign));
        // The rules text arrives from the server, so the test waits for it before checking its
        // opening.
        waitFor(() -> text(sign, R.id.tv_config_info).contains("5积分"));
        assertTrue(text(sign, R.id.tv_config_info).startsWith("签到规则:\n每天可签到一次"));
        // The calendar is queried with a yyyy-MM-dd key; today is not yet marked before signing
        // in.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        waitFor(() -> ((ViewGroup) sign.findViewById(R.id.ll_cal)).getChildCount() > 0);
        assertFalse(DPCManager.getInstance().isDecorBG(today));

        tap(sign.findViewById(R.id.btn_qiandao));
        answerDialog(); // 观看视频: the video plays to its end
        waitForToast("签到成功，获得5积分！");
        // 100 starting points plus the 5 for signing in.
        assertEquals(105, points());
        waitFor(() -> DPCManager.getInstance().isDecorBG(today));
        assertTrue(DPCManager.getInstance().isDecorBG(today));
        // The personal tab shows the new total only after it reloads user info, hence the wait.
        waitFor(() -> text(tabs, R.id.tv_jifen).equals("积分:105"));
        assertEquals("积分:105", text(tabs, R.id.tv_jifen));

        Activity signAgain = start(opens(tabs, R.id.btn_sign));
        waitFor(() -> ((ViewGroup) signAgain.findViewById(R.id.ll_cal)).getChildCount() > 0);
        tap(signAgain.findViewById(R.id.btn_qiandao));
        answerDialog();
        // The server refuses a second sign-in on the same day, and the total stays at 105.
        waitForToast("今天已经签到过了，明天再来吧！");
        assertEquals(105, points());
    }

    @Test
    public void signInWithoutAdServiceOrWithoutSurname() throws Exception {
        // The failure hits the sign-in screen's ad, so the tap below signs in with no video
        // dialog.
        WindAds.sharedAds().failNextLoad(WindAdError.ERROR_REQUEST_APP_IS_CLOSED);
        MainTabActivity tabs = personalTab(login());
        Activity sign = start(opens(tabs, R.id.btn_sign));
        waitFor(() -> ((ViewGroup) sign.findViewById(R.id.ll_cal)).getChildCount() > 0);
        tap(sign.findViewById(R.id.btn_qiandao)); // the app's ad service is closed: signs in at once
        assertFalse(alertShowing());
        waitForToast("签到成功，获得5积分！");
        waitFor(() -> text(tabs, R.id.tv_jifen).equals("积分:105")); // the user info reloaded before the next login

        // A second account with no surname. Its third argument, 1, is the first account's id, as
        // for the invitees in the score test.
        server.points.register("13900139000", "654321", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13900139000");
        type(login, R.id.et_password, "654321");
        tap(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        // nextStarted() yields the main tabs opened by this second login, so the sign screen
        // opened here belongs to the account without a surname.
        Activity noSurname = start(opens(personalTab(nextStarted()), R.id.btn_sign));
        tap(noSurname.findViewById(R.id.btn_qiandao));
        assertEquals("请先完善用户信息！", ShadowToast.getTextOfLatestToast());
        assertEquals(UserInfoSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void timerOffersAdsForPointsUntilTodaysAreUsedUp() throws Exception {
        start(login());
        // Logging in starts TimerService, but Robolectric only records the intent, so the service
        // is built and started by hand below.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(TimerService.class, service).create().startCommand(0, 1);

        // Five simulated minutes of use bring up the first offer. Cancelling it earns nothing and
        // does not count toward the day's total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        ActivityDialog offer = start(nextStarted());
        assertTrue(text(offer, R.id.tv_title).startsWith("您已经使用App5分钟"));
        tap(offer.findViewById(R.id.btn_cancel));
        assertTrue(offer.isFinishing());

        int watched = 0;
        // Each pass idles five more minutes and takes the offer that appears. The loop ends when
        // an idle starts nothing, meaning today's ads are used up.
        for (Intent next; (next = idleMinutesForOffer()) != null; watched++) {
            offer = start(next);
            tap(offer.findViewById(R.id.btn_ok));
            int before = points();
            // Clears the dialog history so alertShowing() sees only this ad's reward dialog, not
            // one left from an earlier pass.
            ShadowDialog.reset();
            InterstitialAdActivity ad = start(nextStarted());
            waitFor(this::alertShowing);
            // The server credits 10 points per ad before the dialog is answered.
            assertEquals(before + 10, points());
            answerDialog(); // 恭喜您，看完广告，获取积分奖励成功！
            assertTrue(ad.isFinishing());
            assertEquals(watched + 1, SystemApplication.getInstance().todayAdsSize);
        }
        // Ten ads at 10 points each, on top of 100, give 200.
        assertEquals(10, watched);
        assertEquals(200, points());
    }

    /**
     * Returns null when nothing was started during the five minutes.
     */
    private Intent idleMinutesForOffer() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        return nextStarted();
    }

    @Test
    public void interstitialScreenClosesWhenItsAdFails() throws Exception {
        login();
        WindAds.sharedAds().failNextLoad(WindAdError.ERROR_INVALID_ADSLOT_ID);
        // The offer screen is built directly, so this test does not depend on the timer.
        ActivityDialog offer = Robolectric.buildActivity(ActivityDialog.class).setup().get();
        tap(offer.findViewById(R.id.btn_ok));
        InterstitialAdActivity ad = start(nextStarted());
        assertEquals("插屏广告数据返回失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ad.isFinishing());
        // No points are credited for an ad that failed to load.
        assertEquals(100, points());
    }

    @Test
    public void myScoreShowsInviteesCountersAndGatesExchangeByRealName() throws Exception {
        // Two accounts are invited directly by user 1 and a third by the first of them. That makes
        // two direct invitees and three in all.
        JSONObject invitee = server.points.register("13900139001", "111111", 1);
        server.points.register("13900139002", "222222", 1);
        server.points.register("13900139003", "333333", invitee.getLongValue("userId"));
        Activity score = start(opens(personalTab(login()), R.id.btn_myscore));
        // One combined wait, so no assertion below reads a counter or the list while it is still
        // loading.
        waitFor(() -> text(score, R.id.tv_total_fenxiao_num).length() > 0 && text(score, R.id.tv_day3_count_1).length() > 0
                && text(score, R.id.tv_day3_count_2).length() > 0 && text(score, R.id.tv_day3_count_3).length() > 0
                && ((ListView) score.findViewById(R.id.ptr_listview).findViewById(android.R.id.list)).getAdapter().getCount() > 2);
        assertEquals("2人", text(score, R.id.tv_day3_count_1));
        assertEquals("0分", text(score, R.id.tv_day3_count_2));
        assertEquals("3人", text(score, R.id.tv_day3_count_3));
        assertEquals("当前分销人数：3人", text(score, R.id.tv_total_fenxiao_num));
        ListView list = (ListView) score.findViewById(R.id.ptr_listview).findViewById(android.R.id.list);
        // Robolectric's ListView creates no item views until populated, and the text search below
        // needs them.
        shadowOf(list).populateItems();
        assertTrue(shadowOf(list).findIndexOfItemContainingText("13900139002") >= 0);
        // The second-level invitee counts in the totals but is not listed.
        assertEquals(-1, shadowOf(list).findIndexOfItemContainingText("13900139003"));

        tap(score.findViewById(R.id.btn_shangpin)); // not verified (the home tab asked the server at start)
        answerDialog();
        Intent gate = nextStarted();
        // Verification opens in the generic fragment host, with PostIdNoFragment passed in the
        // clas extra.
        assertEquals(PostIdNoFragment.class, gate.getSerializableExtra("clas"));
        Activity verify = start(gate);
        type(verify, R.id.et_register_phone, "张三");
        type(verify, R.id.et_id_no_input, "11010519491231002X");
        tap(verify.findViewById(R.id.btn_register_1_next));
        waitForToast("认证成功！");
        assertTrue(verify.isFinishing());
        // The server stores the ID number under user 1, the logged-in account.
        assertEquals("11010519491231002X", server.points.realName(1).getString("idNumber"));

        // Now that the account is verified, the same button goes straight to the shop with no
        // dialog.
        tap(score.findViewById(R.id.btn_shangpin));
        Intent shop = nextStarted();
        assertEquals(ShopTabV2Fragment.class, shop.getSerializableExtra("clas"));
        assertTrue(shop.getBooleanExtra("buyGongpin", false));
        assertEquals("购买商品", shop.getStringExtra("title"));
    }

    @Test
    public void realNameRefusesEmptyAndInvalidInput() throws Exception {
        login();
        Intent intent = new Intent(app, CommonActivityWithFragment.class)
                .putExtra("clas", PostIdNoFragment.class).putExtra("title", "实名认证");
        Activity verify = start(intent);
        String[][] cases = {
                {"", "11010519491231002X", "请输入真实姓名！"},
                {"张三", "", "请输入您的证件号码！"},
                {"张三", "1101051949123100", "请检查您的证件号码！"},   // length
                {"张三", "110105194902301234", "请检查您的证件号码！"}, // 30 February
                {"张三", "110105194912310021", "请检查您的证件号码！"}, // check digit
        };
        // Each case fills both fields anew and clears toasts first, so the assertion sees only the
        // toast from this tap. The ID number serves as the failure message to name the case.
        for (String[] c : cases) {
            type(verify, R.id.et_register_phone, c[0]);
            type(verify, R.id.et_id_no_input, c[1]);
            ShadowToast.reset();
            tap(verify.findViewById(R.id.btn_register_1_next));
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // No case gets past the local checks: the screen stays open and the server holds no
        // record.
        assertFalse(verify.isFinishing());
        assertNull(server.points.realName(1));
    }

    @Test
    public void withdrawalIsCheckedAppliedListedAndReviewed() throws Exception {
        MainTabActivity tabs = personalTab(login());
        // The balance is loaded from the server, so the tab is awaited before the records screen
        // is opened.
        waitFor(() -> text(tabs, R.id.tv_money).equals("余额:200"));
        assertEquals("余额:200", text(tabs, R.id.tv_money));
        Activity records = start(opens(tabs, R.id.rl_tixian));
        tap(records.findViewById(R.id.activity_head_linea_settig)); // right "+"
        Intent applyIntent = nextStarted();
        assertEquals(AddDrawMoneyApplyFragment.class, applyIntent.getSerializableExtra("clas"));
        Activity apply = start(applyIntent);
        assertEquals("张张三", text(apply, R.id.et_name));

        int[] fields = {R.id.et_name, R.id.et_bank_name, R.id.et_bank_no, R.id.et_phone_num, R.id.et_money};
        String[] values = {"张三", "中国银行", "6222020200112233445", ME, "500"};
        String[] refusals = {"请输入您的姓名！", "请输入银行卡开户行！", "请输入银行卡号！", "请输入手机号！", "请输入提现金额！"};
        // Each pass blanks only field i and fills the others, so each refusal is checked on its
        // own. For i = 2 the card number is empty and the third refusal is expected.
        for (int i = 0; i < fields.length; i++) {
            for (int j = 0; j < fields.length; j++) {
                type(apply, fields[j], j == i ? "" : values[j]);
            }
            tap(apply.findViewById(R.id.btn_ok));
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
        }
        // Zero and a non-whole amount are refused locally, before any request.
        for (String wrong : new String[]{"0", "12.5"}) {
            type(apply, R.id.et_money, wrong);
            tap(apply.findViewById(R.id.btn_ok));
            assertEquals("请输入正确的提现金额！", ShadowToast.getTextOfLatestToast());
        }
        // 500 passes the local checks, so the refusal comes from the server against the 200
        // balance, hence waitForToast.
        type(apply, R.id.et_money, "500");
        tap(apply.findViewById(R.id.btn_ok));
        waitForToast("提现金额不能大于账户余额（200元）");

        type(apply, R.id.et_money, "50");
        type(apply, R.id.et_remark, "生活费");
        tap(apply.findViewById(R.id.btn_ok));
        waitForToast("申请成功！");
        assertTrue(apply.isFinishing());
        // The 50 leaves the balance when the application is made: 200 minus 50 leaves 150.
        assertEquals(150, server.findUser(ME).getIntValue("balance"));
        ListView list = (ListView) records.findViewById(R.id.ptr_listview).findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 2);
        shadowOf(list).populateItems();
        assertTrue(shadowOf(list).findIndexOfItemContainingText("￥50") >= 0);
        assertTrue(shadowOf(list).findIndexOfItemContainingText("提现中") >= 0);

        // A refusal on review returns the 50, bringing the balance back to 200.
        server.points.review(server.points.withdrawals().get(0).getLongValue("id"), PointsHandler.REFUSED);
        // A fresh records screen built from the same intent fetches the list again and shows the
        // new status.
        Activity again = start(records.getIntent());
        ListView list2 = (ListView) again.findViewById(R.id.ptr_listview).findViewById(android.R.id.list);
        waitFor(() -> list2.getAdapter().getCount() > 2);
        shadowOf(list2).populateItems();
        assertTrue(shadowOf(list2).findIndexOfItemContainingText("已拒绝") >= 0);
        assertEquals(200, server.findUser(ME).getIntValue("balance"));
    }

    @Test
    public void feedbackRefusesEmptyTextAndIsSent() throws Exception {
        login();
        Intent intent = new Intent(app, CommonActivityWithFragment.class)
                .putExtra("clas", FeedBackFragment.class).putExtra("title", "意见反馈");
        Activity feedback = start(intent);
        // Empty content is refused locally with a toast before anything is sent.
        tap(feedback.findViewById(R.id.dialog_comment_bt));
        assertEquals("请输入您的反馈内容！", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.dialog_comment_et, "签到日历很好用");
        tap(feedback.findViewById(R.id.dialog_comment_bt));
        waitForToast("提交成功！");
        assertTrue(feedback.isFinishing());
        assertEquals("签到日历很好用", server.points.feedback().get(0).getString("content"));
    }
}
