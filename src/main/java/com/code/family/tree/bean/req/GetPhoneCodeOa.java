/*
 * Request body holding one phone number, fixed by the constructor; the class offers no getter or
 * setter for it.
 */
package com.code.family.tree.bean.req;

import com.code.family.tree.bean.BaseOa;

public class GetPhoneCodeOa extends BaseOa {

    private String phonenumber;

    public GetPhoneCodeOa(String phonenumber) {
        this.phonenumber = phonenumber;
    }
}
