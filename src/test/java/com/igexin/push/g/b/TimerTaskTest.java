/*
 * Calls b_ directly on two timer tasks and checks the counters, delays and flags they change,
 * without waiting for any timer. The tasks and the state they read are shared singletons, so
 * values are recorded before each call and compared as differences.
 */
package com.igexin.push.g.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.push.core.e;
import com.igexin.push.core.f;
import com.igexin.push.core.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Getui timer tasks: the heartbeat and the periodic checker. */
@RunWith(RobolectricTestRunner.class)
public class TimerTaskTest {

    @Test
    public void heartbeatSendsWhenOnlineElseWaitsAgain() {
        // The starting count and delay are saved so the test works whatever earlier tests left in
        // these singletons.
        c heartbeat = c.i();
        j.a().heartbeatInterval = 90000L;
        int sent = e.a().j().heartbeats;
        long delay = heartbeat.getDelay();

        // With f.l true, b_ adds one heartbeat, keeps the delay and leaves f.G above zero.
        f.l = true;
        heartbeat.b_();
        assertEquals(sent + 1, e.a().j().heartbeats);
        assertEquals(delay, heartbeat.getDelay());
        assertTrue(f.G > 0);

        // With f.l false, no heartbeat is added and the delay becomes the configured 90000 ms
        // interval.
        f.l = false;
        heartbeat.b_();
        assertEquals(sent + 1, e.a().j().heartbeats);
        assertEquals(90000L, heartbeat.getDelay());
    }

    @Test
    public void periodicCheckerRunsDueTasksAndQueuesItself() {
        final List<String> ran = new ArrayList<>();
        // A task stub: a() records that it ran, b() answers whether it is due, and a(long) keeps
        // the time it is given.
        class Check implements d {
            final String name;
            final boolean due;
            long time;

            Check(String name, boolean due) {
                this.name = name;
                this.due = due;
            }

            public void a() {
                ran.add(name);
            }

            public boolean b() {
                return due;
            }

            public void a(long time) {
                this.time = time;
            }
        }
        Check due = new Check("due", true);
        Check later = new Check("later", false);
        a checker = a.i();
        // A new checker starts with a 60000 ms delay.
        assertEquals(60000L, checker.getDelay());
        assertTrue(checker.a(due));
        assertTrue(checker.a(later));
        // Adding the same task again returns false.
        assertFalse(checker.a(due));

        // Only the due task runs and gets a time. Afterwards the delay is 360000 ms and the
        // checker is back in the queue.
        checker.b_();
        assertEquals("[due]", ran.toString());
        assertTrue(due.time > 0);
        assertEquals(0, later.time);
        assertEquals(360000L, checker.getDelay());
        assertTrue(com.igexin.b.a.b.c.b().queue.contains(checker));
    }
}
