// Stand-in for the Getui push core's settings com.igexin.push.core.j_2: b() is the heartbeat interval in ms, which
// the push server may change (heartbeatInterval).
package com.igexin.push.core;

public class j_2 {
    private static final j_2 instance = new j_2();
    public long heartbeatInterval = 240000L;

    public static j_2 a() {
        return instance;
    }

    public long b() {
        return heartbeatInterval;
    }
}
