// Stand-in for the Getui push core's action handler com.igexin.push.core.a.f; n() (called before each timer task's
// work) has nothing to do here.
package com.igexin.push.core.a;

public class f {
    private static final f instance = new f();

    public static f a() {
        return instance;
    }

    public void n() {
    }
}
