/*
 * Holds one row of the app authorization check as two flags: whether the software may be used and
 * whether checking should continue. Both are false until set.
 */
package com.evmelin.app.authcheck;

/**
 * Bmob【app_auth】表的一行：软件是否可用、是否继续检查
 */
public class RespCheck {

    private boolean canUsed;
    private boolean is_continue_check;

    public boolean isCanUsed() {
        return canUsed;
    }

    public void setCanUsed(boolean canUsed) {
        this.canUsed = canUsed;
    }

    public boolean isIs_continue_check() {
        return is_continue_check;
    }

    public void setIs_continue_check(boolean is_continue_check) {
        this.is_continue_check = is_continue_check;
    }
}
