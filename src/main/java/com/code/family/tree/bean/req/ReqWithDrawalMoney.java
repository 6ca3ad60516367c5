/*
 * Request body for a withdrawal. It holds an int amount, the bank name and account number, a
 * contact phone, a nickname and a free-text note, each filled through its own setter.
 */
package com.code.family.tree.bean.req;

import com.code.family.tree.bean.BaseOa;

public class ReqWithDrawalMoney extends BaseOa {

    /**
     * The amount is an int, so any unit or scaling is up to the code that fills it.
     */
    private int amount;
    private String bankName;
    private String bankNo;
    private String phone;
    private String nickName;
    private String note;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
