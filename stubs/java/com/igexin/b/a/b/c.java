// Stand-in for the Getui push SDK's task scheduler com.igexin.b.a.b.c. Not rebuilt: a(task) only queues the task
// (the queue is what the push core would run when each task's delay is over).
package com.igexin.b.a.b;

import java.util.ArrayList;
import java.util.List;

public class c {
    private static final c instance = new c();
    public final List<Object> queue = new ArrayList<>();

    public static c b() {
        return instance;
    }

    public boolean a(Object task) {
        return queue.add(task);
    }
}
