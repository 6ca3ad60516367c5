/*
 * Runs messages on the main looper and forwards each one to a callback held only through a
 * WeakReference. The owner must keep the callback strongly reachable. Once it is collected,
 * messages are dropped silently.
 */
package com.pelridex.sdk.ad.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that hands its messages to a callback it does not keep alive.
 */
public class MessageHandler extends Handler {

    public interface MessageCallback {
        void handleMessage(Message msg);
    }

    private final WeakReference<MessageCallback> callback;

    public MessageHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback cb = callback.get();
        if (cb != null) {
            cb.handleMessage(msg);
        }
    }
}
