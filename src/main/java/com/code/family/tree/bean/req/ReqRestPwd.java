/*
 * Request body for resetting a password by phone number. The constructor takes the phone number
 * first and the new password second, and both are fixed at construction.
 */
package com.code.family.tree.bean.req;

import com.code.family.tree.bean.BaseOa;

public class ReqRestPwd extends BaseOa {

    private String phonenumber;
    private String password;

    public ReqRestPwd(String phonenumber, String password) {
        this.phonenumber = phonenumber;
        this.password = password;
    }
}
