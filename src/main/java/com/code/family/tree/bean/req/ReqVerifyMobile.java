/*
 * Request body pairing a phone number with the code to verify against it. The constructor takes
 * the phone number, then the code.
 */
package com.code.family.tree.bean.req;

import com.code.family.tree.bean.BaseOa;

public class ReqVerifyMobile extends BaseOa {

    private String phonenumber;
    private String code;

    public ReqVerifyMobile(String phonenumber, String code) {
        this.phonenumber = phonenumber;
        this.code = code;
    }
}
