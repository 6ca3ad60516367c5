/*
 * Request body for a password change. The constructor takes the new password, then the old
 * password, then the user id, and all three are fixed at construction.
 */
package com.code.family.tree.bean.req;

import com.code.family.tree.bean.BaseOa;

public class ReqChangePwd extends BaseOa {

    private String newPassword;
    private String oldPassword;
    private String userId;

    public ReqChangePwd(String newPassword, String oldPassword, String userId) {
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
        this.userId = userId;
    }
}
