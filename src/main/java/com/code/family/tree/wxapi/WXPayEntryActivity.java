/*
 * Receives WeChat's payment replies and turns them into PaySuccessEvents on the default EventBus.
 * It borrows the static IWXAPI from PayHelper, so PayHelper.init must have run in this process
 * before WeChat launches it. Each payment reply is mapped by error code to a success, failure or
 * cancel event carrying the extData set in onWxPay, and the activity then closes itself.
 */
package com.code.family.tree.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.code.family.tree.R;
import com.code.family.tree.wxapi.entry.PaySuccessEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private AlertDialog.Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = PayHelper.getWxPayApi();
        // handleIntent dispatches the reply in the launch intent to onReq or onResp on this
        // activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest reply when WeChat reuses a running
        // instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests started from WeChat are ignored; only replies matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: response type of a WeChat payment
        if (resp.getType() == 5) {
            // The type check allows the cast to PayResp; extData is the payFunction string set in
            // onWxPay.
            String extData = ((PayResp) resp).extData;
            Log.d("evmelin", "WXPayEntryActivity接收到通知：" + resp.errCode + ";" + resp.errStr + ";额外信息：" + extData);
            // Codes other than 0, -1 and -2 post no event, yet the activity still finishes below;
            // replies of other types skip all of this and leave it open.
            switch (resp.errCode) {
                case 0:
                    EventBus.getDefault().post(new PaySuccessEvent(0, true, "支付成功", extData));
                    break;
                case -1:
                    EventBus.getDefault().post(new PaySuccessEvent(0, false, "支付失败", extData));
                    break;
                case -2:
                    EventBus.getDefault().post(new PaySuccessEvent(0, false, "支付取消", extData));
                    break;
            }
            finish();
        }
    }

    /**
     * With type 0 the dialog closes and the activity stays open; any other type finishes the
     * activity on Close or cancel. The builder field is replaced on each call.
     */
    public void showDialog(String mess, int type) {
        builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(mess);
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type != 0) {
                    finish();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (type != 0) {
                    finish();
                }
            }
        });
        builder.show();
    }
}
