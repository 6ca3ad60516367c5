/*
 * One withdrawal record. All values are read-only here, and the amount is kept as a string rather
 * than a number.
 */
package com.code.family.tree.bean;

/**
 * 提现记录：status 0提现中 1已完成 2已拒绝
 */
public class TiXianItem extends BaseOa {

    private String amount;
    private String bankName;
    private String bankNo;
    private String note;
    private String withdrawalTime;
    /**
     * A primitive int, so an unset status reads 0.
     */
    private int status;

    public String getAmount() {
        return amount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getNote() {
        return note;
    }

    public String getWithdrawalTime() {
        return withdrawalTime;
    }

    public int getStatus() {
        return status;
    }
}
