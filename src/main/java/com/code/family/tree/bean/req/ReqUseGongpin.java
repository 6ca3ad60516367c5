/*
 * Request bean of three int fields: a hall id, a quantity and a tribute id. Each one reads 0 until
 * it is set, and the setters store any value unchecked, including zero or negatives.
 */
package com.code.family.tree.bean.req;

import com.code.family.tree.bean.BaseOa;

public class ReqUseGongpin extends BaseOa {
    private int hallId;
    private int quantity;
    private int tributeId;

    public int getHallId() {
        return hallId;
    }

    public void setHallId(int hallId) {
        this.hallId = hallId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getTributeId() {
        return tributeId;
    }

    public void setTributeId(int tributeId) {
        this.tributeId = tributeId;
    }
}
