/*
 * One static timestamp, shared by every caller, decides whether a click came too soon after the
 * last accepted one.
 */
package com.code.family.tree.util;

/**
 * 防止重复点击
 */
public class ClickUtils {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * @return true 两次点击间隔太短，本次点击不处理
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // If the last accepted click was at 1000 ms, a click at 1300 returns true and leaves the
        // timestamp alone, while one at 1600 is accepted and stored. A clock set backwards counts
        // as accepted.
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME && time >= lastClickTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
