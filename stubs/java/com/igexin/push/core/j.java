// Stand-in for the Getui push core's settings com.igexin.push.core.j: b() is the heartbeat interval in ms, which
// the push server may change (heartbeatInterval).
package com.igexin.push.core;

public class j {
    private static final j instance = new j();
    public long heartbeatInterval = 240000L;

    public static j a() {
        return instance;
    }

    public long b() {
        return heartbeatInterval;
    }
}
