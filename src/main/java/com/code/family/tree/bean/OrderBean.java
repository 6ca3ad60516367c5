/*
 * One order record: id, order code, goods name, actual price, payment-way and status codes, and
 * consign time, with plain getters and setters.
 */
package com.code.family.tree.bean;

/**
 * 订单：paymentWay 1微信 2积分；status 0待支付 1待发货 2已发货 3已完成 4交易完毕
 */
public class OrderBean extends BaseOa {

    private int id;
    private String code;
    private String goodsName;
    /**
     * Stored as a double, so fractional amounts may not be exact in binary.
     */
    private double actualPrice;
    private int paymentWay;
    /**
     * An unset status reads 0, the same value as the first status code.
     */
    private int status;
    /**
     * Kept as a raw string; nothing here parses it.
     */
    private String consignTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public int getPaymentWay() {
        return paymentWay;
    }

    public void setPaymentWay(int paymentWay) {
        this.paymentWay = paymentWay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getConsignTime() {
        return consignTime;
    }

    public void setConsignTime(String consignTime) {
        this.consignTime = consignTime;
    }
}
