/*
 * Counts down on the main thread against a deadline taken from elapsedRealtime, so each tick
 * recomputes the time left instead of adding up intervals. Nothing runs until the first resume().
 * pause() stores what is left, and resume() sets a new deadline from it. After onFinish or
 * cancel() the timer is spent, and resume() does nothing.
 */
package com.pelridex.sdk.ad.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 可暂停的倒计时, 第一次resume()时开始
 */
public abstract class CountdownTimer {
    private final long interval;
    private long remain;
    private long stopTime;
    private boolean running;
    private boolean cancelled;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: 5000 ms with a 1000 ms interval, paused after 2300 ms, resumes with 2700 ms
            // left. It then ticks at 2700, 1700 and 700, and finishes after a final 700 ms wait.
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                // Marking the timer cancelled makes it single-use, so resume() cannot restart it.
                cancelled = true;
                onFinish();
            } else {
                onTick(left);
                handler.postDelayed(this, Math.min(interval, left));
            }
        }
    };

    public CountdownTimer(long millisInFuture, long interval) {
        this.remain = millisInFuture;
        this.interval = interval;
    }

    public abstract void onFinish();

    public abstract void onTick(long remain);

    public final synchronized void resume() {
        if (running || cancelled) {
            return;
        }
        running = true;
        stopTime = SystemClock.elapsedRealtime() + remain;
        handler.post(tick);
    }

    public final synchronized void pause() {
        if (running) {
            running = false;
            // Clamped at zero, so a pause after the deadline does not store a negative time.
            remain = Math.max(0, stopTime - SystemClock.elapsedRealtime());
            // Removing the pending tick is what actually stops further callbacks.
            handler.removeCallbacks(tick);
        }
    }

    public final synchronized void cancel() {
        running = false;
        cancelled = true;
        handler.removeCallbacks(tick);
    }
}
