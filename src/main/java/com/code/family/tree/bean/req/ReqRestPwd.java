package com.code.family.tree.bean.req;

import com.code.family.tree.bean.BaseOa;

public class ReqRestPwd extends BaseOa {

    private String phonenumber;
    private String password;

    public ReqRestPwd(String phonenumber, String password) {
        this.phonenumber = phonenumber;
        this.password = password;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
