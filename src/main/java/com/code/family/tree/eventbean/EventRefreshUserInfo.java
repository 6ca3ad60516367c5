/*
 * Event carrying one State value fixed at construction. The enum has a single constant, and the
 * value is null only if null is passed in.
 */
package com.code.family.tree.eventbean;

/**
 * 从服务器刷新了用户信息之后通知各页面
 */
public class EventRefreshUserInfo {

    public enum State {
        REFRESH_SUCCESSED
    }

    private State state;

    public EventRefreshUserInfo(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
