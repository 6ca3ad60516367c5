/*
 * Request body carrying one user id, set only through its setter and never read back by this
 * class.
 */
package com.code.family.tree.bean.req;

import com.code.family.tree.bean.BaseOa;

public class GetUserInfoOa extends BaseOa {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
