/*
 * Keeps one connectivity broadcast registration per application context and passes each change to
 * a static list of listeners. registerNetworkStateReceiver must run before any change is
 * delivered. Listeners are added and removed independently, and null or duplicate listeners are
 * ignored. onReceive works out whether a connected active network exists and passes that flag,
 * with a new NetInfo, to a snapshot of the listeners.
 */
package com.evmelin.appdevcore.networkstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听系统网络变化（CONNECTIVITY_ACTION），通知所有 NetworkStateListener
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static Context registeredContext;
    private static final List<NetworkStateListener> listeners = new ArrayList<NetworkStateListener>();

    public static synchronized void registerNetworkStateReceiver(Context context) {
        Context app = context.getApplicationContext();
        // Compares references, so a repeat call with the same application context does nothing. A
        // different context clears every listener, including ones added earlier, and registers a
        // new receiver.
        if (registeredContext != app) {
            // 新的应用进程：重新注册，旧进程的监听者作废
            registeredContext = app;
            listeners.clear();
            app.registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void addNetworkStateListener(NetworkStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeNetworkStateListener(NetworkStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        // No ConnectivityManager and no active network both count as unavailable.
        boolean available = active != null && active.isConnected();
        NetInfo info = new NetInfo();
        List<NetworkStateListener> copy;
        synchronized (NetworkStateReceiver.class) {
            // Copies under the class lock, so listeners can add or remove themselves during the
            // callback without a ConcurrentModificationException, and the callbacks run outside
            // the lock.
            copy = new ArrayList<NetworkStateListener>(listeners);
        }
        for (NetworkStateListener listener : copy) {
            listener.onNetworkState(available, info);
        }
    }
}
