/*
 * Tests the welfare SDK manager against a loopback HTTP server running FlsHandler with two
 * channels, one bound to this app's package and one to another package. Each test starts from a
 * fresh singleton and calls initSDK through init(), which pumps the main looper until the expected
 * number of listener callbacks has arrived, then checks error codes or opens the web screen from
 * the intent the manager starts. Both listeners append to the same results list, so indexes in
 * assertions count callbacks from either.
 */
package com.privetro.jy_flssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.code.family.tree.server.FlsHandler;
import com.privetro.jy_flssdk.listener.JYFLSEventListener;
import com.privetro.jy_flssdk.listener.JYFLSInitListener;
import com.privetro.jy_flssdk.mainclass.JYFLSWebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sdk.fls.config.FlsUrls;

/** 福利社 SDK: init with the welfare server's package check, then the welfare page. */
@RunWith(RobolectricTestRunner.class)
public class JYFLSManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * On success both overloads are expected to fire, the three-argument one first with data null,
     * then the two-argument one.
     */
    private final JYFLSInitListener initListener = new JYFLSInitListener() {
        @Override
        public void getInitStatus(int code, String msg) {
            results.add(code + " " + msg);
        }

        @Override
        public void getInitStatus(int code, String msg, HashMap<String, Object> data) {
            results.add(code + " " + msg + " " + data);
        }
    };
    private final JYFLSEventListener eventListener = new JYFLSEventListener() {
        @Override
        public void eventListener(int code, String msg, HashMap<String, Object> data) {
            results.add(code + " " + msg);
        }
    };
    private HttpServer server;
    private String base;
    private JYFLSManager manager;

    @Before
    public void setUp() throws Exception {
        // ch01 matches this app's package so the package check passes, ch02 names another package,
        // and ch09 is unknown to the handler.
        FlsHandler handler = new FlsHandler();
        handler.addChannel("ch01", app.getPackageName());
        handler.addChannel("ch02", "com.other.app");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(FlsHandler.PATH, handler);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Points the SDK's requests at this server for the rest of the test.
        FlsUrls.setServer(base);
        // a fresh process: no manager yet
        Field field = JYFLSManager.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(null, null);
        manager = JYFLSManager.getInstance();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String init(String channel, int expected) throws InterruptedException {
        results.clear();
        manager.initSDK(channel, false, app, initListener);
        // Up to 100 rounds of 50 ms while the reply comes on a server thread; idling lets the
        // result reach the listener on the main thread, and the count assertion shows the
        // collected messages if too few arrived.
        for (int i = 0; i < 100 && results.size() < expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(results.toString(), expected, results.size());
        return results.toString();
    }

    @Test
    public void initChecksPackageThenOpensWelfarePage() throws Exception {
        // Before init, starting the page reports 20001 through the event listener and starts
        // nothing.
        manager.startFLSWithUid("u1", eventListener);
        assertEquals("[20001 SDK尚未初始化]", results.toString());

        assertEquals("[0 初始化成功 null, 0 初始化成功]", init("ch01", 2));
        // An empty uid gives 20002; the two init entries stay in results, so it sits at index 2.
        manager.startFLSWithUid("", eventListener);
        assertEquals("20002 初始化参数缺失，请检查", results.get(2));

        manager.setTitle("每日福利");
        manager.setTitleColor("1");
        // RGB 20, 120, 200 is hex 14, 78, c8, the #1478c8 passed in the intent; title colour "1"
        // is expected to render white.
        manager.setThemeColor("20", "120", "200");
        manager.startFLSWithUid("u1", eventListener);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The page URL carries channel, uid and the device identifier the manager computes, under
        // the server's test path.
        String url = base + "/fls/test/index.html?ch=ch01&uid=u1&udid="
                + JYFLSManager.DeviceIdentifier.getDeviceIdentifier(app);
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals("#1478c8", intent.getStringExtra("themeColorHex"));

        JYFLSWebViewActivity page = Robolectric.buildActivity(JYFLSWebViewActivity.class, intent).setup().get();
        assertEquals("每日福利", page.titleText.getText().toString());
        assertEquals(Color.WHITE, page.titleText.getCurrentTextColor());
        assertEquals(Color.rgb(20, 120, 200), ((ColorDrawable) page.titleText.getBackground()).getColor());
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        System.out.println("福利社 page: " + page.titleText.getText() + " -> " + shadowOf(page.webView).getLastLoadedUrl());
    }

    /** An id service that answers later, without an OAID. */
    @Implements(MdidSdkHelper.class)
    public static class NoOaid {
        /**
         * Stands in for the id SDK's init: 0 is returned at once, and the listener is called later
         * on the main looper with support true and every id null.
         */
        @Implementation
        public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(true, new IdSupplier() {
                public String getOAID() { return null; }
                public String getVAID() { return null; }
                public String getAAID() { return null; }
            }));
            return 0;
        }
    }

    @Test
    @Config(shadows = NoOaid.class)
    public void initWithoutOaidUsesTheDeviceId() throws Exception {
        // Init must still give the same two success callbacks when the id supplier yields no OAID.
        assertEquals("[0 初始化成功 null, 0 初始化成功]", init("ch01", 2));
    }

    @Test
    public void initErrors() throws Exception {
        // Each failure gives exactly one callback: empty channel 10001, package mismatch 10002
        // with null data, unknown channel 10003 with the server's code 2001, and a 404 path 10004
        // with the status.
        assertEquals("[10001 初始化参数缺失，请检查]", init("", 1));
        assertEquals("[10002 包名校验失败，请检查 null]", init("ch02", 1));
        assertEquals("[10003 包名校验其他错误 {code=2001}]", init("ch09", 1));
        FlsUrls.setServer(base + "/missing");
        assertEquals("[10004 网络错误，请检查 {code=404}]", init("ch01", 1));
        // With the server stopped the connection fails and 10005 carries the exception message in
        // data; the SDK then counts as uninitialized, so starting the page gives 20001 at index 1,
        // after the init callback.
        server.stop(0);
        FlsUrls.setServer(base);
        assertTrue(init("ch01", 1).startsWith("[10005 其他异常错误 {msg="));
        manager.startFLSWithUid("u1", eventListener);
        assertEquals("20001 SDK尚未初始化", results.get(1));
    }

    @Test
    public void debugWithUrlOpensThatUrl() throws Exception {
        // An empty URL is rejected synchronously with 10001, no idle needed.
        manager.debugWithURL("", app, initListener);
        assertEquals("[10001 url不能为空]", results.toString());

        // A debug URL opens the screen directly, with the default title and a black title since
        // nothing was set on this fresh manager.
        manager.debugWithURL(base + "/fls/dev.html", app, initListener);
        Intent intent = shadowOf(app).getNextStartedActivity();
        JYFLSWebViewActivity page = Robolectric.buildActivity(JYFLSWebViewActivity.class, intent).setup().get();
        assertEquals("福利社", page.titleText.getText().toString());
        assertEquals(Color.BLACK, page.titleText.getCurrentTextColor());
        assertEquals(base + "/fls/dev.html", shadowOf(page.webView).getLastLoadedUrl());
    }
}
