package com.code.family.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.activity.LoginActivity;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.server.FamilyTreeServer;
import com.code.family.tree.util.CacheSpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared base of the app's tests: the backend replacement, the app pointed at it, opening screens, waiting and tapping. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected FamilyTreeServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // screens of earlier tests stay registered with EventBus (Robolectric keeps the statics): start afresh
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With this field null, EventBus.getDefault() creates a new instance.
        bus.set(null, null);
        server = new FamilyTreeServer().start();
        app = RuntimeEnvironment.getApplication();
        // Must run before any screen is built so that every request goes to the local server.
        UrlConfig.getInstances().setCustomHost(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** runs the main looper until the condition holds (replies come on okhttp's threads), at most 10 s */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 25 ms make the 10 s. A timeout does not fail the test, so callers assert
        // afterwards.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            // Advancing the looper clock runs delayed main-thread work such as countdowns. The
            // sleep lets network threads deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        // Runs whatever the last reply posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Fails here when waitFor gave up after 10 s.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** a user's tap: past the app's double-click guard (ClickUtils), then the looper runs */
    protected void tap(View view) throws InterruptedException {
        Thread.sleep(550);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** a user's tap on a row of a list (below its headers) */
    protected void tapRow(ListView list, int row) throws InterruptedException {
        Thread.sleep(550);
        // List positions count the headers. The id passed is the row itself.
        list.performItemClick(null, list.getHeaderViewsCount() + row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void select(Spinner spinner, int position) throws InterruptedException {
        Thread.sleep(550);
        spinner.setSelection(position);
        // Advances the clock so that work posted by the selection runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** taps the positive button of the dialog on screen; returns its message (null if it has none) */
    protected String confirm() {
        // Handles platform and androidx AlertDialogs; any other dialog fails with
        // ClassCastException.
        Dialog d = ShadowDialog.getLatestDialog();
        // Read before the click. It is null for dialogs without a message view.
        TextView msg = d.findViewById(android.R.id.message);
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return msg == null ? null : msg.getText().toString();
    }

    /** the content of the popup window on screen */
    protected View popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** the list of a PullToRefreshListView (R.id.ptr_listview) under this view */
    protected static ListView ptrList(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.ptr_listview)).getRefreshableView();
    }

    /** the next screen another screen started, or null */
    protected Intent nextStarted() {
        // Consumes the intent, so a second call returns the one started after it.
        return shadowOf(app).getNextStartedActivity();
    }

    /** the screen a tap on this view opens */
    protected Intent opens(Activity screen, int id) throws InterruptedException {
        tap(screen.findViewById(id));
        // Null when the tap started no screen.
        return nextStarted();
    }

    /** the start of the screen the app opened next, waiting for it */
    protected Intent waitForStarted(Class<?> screen) throws InterruptedException {
        // Peeks, so the wait does not consume the intent read next.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** the screen this intent opens, created, started and shown */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        assertNotNull(intent);
        // The intent must name its component. setup() creates, starts and resumes the screen and
        // makes it visible.
        T screen = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** the intent CommonActivityWithFragment.launch sends for this fragment */
    protected Intent launched(Class<?> fragment, Bundle extras) {
        return new Intent(app, CommonActivityWithFragment.class).putExtra("clas", fragment).putExtras(extras);
    }

    /** the main tabs as this intent opens them, on the personal tab */
    protected MainTabActivity personalTab(Intent main) throws Exception {
        MainTabActivity tabs = start(main);
        tap(tabs.findViewById(R.id.rbtnPersonal));
        return tabs;
    }

    /** a call to the server with the logged-in app's token (JSON or form body) */
    protected JSONObject call(String method, String path, String body) throws IOException {
        // The token the app cached at login.
        return call(CacheSpUtil.getCacheUserToken(app), method, path, body);
    }

    /** a call to the server with this member's token */
    protected JSONObject call(String token, String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/" + path).openConnection();
        c.setRequestMethod(method);
        // The token is sent bare, with no scheme prefix.
        c.setRequestProperty("Authorization", token);
        if (body != null) {
            c.setDoOutput(true);
            // A body starting with "{" is sent as JSON, anything else as a form.
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw IOException.
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** logs a member in through the SMS login screen (a new member for an unknown phone); returns the MainTab intent */
    protected Intent smsLogin(String phone) throws InterruptedException {
        LoginWithSmsActivity sms = Robolectric.buildActivity(LoginWithSmsActivity.class).setup().get();
        type(sms, R.id.et_register_phone, phone);
        tap(sms.findViewById(R.id.tv_country_code));
        waitForToast("验证码发送成功！");
        // Reads the code the server issued instead of receiving an SMS.
        type(sms, R.id.et_register_phone_code, server.getSmsCode(phone));
        tap(sms.findViewById(R.id.btn_register_1_next));
        waitFor(sms::isFinishing);
        return nextStarted();
    }

    /** logs the seeded user in through the password login screen, as a user does; returns the MainTab intent */
    protected Intent login() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The seeded user's credentials, the same as PHONE in AccountTest.
        type(login, R.id.et_account, "13800138000");
        type(login, R.id.et_password, "123456");
        tap(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        Intent main = nextStarted();
        assertNotNull(main);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }
}
