package com.code.family.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.code.family.tree.activity.LoginActivity;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.server.FamilyTreeServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared base of the app's tests: the backend replacement, the app pointed at it, waiting and tapping. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected FamilyTreeServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // screens of earlier tests stay registered with EventBus (Robolectric keeps the statics): start afresh
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = new FamilyTreeServer().start();
        app = RuntimeEnvironment.getApplication();
        UrlConfig.getInstances().setCustomHost(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** runs the main looper until the condition holds (replies come on okhttp's threads), at most 10 s */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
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

    /** the next screen another screen started, or null */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** logs the seeded user in through the password login screen, as a user does; returns the MainTab intent */
    protected Intent login() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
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
