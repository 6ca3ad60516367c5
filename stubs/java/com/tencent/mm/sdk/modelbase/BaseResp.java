// Stand-in for the WeChat SDK's modelbase.BaseResp (billing stand-in): WeChat's answer; errCode 0 paid, -1 failed, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
