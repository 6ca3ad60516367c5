// Stand-in for the Getui push SDK's periodic check com.igexin.push.g.b.d, registered with the periodic checker a
// by the push core: b() says whether it is due, a() runs it, a(time) records when it ran.
package com.igexin.push.g.b;

public interface d {
    void a();

    boolean b();

    void a(long time);
}
