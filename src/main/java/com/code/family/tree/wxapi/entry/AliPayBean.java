/*
 * Order reply from the Alipay endpoint; body holds the order string passed to the SDK, and setBody
 * returns this for chaining.
 */
package com.code.family.tree.wxapi.entry;

import com.tools.code.bean.StatusMessage;

/**
 * 支付宝下单返回类
 *
 */
public class AliPayBean extends StatusMessage<AliPayBean> {

    private String body;

    public String getBody() {
        return body;
    }

    public AliPayBean setBody(String body) {
        this.body = body;
        return this;
    }
}
