/*
 * Response whose data is a WxPayReq object from the wxapi entry package, with getter and setter.
 */
package com.code.family.tree.bean.resp;

import com.code.family.tree.wxapi.entry.WxPayReq;

public class RespWxPreOrder extends BaseRespFT {

    private WxPayReq data;

    public WxPayReq getData() {
        return data;
    }

    public void setData(WxPayReq data) {
        this.data = data;
    }
}
