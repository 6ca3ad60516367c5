// Stand-in for the Getui push core's manager com.igexin.push.core.e: j() hands the connection to the push server,
// whose b() sends a heartbeat. There is no push server here: the connection counts the heartbeats sent.
package com.igexin.push.core;

public class e {
    private static final e instance = new e();
    private final Connection connection = new Connection();

    public static e a() {
        return instance;
    }

    public Connection j() {
        return connection;
    }

    public static class Connection {
        public int heartbeats;

        public void b() {
            heartbeats++;
        }
    }
}
