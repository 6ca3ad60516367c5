/*
 * Immutable event carrying one int count, fixed at construction.
 */
package com.code.family.tree.eventbean;

/**
 * 未读通知数量，刷新底部tab上的角标
 */
public class EventNotics {

    private int nums;

    public EventNotics(int nums) {
        this.nums = nums;
    }

    public int getNums() {
        return nums;
    }
}
