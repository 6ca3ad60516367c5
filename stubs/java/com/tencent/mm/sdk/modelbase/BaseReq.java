// Stand-in for the WeChat SDK's modelbase.BaseReq (billing stand-in: nothing is ever paid): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
