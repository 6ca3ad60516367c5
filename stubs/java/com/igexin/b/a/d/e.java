// Stand-in for the Getui push SDK's scheduled task base com.igexin.b.a.d.e. Not rebuilt: it holds what its subclasses
// set (o: the task repeats, k: it was cancelled, the delay to its next run); the push core's scheduler calls b_()
// when the task is due.
package com.igexin.b.a.d;

import java.util.concurrent.TimeUnit;

public abstract class e {
    protected boolean o;
    protected boolean k;
    private long delay;

    public e(int priority) {
    }

    public void a(long time, TimeUnit unit) {
        delay = unit.toMillis(time);
    }

    public long getDelay() {
        return delay;
    }

    public void b_() {
    }

    public void c() {
    }

    public abstract int b();
}
