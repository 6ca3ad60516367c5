// Stand-in for the WeChat SDK's modelpay.PayReq (billing stand-in): a payment order handed to WeChat.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, signType, extData;
}
