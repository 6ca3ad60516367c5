/*
 * Holder for the prepay parameters returned by the server, with one String getter and setter pair
 * per field and no logic.
 */
package com.code.family.tree.wxapi.entry;

import com.code.family.tree.bean.BaseOa;

/**
 * 微信预支付订单（服务端统一下单后返回，调起微信支付用）
 */
public class WxPayReq extends BaseOa {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * timestamp and noncestr are kept as strings, so their values pass through exactly as
     * received.
     */
    private String timestamp;
    /**
     * sign is stored as received; nothing here computes or checks it.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
