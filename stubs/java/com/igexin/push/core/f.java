// Stand-in for the Getui push core's state com.igexin.push.core.f: l = online, G = time of the last heartbeat check.
package com.igexin.push.core;

public class f {
    public static boolean l;
    public static long G;
}
