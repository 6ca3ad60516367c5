/*
 * Robolectric tests that drive the account screens as a user would, against the FamilyTreeServer
 * that AppTestBase starts, and check both what the screens show and what the server stores. Each
 * test reaches its screen through real taps, using the base helpers tap, type, opens and start.
 * Because replies arrive on other threads, the tests then wait on toasts or finishing flags.
 * Password tests confirm a change by logging in again through passwordLogin, and the seeded
 * account is PHONE with password 123456.
 */
package com.code.family.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.code.family.tree.activity.AppPrivateActivity;
import com.code.family.tree.activity.AppProtocolActivity;
import com.code.family.tree.activity.ChangePassWordActivity;
import com.code.family.tree.activity.LoginActivity;
import com.code.family.tree.activity.SettingActivity;
import com.code.family.tree.activity.forgotpwd.FindPwdActivityStep1;
import com.code.family.tree.activity.forgotpwd.FindPwdActivityStep2;
import com.code.family.tree.activity.uploadpic.AddGoodsActivity;
import com.code.family.tree.activity.uploadpic.ImageUploadActivity;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.widget.DialogShowPicDetail;
import com.code.family.tree.widget.DialogTipError;
import com.code.family.tree.widget.DialogTipOk;
import com.code.family.tree.widget.DialogTipOkCancel;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.imgsel.ui.ISPickActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Account pages: change password, forgot password, privacy and agreement, post goods and photo slots. */
public class AccountTest extends AppTestBase {

    /**
     * Same phone that AppTestBase.login types, so findUser(PHONE) reads the user those logins
     * change.
     */
    private static final String PHONE = "13800138000";

    /** the screen a tap on this view opens, checked to be of this class */
    private Intent opens(Activity screen, int id, Class<?> expected) throws InterruptedException {
        // opens returns null when the tap starts nothing; assertNotNull turns that into a clear
        // failure before getComponent is called.
        Intent next = opens(screen, id);
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private String title(Activity screen) {
        return text(screen, R.id.activity_head_text_title);
    }

    /** a password login through the password login screen, as the SMS login screen opens it */
    private boolean passwordLogin(String password) throws Exception {
        // Clears any toast left by an earlier attempt; without this, the wait below could end at
        // once on an old "用户不存在/密码错误" toast and report a failure for a login that would succeed.
        ShadowToast.reset();
        LoginWithSmsActivity sms = Robolectric.buildActivity(LoginWithSmsActivity.class).setup().get();
        LoginActivity login = start(opens(sms, R.id.tv_pwd_login, LoginActivity.class));
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_password, password);
        tap(login.findViewById(R.id.btn_login));
        // Ends when the screen finishes or the error toast shows; the result reads only
        // isFinishing, so a wait that runs out after about 10 s also counts as a failed login.
        waitFor(() -> login.isFinishing() || "用户不存在/密码错误".equals(ShadowToast.getTextOfLatestToast()));
        return login.isFinishing();
    }

    private ChangePassWordActivity changePasswordScreen() throws Exception {
        // Needs a logged-in user; personalTab taps the personal tab so that the settings entry can
        // be tapped.
        MainTabActivity main = personalTab(login());
        SettingActivity settings = start(opens(main, R.id.indiana_record_layout, SettingActivity.class));
        return start(opens(settings, R.id.rl_change_pwd, ChangePassWordActivity.class));
    }

    /**
     * Fills all three fields on every call, so each call in a test replaces the earlier values.
     */
    private void submitPasswords(ChangePassWordActivity screen, String old, String pwd, String again) throws InterruptedException {
        type(screen, R.id.etoldPass, old);
        type(screen, R.id.etNewPassword, pwd);
        type(screen, R.id.etNewPasswordReinput, again);
        tap(screen.findViewById(R.id.btnRegister));
    }

    @Test
    public void changePasswordFromSettingsThenLogsInWithTheNewOne() throws Exception {
        ChangePassWordActivity screen = changePasswordScreen();
        assertEquals("修改密码", title(screen));
        submitPasswords(screen, "123456", "654321", "654321");
        waitForToast("修改成功，请重新登录！");
        assertTrue(screen.isFinishing());
        // After a successful change, the screen finishes and opens SMS login; the server then
        // holds the new password, and only that password logs in.
        assertEquals(LoginWithSmsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("654321", server.findUser(PHONE).getString("password"));
        assertFalse(passwordLogin("123456"));
        assertTrue(passwordLogin("654321"));
    }

    @Test
    public void changePasswordChecksEachFieldAndTheOldPassword() throws Exception {
        ChangePassWordActivity screen = changePasswordScreen();
        // Each case breaks one rule and expects its own toast: empty old, empty new, empty repeat,
        // mismatch, five characters (below the 6-20 range), then a wrong old password.
        submitPasswords(screen, "", "654321", "654321");
        waitForToast("请输入原密码！");
        submitPasswords(screen, "123456", "", "654321");
        waitForToast("请输入密码！");
        submitPasswords(screen, "123456", "654321", "");
        waitForToast("请再次输入密码！");
        submitPasswords(screen, "123456", "654321", "654322");
        waitForToast("两次输入的密码不一致，请检查！");
        submitPasswords(screen, "123456", "12345", "12345");
        waitForToast("密码长度在6-20位！");
        submitPasswords(screen, "000000", "654321", "654321");
        waitForToast("修改密码失败，旧密码错误");
        // None of the failures finish the screen or change the stored 123456.
        assertFalse(screen.isFinishing());
        assertEquals("123456", server.findUser(PHONE).getString("password"));
    }

    @Test
    public void forgotPasswordFromPasswordLoginThenLogsInWithTheNewOne() throws Exception {
        LoginActivity login = start(new Intent(app, LoginActivity.class));
        FindPwdActivityStep1 step1 = start(opens(login, R.id.tv_forget_pwd, FindPwdActivityStep1.class));
        assertEquals("找回密码", title(step1));
        // The view with id tv_country_code is the send-code button here; after a successful send
        // it is disabled and shows a countdown ending in 秒后重新获取.
        TextView send = step1.findViewById(R.id.tv_country_code);
        tap(send);
        waitForToast("手机号不能为空!");
        // 12345 is not empty but is not a valid phone, so the second toast shows.
        type(step1, R.id.et_register_phone, "12345");
        tap(send);
        waitForToast("手机号输入不正确!");
        type(step1, R.id.et_register_phone, PHONE);
        tap(send);
        waitForToast("验证码发送成功！");
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒后重新获取"));
        // The code is read from the test server, since no SMS is sent.
        String code = server.getSmsCode(PHONE);
        assertNotNull(code);

        tap(step1.findViewById(R.id.btn_register_1_next));
        waitForToast("请输入短信验证码！");
        // Picks a six-digit code that differs from the real one: 111111 when the server sent
        // 000000, otherwise 000000.
        type(step1, R.id.et_register_phone_code, code.equals("000000") ? "111111" : "000000");
        tap(step1.findViewById(R.id.btn_register_1_next));
        waitForToast("验证码错误或已失效");
        type(step1, R.id.et_register_phone_code, code);
        tap(step1.findViewById(R.id.btn_register_1_next));
        Intent next = waitForStarted(FindPwdActivityStep2.class);
        // The phone reaches step 2 in the "data" extra.
        assertEquals(PHONE, next.getStringExtra("data"));

        FindPwdActivityStep2 step2 = start(next);
        type(step2, R.id.et_password, "");
        tap(step2.findViewById(R.id.btn_ok));
        waitForToast("请输入密码！");
        type(step2, R.id.et_password, "abcdef");
        type(step2, R.id.et_password_re, "abcdeg");
        tap(step2.findViewById(R.id.btn_ok));
        waitForToast("请输入相同的密码！");
        type(step2, R.id.et_password_re, "abcdef");
        tap(step2.findViewById(R.id.btn_ok));
        waitForToast("找回成功！");
        // A successful reset opens password login and finishes step 2, step 1 and the login screen
        // that started the flow.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(step2.isFinishing());
        assertTrue(step1.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(passwordLogin("abcdef"));
    }

    @Test
    public void resetWithoutACheckedCodeIsRefused() throws Exception {
        // Starting step 2 directly skips the code check; the reset is refused and the password
        // stays 123456.
        FindPwdActivityStep2 step2 = start(new Intent(app, FindPwdActivityStep2.class).putExtra("data", PHONE));
        type(step2, R.id.et_password, "abcdef");
        type(step2, R.id.et_password_re, "abcdef");
        tap(step2.findViewById(R.id.btn_ok));
        waitForToast("请先验证手机号");
        assertEquals("123456", server.findUser(PHONE).getString("password"));

        // Without the "data" extra, the screen shows an error toast and finishes itself.
        FindPwdActivityStep2 noPhone = start(new Intent(app, FindPwdActivityStep2.class));
        waitForToast("数据传递异常，请稍后重试！");
        assertTrue(noPhone.isFinishing());
    }

    @Test
    public void privacyAndAgreementPagesOpenFromTheLoginScreen() throws Exception {
        LoginWithSmsActivity sms = Robolectric.buildActivity(LoginWithSmsActivity.class).setup().get();
        // Parallel arrays: index 0 holds the privacy link, page, title and URL, and index 1 the
        // agreement.
        int[] links = {R.id.tv_private, R.id.tv_protocol};
        Class<?>[] pages = {AppPrivateActivity.class, AppProtocolActivity.class};
        String[] titles = {"隐私条款", "用户服务协议"};
        String[] urls = {UrlConfig.YINSI, UrlConfig.XIEYI};
        for (int i = 0; i < pages.length; i++) {
            Activity page = start(opens(sms, links[i], pages[i]));
            assertEquals(titles[i], title(page));
            WebView web = page.findViewById(R.id.wv_content);
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // the page is not loaded here: the WebView's report of a finished load closes the progress dialog
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
            assertFalse(progress.isShowing());
        }
    }

    @Test
    public void postGoodsFromPersonalCentre() throws Exception {
        MainTabActivity main = personalTab(login());
        AddGoodsActivity post = start(opens(main, R.id.btn_post, AddGoodsActivity.class));
        assertEquals("发布商品", title(post));
        assertEquals(5, ((Spinner) post.findViewById(R.id.sp_bei)).getAdapter().getCount());
        RecyclerView grid = post.findViewById(R.id.rv_img_show);
        assertEquals(1, grid.getAdapter().getItemCount());

        // the add cell opens PictureSelector; its pick comes back to the grid
        tap(grid.getChildAt(0).findViewById(R.id.fiv));
        assertEquals(PictureSelectorActivity.class.getName(), nextStarted().getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setPath("/sdcard/DCIM/a.jpg");
        media.setCompressed(true);
        media.setCompressPath("/sdcard/DCIM/a_c.jpg");
        List<LocalMedia> picked = new ArrayList<>(Collections.singletonList(media));
        // Calls the PictureSelector result listener directly, as if the picker returned one
        // compressed image; the grid then grows from 1 item to 2.
        PictureSelectionConfig.listener.onResult(picked);
        assertEquals(2, grid.getAdapter().getItemCount());

        // The post button answers with a popup window, checked only for showing and for having an
        // OK button.
        tap(post.findViewById(R.id.btn_ok));
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertNotNull(tip.getContentView().findViewById(R.id.btn_ok));
    }

    /** what the tip dialogs report to their caller */
    private static class Said extends ArrayList<String> implements DialogTipOkCancel.MenuClickDialogListener,
            DialogTipOk.MenuClickDialogListener, DialogTipError.MenuClickDialogListener, DialogShowPicDetail.MenuClickDialogListener {
        /**
         * Each call appends one entry, so one list keeps the order and count of reports across all
         * four dialog types.
         */
        @Override
        public void onOk() {
            add("ok");
        }

        @Override
        public void onCancel() {
            add("cancel");
        }
    }

    @Test
    public void tipDialogsOnThePostScreenReportOneOutcomePerTap() throws Exception {
        login();
        AddGoodsActivity post = start(new Intent(app, AddGoodsActivity.class));
        View at = post.findViewById(R.id.btn_ok);
        Said said = new Said();
        // A new dialog for each tap; the expected list ok, cancel, ok, ok, ok has one entry per
        // tapped button, so a dialog that reported twice or not at all changes it.
        new DialogTipOkCancel(post, "确定发布？", said).show(at);
        tap(popup().findViewById(R.id.btn_ok));
        new DialogTipOkCancel(post, "确定发布？", said).show(at);
        tap(popup().findViewById(R.id.btn_cancel));
        new DialogTipOk(post, "发布成功", said).show(at);
        assertEquals("发布成功", ((TextView) popup().findViewById(R.id.tv_title)).getText().toString());
        tap(popup().findViewById(R.id.btn_ok));
        new DialogTipError(post, "网络异常", said).show(at);
        assertEquals("网络异常", ((TextView) popup().findViewById(R.id.tv_title)).getText().toString());
        tap(popup().findViewById(R.id.btn_ok));
        new DialogShowPicDetail(post, "profile/a.png", said).show(at);
        tap(popup().findViewById(R.id.btn_ok));
        assertEquals(Arrays.asList("ok", "cancel", "ok", "ok", "ok"), said);
    }

    @Test
    public void photoSlotsFollowTheServerConfigAndOpenThePickDialog() throws Exception {
        login();
        ImageUploadActivity slots = start(new Intent(app, ImageUploadActivity.class));
        assertEquals("人照上传", title(slots));
        // Waits for the fourth slot to appear, because slot visibility follows the picture
        // configuration fetched from the server; with the seed, all four slots show.
        waitFor(() -> slots.findViewById(R.id.ll_root_3).getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.ll_root_0, R.id.ll_root_1, R.id.ll_root_2, R.id.ll_root_3}) {
            assertEquals(View.VISIBLE, slots.findViewById(id).getVisibility());
        }
        // With the seed set to 1, a newly opened screen shows only the first slot; the earlier
        // screen is still the one used below.
        server.seed().getJSONObject("pictureConfigure").put("uploadPictureNum", 1);
        ImageUploadActivity one = start(new Intent(app, ImageUploadActivity.class));
        waitFor(() -> one.findViewById(R.id.ll_root_0).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, one.findViewById(R.id.ll_root_0).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.ll_root_1).getVisibility());
        // Tapping the picture of slot index 2 opens the post screen with that index and the album
        // flag set.
        Intent next = opens(slots, R.id.iv_pic_2, AddGoodsActivity.class);
        assertEquals(2, next.getIntExtra("data_to_upload_index", -1));
        assertTrue(next.getBooleanExtra("data_upload_album", false));

        AddGoodsActivity post = start(next);
        // On a screen opened this way, the big image opens the pick popup; choosing the local
        // option closes it and starts the ISPick picker.
        tap(post.findViewById(R.id.iv_big));
        PopupWindow pick = shadowOf(app).getLatestPopupWindow();
        assertTrue(pick.isShowing());
        tap(pick.getContentView().findViewById(R.id.apkol_select_from_local));
        assertFalse(pick.isShowing());
        assertEquals(ISPickActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
