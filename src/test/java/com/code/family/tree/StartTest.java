/*
 * Checks the app's start path against the local test server from AppTestBase: the splash version
 * check, SMS and password login, reuse or loss of a saved token, the main tabs and the screen that
 * changes the server address. Tests that launch the splash screen first save the server's address
 * with useThisServer() and use a launcher intent, as a real start does. Replies come from a real
 * server on other threads, so the tests wait for toasts and states with waitFor or settle() rather
 * than only idling the looper. Started activities are read with nextStarted(); a null after one
 * shows nothing else was started.
 */
package com.code.family.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.code.family.tree.activity.ChangeIpActivity;
import com.code.family.tree.activity.LoginActivity;
import com.code.family.tree.activity.UserInfoSettingActivity;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.CacheSpUtil;
import com.evmelin.appdevcore.utils.PreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Start, login, main tabs, re-login and the server-address screen, against the backend replacement. */
public class StartTest extends AppTestBase {

    /**
     * Used for an account the first SMS login creates; the hall tab test checks it exists
     * afterwards, with no surname set.
     */
    private static final String NEW_PHONE = "13912345678";

    /** SplashActivity as the launcher starts it, the permissions it asks for granted */
    private SplashActivity launch() {
        return launching(true).get();
    }

    /**
     * With granted false the permissions stay denied, so the splash goes on to request them.
     */
    private ActivityController<SplashActivity> launching(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /** lets replies still on their way from the local server arrive */
    private void settle() throws InterruptedException {
        // Twenty rounds of 25 ms give replies about half a second of real time, each round
        // followed by running whatever they posted to the main thread.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void useThisServer() {
        CacheSpUtil.saveCustomServerPort(app, "127.0.0.1", String.valueOf(server.getPort()));
    }

    private void assertStarted(Class<?> screen, Intent intent) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** types the phone and asks for a code; returns the code the server sent */
    private String sendCode(LoginWithSmsActivity sms, String phone) throws InterruptedException {
        type(sms, R.id.et_register_phone, phone);
        // tv_country_code is the view that sends the code, as the refusal checks in the SMS test
        // also show.
        tap(sms.findViewById(R.id.tv_country_code));
        waitForToast("验证码发送成功！");
        // The code is taken from the server, so no text message is needed.
        return server.getSmsCode(phone);
    }

    /** logs in with this code; returns the MainTab intent */
    private Intent logIn(LoginWithSmsActivity sms, String code) throws InterruptedException {
        type(sms, R.id.et_register_phone_code, code);
        tap(sms.findViewById(R.id.btn_register_1_next));
        // The login screen finishes on success, so its end marks when to read the next started
        // activity.
        waitFor(sms::isFinishing);
        Intent main = nextStarted();
        assertStarted(MainTabActivity.class, main);
        return main;
    }

    private String title(MainTabActivity main) {
        return text(main, R.id.activity_head_text_title);
    }

    @Test
    public void startChecksVersionThenOpensSmsLoginWithoutToken() throws Exception {
        useThisServer();
        // Version 2 is not forced, so the dialog offers a cancel button.
        server.setAppVersion(2, "2.0", "修复问题", false);
        SplashActivity splash = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.tv_msg)).getText().toString().endsWith("最新版本：V2.0\n更新内容：修复问题"));
        tap(update.findViewById(R.id.versionchecklib_version_dialog_cancel));
        // Cancelling the update lets the start continue, and with no saved token it leads to SMS
        // login.
        assertStarted(LoginWithSmsActivity.class, nextStarted());
        assertTrue(splash.isFinishing());

        server.setAppVersion(3, "3.0", "必须升级", true);
        SplashActivity forcedSplash = launch();
        // Waits for a dialog other than the first, since the latest dialog still refers to it
        // until the new one shows.
        waitFor(() -> ShadowDialog.getLatestDialog() != update);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.versionchecklib_version_dialog_cancel).getVisibility());
        // When the update is forced, commit queues one download, shows the toast and closes the
        // splash, and nothing further is started.
        tap(forced.findViewById(R.id.versionchecklib_version_dialog_commit));
        assertEquals("需要升级到最新版本才能正常使用！", ShadowToast.getTextOfLatestToast());
        assertTrue(forcedSplash.isFinishing());
        assertNull(nextStarted());
        assertEquals(1, shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void splashPausedDuringItsAdChecksTheVersionOnce() throws Exception {
        useThisServer();
        server.setAppVersion(2, "2.0", "修复问题", false);
        // Pausing and resuming during the splash must not start a second version check.
        launching(true).pause().resume(); // the home key or a prompt over the splash ad
        waitFor(() -> ShadowDialog.getShownDialogs().size() > 0);
        // Gives any second reply time to arrive before counting, so one dialog really means one
        // check.
        settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void failedAdConfigLeavesStartToPermissionsVersionCheckAndLogin() throws Exception {
        useThisServer();
        // Without AD_INTERVAL the config request answers with an error toast, yet the start goes
        // on.
        server.seed().getJSONObject("config").remove("AD_INTERVAL");
        SplashActivity splash = launching(false).get();
        waitForToast("参数不存在");
        // Permissions were not granted, so the splash's next step is the system permission
        // request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction()); // still asking for them
        assertNull(nextStarted());
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        shadowOf(app).grantPermissions(perms);
        // Feeds the grant back as the system would; 0 is PERMISSION_GRANTED for each permission.
        splash.onRequestPermissionsResult(124, perms, new int[]{0, 0});
        waitFor(splash::isFinishing);
        assertStarted(LoginWithSmsActivity.class, nextStarted());
    }

    @Test
    public void smsLoginRefusesBadPhoneAndWrongCodeThenOpensMainTabs() throws Exception {
        LoginWithSmsActivity sms = Robolectric.buildActivity(LoginWithSmsActivity.class).setup().get();
        // The empty phone and the five-digit one are refused locally with a toast, before any
        // request.
        tap(sms.findViewById(R.id.tv_country_code));
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.et_register_phone, "12345");
        tap(sms.findViewById(R.id.tv_country_code));
        assertEquals("手机号输入不正确!", ShadowToast.getTextOfLatestToast());

        String code = sendCode(sms, "13800138000");
        // Picks a code sure to differ from the real one: 111111 if the server sent 000000, else
        // 000000.
        type(sms, R.id.et_register_phone_code, "000000".equals(code) ? "111111" : "000000");
        tap(sms.findViewById(R.id.btn_register_1_next));
        waitForToast("验证码错误或已失效");
        assertFalse(sms.isFinishing());

        logIn(sms, code);
        // A successful login leaves a token, the cached profile and the account id under
        // u_account, which is 1 for this account.
        assertFalse(CacheSpUtil.getCacheUserToken(app).isEmpty());
        assertEquals("张", CacheSpUtil.getCacheUserInfo(app).getSurname());
        PreferencesUtil prefs = new PreferencesUtil();
        prefs.setContext(app);
        assertEquals("1", prefs.getString("u_account"));
    }

    @Test
    public void passwordLoginRefusesWrongPasswordThenOpensMainTabs() throws Exception {
        LoginWithSmsActivity sms = Robolectric.buildActivity(LoginWithSmsActivity.class).setup().get();
        tap(sms.findViewById(R.id.tv_pwd_login));
        LoginActivity login = start(nextStarted());
        type(login, R.id.et_account, "13800138000");
        // Wrong password first; 123456 is the one that logs in.
        type(login, R.id.et_password, "654321");
        tap(login.findViewById(R.id.btn_login));
        waitForToast("用户不存在/密码错误");
        type(login, R.id.et_password, "123456");
        tap(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        assertStarted(MainTabActivity.class, nextStarted());
        assertFalse(CacheSpUtil.getCacheUserToken(app).isEmpty());
        assertEquals("13800138000", CacheSpUtil.getCacheUserInfo(app).getPhonenumber());
    }

    @Test
    public void secondStartWithTokenOpensMainTabsWithoutLogin() throws Exception {
        login();
        // Clears the cached profile so the assertions below show the splash fetched it again with
        // the saved token, along with the goods types.
        CacheSpUtil.saveCacheUserInfo(app, "");
        useThisServer();
        SplashActivity splash = launch();
        waitFor(splash::isFinishing);
        assertStarted(MainTabActivity.class, nextStarted());
        assertNull(nextStarted());
        assertEquals("张", CacheSpUtil.getCacheUserInfo(app).getSurname());
        assertEquals("祭祀供品", CacheSpUtil.getGoodTypes(app).getData().get(0).getName());
    }

    @Test
    public void mainTabsSetTitlesWhileLicenceCheckEndsInNetError() throws Exception {
        MainTabActivity main = start(login());
        // Tabs and expected titles are paired index by index.
        int[] tabs = {R.id.rbtnMsg, R.id.rbtnPersonal, R.id.rbtnContacts, R.id.rbtnApp};
        String[] titles = {"商城", "我的", "祠堂", "首页"};
        for (int i = 0; i < tabs.length; i++) {
            tap(main.findViewById(tabs[i]));
            assertEquals(titles[i], title(main));
        }
        // The licence check fails with a network error that is only logged under the "evmelin"
        // tag, and the main screen must stay open.
        waitFor(() -> ShadowLog.getLogsForTag("evmelin").stream().anyMatch(l -> l.msg.startsWith("授权网络数据异常")));
        assertTrue(ShadowLog.getLogsForTag("evmelin").stream().anyMatch(l -> l.msg.startsWith("授权网络数据异常")));
        assertFalse(main.isFinishing());
    }

    @Test
    public void closedMainTabsLeaveTheEventBus() throws Exception {
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, login()).setup();
        // The tabs register on creation. Destroy must unregister them, or the bus would keep the
        // closed activity alive.
        assertTrue(EventBus.getDefault().isRegistered(main.get()));
        main.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(main.get()));
    }

    @Test
    public void hallTabWithoutSurnameLeadsToUserInfoSetting() throws Exception {
        MainTabActivity main = start(smsLogin(NEW_PHONE));
        assertNotNull(server.findUser(NEW_PHONE));
        tap(main.findViewById(R.id.rbtnContacts));
        // The hall tab is refused for an account with no surname; the home tab stays checked and
        // its title stays shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有完善姓氏信息，不能查看祠堂功能，现在完善？", shadowOf(dialog).getMessage().toString());
        assertTrue(((RadioButton) main.findViewById(R.id.rbtnApp)).isChecked());
        assertEquals("首页", title(main));
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertStarted(UserInfoSettingActivity.class, nextStarted());
    }

    @Test
    public void expiredTokenTakesUserBackToSmsLogin() throws Exception {
        MainTabActivity main = start(login());
        // The next request with the old token is refused, and the app clears its token and cached
        // user and returns to SMS login.
        server.expireTokens();
        tap(main.findViewById(R.id.rbtnMsg));
        waitFor(main::isFinishing);
        assertStarted(LoginWithSmsActivity.class, nextStarted());
        assertEquals("", CacheSpUtil.getCacheUserToken(app));
        assertNull(CacheSpUtil.getCacheUserInfo(app));
    }

    @Test
    public void startWithExpiredTokenOpensOnlySmsLogin() throws Exception {
        login();
        server.expireTokens();
        useThisServer();
        SplashActivity splash = launch();
        waitFor(splash::isFinishing);
        // The expired token is caught at start, so only SMS login opens and the main tabs never
        // appear.
        assertStarted(LoginWithSmsActivity.class, nextStarted());
        assertNull(nextStarted());
        assertEquals("", CacheSpUtil.getCacheUserToken(app));
    }

    @Test
    public void serverAddressScreenChecksSavesResetsAndNextStartUsesIt() throws Exception {
        LoginWithSmsActivity sms = Robolectric.buildActivity(LoginWithSmsActivity.class).setup().get();
        tap(sms.findViewById(R.id.tv_change_ip));
        ChangeIpActivity screen = start(nextStarted());
        View save = screen.findViewById(R.id.btnRegister);
        // "1.2.3" has too few parts for an IP address, and 99999 is above the highest port, 65535.
        type(screen, R.id.etoldPass, "1.2.3");
        tap(save);
        assertEquals("请输入正确的ip！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.etoldPass, "127.0.0.1");
        type(screen, R.id.etName, "99999");
        tap(save);
        assertEquals("请输入正确的端口！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.etName, String.valueOf(server.getPort()));
        tap(save);
        assertEquals("保存成功，请重启应用！", ShadowToast.getTextOfLatestToast());
        assertEquals(server.getBaseUrl(), CacheSpUtil.getCustomServerPort(app));
        tap(screen.findViewById(R.id.btn_rest));
        assertEquals("重置成功，请重启应用！", ShadowToast.getTextOfLatestToast());
        assertEquals("", CacheSpUtil.getCustomServerPort(app));
        // The fields still hold the address, so saving again stores it for the next start.
        tap(save);

        // An in-memory host that the launch must replace with the saved address; the assertion
        // below shows the stored address with a trailing slash.
        UrlConfig.getInstances().setCustomHost("http://127.0.0.1:9");
        SplashActivity splash = launch();
        waitFor(splash::isFinishing);
        // the version check answered by the saved server (a failed request would open the main tabs)
        assertStarted(LoginWithSmsActivity.class, nextStarted());
        assertEquals(server.getBaseUrl() + "/", UrlConfig.getInstances().API_HOST());
    }
}
