/*
 * Checks that a BaseActivity hears of connectivity changes through its showNetError hook. The test
 * sets the shadow connectivity manager's active network and sends a connectivity broadcast. It
 * runs the main looper so receivers handle the broadcast, then reads the value the screen
 * recorded. A destroyed screen must record nothing.
 */
package com.evmelin.appdevcore.networkstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evmelin.appdevcore.common.BaseActivity;
import com.evmelin.appdevcore.common.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A BaseActivity screen is told when the network goes and comes back (showNetError hook). */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetworkStateReceiverTest.App.class)
public class NetworkStateReceiverTest {

    /**
     * Used as the test application so that screens run with BaseApplication as their application.
     */
    public static class App extends BaseApplication {
    }

    public static class Screen extends BaseActivity {
        /**
         * Left null until the hook runs, so "never told" can be told apart from "told false".
         */
        Boolean netError;

        @Override
        protected void showNetError(boolean show) {
            netError = show;
        }
    }

    private static void broadcast(Context ctx) {
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast receivers run on the main looper, so the looper is idled before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenToldWhenNetworkLostAndBack() {
        Context app = RuntimeEnvironment.getApplication();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Setting up the screen alone must not call the hook.
        assertNull(screen.netError);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network counts as lost.
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcast(app);
        assertEquals(Boolean.TRUE, screen.netError);

        // A connected Wi-Fi network counts as back.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(app);
        assertEquals(Boolean.FALSE, screen.netError);
    }

    @Test
    public void closedScreenNoLongerTold() {
        Context app = RuntimeEnvironment.getApplication();
        // The screen is destroyed before any broadcast, so by then it must have stopped listening.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().pause().stop().destroy().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcast(app);
        assertNull(screen.netError);
    }
}
