/*
 * Request body for ordering one goods item. It holds the goods id and name, a quantity, a postage
 * fee, a payment-way code, and the consignee's name, phone and address. Each value is filled by
 * its own setter.
 */
package com.code.family.tree.bean.req;

import com.code.family.tree.bean.BaseOa;

public class ReqCreateOrder extends BaseOa {

    private int goodsId;
    private String goodsName;
    private int buyNumber;
    /**
     * Postage and payment way are plain ints. This class does not define what the payment-way
     * numbers mean, and it applies no range checks.
     */
    private int postFee;
    private int paymentWay;
    private String consigneeName;
    private String consigneePhone;
    private String consigneeAddress;

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setBuyNumber(int buyNumber) {
        this.buyNumber = buyNumber;
    }

    public void setPostFee(int postFee) {
        this.postFee = postFee;
    }

    public void setPaymentWay(int paymentWay) {
        this.paymentWay = paymentWay;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }
}
