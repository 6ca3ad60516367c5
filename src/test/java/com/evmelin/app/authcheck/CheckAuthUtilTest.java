/*
 * Runs the licence check and its HTTP helper against servers that fail: one address where nothing
 * answers, and a local socket that sends less than it announces. Each test collects listener calls
 * into a list. It idles the main looper in 50 ms steps until a call arrives or a time limit
 * passes, then asserts the list holds exactly the expected callback.
 */
package com.evmelin.app.authcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evmelin.appdevcore.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/** The licence check (its fixed Bmob URL points at this machine through src/test/hosts, where nothing answers) ends in onNetError; the caller keeps running and nothing is cached as passed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckAuthUtilTest {

    @Test
    public void unreachableLicenceServerEndsInNetErrorAndCallerRuns() throws Exception {
        // The caller is a fully set-up activity, so its finishing state and any dialog can be
        // checked afterwards.
        MainActivity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> results = new ArrayList<>();
        new CheckAuthUtil(caller).checkAuth("EVMELIN_APP_ID", new CheckAuthUtil.AuthResultListener() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onForbided() {
                results.add("forbided");
            }

            @Override
            public void onNetError() {
                // The thread is recorded too, so a callback delivered off the main thread fails
                // the string comparison.
                results.add(Looper.myLooper() == Looper.getMainLooper() ? "netError" : "netError off main thread");
            }
        });
        // Waits at most 40 seconds; idling the main looper each round runs any callbacks posted
        // there.
        for (int t = 0; results.isEmpty() && t < 40000; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A further pause and idle let a second callback arrive, so the assertion also catches a
        // duplicate.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[netError]", results.toString());
        assertFalse(caller.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        PreferencesUtil prefs = new PreferencesUtil();
        prefs.setContext(caller);
        // The key is read with a default of true, so only a stored false fails here.
        assertTrue("a failed check must be made again next start", prefs.getBoolean("ifContinueKey", true));
    }

    @Test
    public void replyCutShortEndsInError() throws Exception {
        // Port 0 picks a free port; a backlog of 1 on the loopback address keeps this to the one
        // local connection.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                // Reads the request up to the blank line that ends its headers before replying.
                while (!in.readLine().isEmpty()) { }
                // Announces a 100-byte body but sends only the 10 bytes of {"results" and then
                // closes, so reading the body fails partway.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"results\"".getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) { }
        }).start();
        final List<String> results = new ArrayList<>();
        new OkHttpUtils().get("http://127.0.0.1:" + server.getLocalPort() + "/", Headers.of(), new OkHttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String resp) {
                results.add("success");
            }

            @Override
            public void onError(String error) {
                results.add("error");
            }
        });
        // Waits up to 5 seconds, idling the main looper each round in case the callback is posted
        // there.
        for (int t = 0; results.isEmpty() && t < 5000; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        server.close();
        // A cut-short body must end in onError, never in onSuccess with partial text.
        assertEquals("[error]", results.toString());
    }
}
