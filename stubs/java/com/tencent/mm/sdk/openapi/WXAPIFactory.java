// Stand-in for the WeChat SDK's openapi.WXAPIFactory (billing stand-in): a pay request is answered "cancelled" (unpaid)
// by starting the app's wxapi.WXPayEntryActivity, whose handleIntent hands a PayResp to onResp. Only a test's own
// answerNextPayForTest(0) makes the next answer "paid".
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** first WeChat API level that pays */
    private static final int PAY_SUPPORTED_SDK_INT = 570425345;
    private static final String TYPE = "_wxapi_command_type", ERR_CODE = "_wxapi_baseresp_errcode",
            ERR_STR = "_wxapi_baseresp_errstr", EXT_DATA = "_wxapi_payresp_extdata";
    private static int nextErrCode = -2;

    /** For tests only: the errCode (0 paid, -1 failed, -2 cancelled) of the next pay answer; after it, back to cancelled. */
    public static void answerNextPayForTest(int errCode) {
        nextErrCode = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return PAY_SUPPORTED_SDK_INT;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) return false;
                int errCode = nextErrCode;
                nextErrCode = -2;
                String pkg = app.getPackageName();
                app.startActivity(new Intent()
                        .setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(TYPE, 5)
                        .putExtra(ERR_CODE, errCode)
                        .putExtra(ERR_STR, errCode == 0 ? "" : errCode == -2 ? "用户取消" : "支付失败")
                        .putExtra(EXT_DATA, ((PayReq) req).extData));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(TYPE, 0) != 5) return false;
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -2);
                resp.errStr = intent.getStringExtra(ERR_STR);
                resp.extData = intent.getStringExtra(EXT_DATA);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
