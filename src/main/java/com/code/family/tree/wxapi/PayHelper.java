/*
 * Starts WeChat and Alipay payments and reports each outcome as a PaySuccessEvent on the default
 * EventBus. init must run first: it builds the singleton and the static IWXAPI that
 * WXPayEntryActivity later reads. For either provider, an order is fetched from the server with a
 * POST, parsed with Gson and handed to the provider SDK; an order the caller already holds can
 * also be paid directly. The payFunction or key string travels with every payment and is copied
 * into each event, so subscribers can match a result to the purchase that started it. WeChat
 * results arrive later through WXPayEntryActivity, and Alipay results are posted from a worker
 * thread.
 */
package com.code.family.tree.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.widget.PopFromDownDialog;
import com.code.family.tree.wxapi.entry.AliPayBean;
import com.code.family.tree.wxapi.entry.PayResult;
import com.code.family.tree.wxapi.entry.PaySuccessEvent;
import com.code.family.tree.wxapi.entry.WxPayReq;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tools.code.request.https.VolleyDataRequester;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayHelper {

    //appId 换成自己的
    public static String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Set only by init; each init call replaces the instance and registers the app again.
     */
    private static PayHelper mWxPayHelper = null;
    /**
     * Static so WXPayEntryActivity can reach it without the helper; it stays null until the first
     * init.
     */
    private static IWXAPI wxApi;
    /**
     * Context from init; onWxPay uses it, not a caller's context, for the installed-app check.
     */
    private Context context;
    private PayBackListener payBackListener;

    /**
     * Private, so instances come only from init; the API is created and APP_ID registered here so
     * WeChat can route payment replies back to this app.
     */
    private PayHelper(Context context) {
        this.context = context;
        wxApi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        wxApi.registerApp(APP_ID);
    }

    public static IWXAPI getWxPayApi() {
        return wxApi;
    }

    public static void init(Context context) {
        mWxPayHelper = new PayHelper(context);
    }

    /**
     * Throws IllegalStateException rather than returning null when init has not been called.
     */
    public static PayHelper getWxPayHelper() {
        if (mWxPayHelper == null) {
            throw new IllegalStateException("Wx Not initialized");
        }
        return mWxPayHelper;
    }

    /***
     * 获取微信订单并微信支付
     * @param context
     * @param stringResponseErrorListener
     * @param request
     */
    public void getWxPay(Context context, VolleyDataRequester.ResponseErrorListener stringResponseErrorListener, Map<String, String> request, final String payFunction) {
        // Network or HTTP errors go to the caller's error listener, not to EventBus; only a parse
        // result of null posts a failure event here, with pay type 0, the WeChat type.
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl("UrlConfig.getInstances().getHost()")
                .setBody(request)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // The response must be the flat WeChat order JSON; onWxPay copies its
                        // fields into the PayReq.
                        WxPayReq bean = gson.fromJson(response, WxPayReq.class);
                        if (bean != null) {
                            // payFunction becomes the request's extData, which WeChat returns in
                            // PayResp so WXPayEntryActivity can echo it in its event.
                            onWxPay(bean, payFunction);
                        } else {
                            EventBus.getDefault().post(new PaySuccessEvent(0, false, "微信下单失败，请联系管理员！", payFunction));
                        }
                    }
                })
                .setResponseErrorListener(stringResponseErrorListener)
                .requestString(context);
    }

    /***
     * 直接微信支付
     * @param context
     * @param bean
     */
    public void getWxPayV2(Context context, WxPayReq bean, String key) {
        // Gives the same outcome as the fetched path, but for an order the caller already holds; a
        // null bean posts the failure event with key as payFunction.
        if (bean != null) {
            onWxPay(bean, key);
        } else {
            EventBus.getDefault().post(new PaySuccessEvent(0, false, "微信下单失败，请联系管理员！", key));
        }
    }


    /**
     * Only sends the request; the payment outcome arrives later through WXPayEntryActivity. When
     * WeChat is missing or unsupported, a failure event is posted here at once instead.
     */
    public void onWxPay(WxPayReq bean, String extData) {
        // 570425345: lowest WeChat API level that supports payment
        if (wxApi.getWXAppSupportAPI() >= 570425345) {
            PayReq req = new PayReq();
            req.appId = bean.getAppid();
            req.partnerId = bean.getPartnerid();
            req.prepayId = bean.getPrepayid();
            req.nonceStr = bean.getNoncestr();
            req.timeStamp = bean.getTimestamp();
            // packageValue and signType are fixed, while sign comes from the server, so they must
            // match how the server built that signature.
            req.packageValue = "Sign=WXPay";
            req.sign = bean.getSign();
            req.signType = "MD5";
            // WeChat echoes this back in PayResp.extData, which is how the result event keeps its
            // payFunction.
            req.extData = extData;
            wxApi.sendReq(req);
        } else {
            // A failed API-level check can mean WeChat is either absent or too old; the package
            // lookup tells these apart so the user gets the right message.
            if (isAppInstalled(context)) {
                EventBus.getDefault().post(new PaySuccessEvent(0, false, "该微信版本不支持支付，请更新APP版本到5.0或更高", extData));
            } else {
                EventBus.getDefault().post(new PaySuccessEvent(0, false, "请先安装微信APP", extData));
            }
        }
    }

    public static boolean isAppInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which maps
            // to false; flags 0 asks for no extra data.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /***
     * 获取支付宝订单
     * @param context
     * @param stringResponseErrorListener
     * @param request
     */
    public void getAliPay(Context context, VolleyDataRequester.ResponseErrorListener stringResponseErrorListener, Map<String, String> request, final String payFunction) {
        // As in getWxPay, transport errors reach only the caller's listener; a response with no
        // nested data object posts a failure event with pay type 0.
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl("UrlConfig.API_ALI_PAY")
                .setBody(request)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        AliPayBean aliPayBean = new Gson().fromJson(response, AliPayBean.class);
                        // The order string sits in the body of the nested data object, so a null
                        // outer or inner object is treated as a failed order.
                        AliPayBean bean = aliPayBean == null ? null : aliPayBean.getData();
                        if (bean != null) {
                            // Passes the context given to this call, which onAliPay casts to
                            // Activity, so the caller must supply an Activity.
                            onAliPay(bean.getBody(), context, payFunction);
                        } else {
                            EventBus.getDefault().post(new PaySuccessEvent(0, false, "支付宝下单失败，请联系管理员！", payFunction));
                        }
                    }
                })
                .setResponseErrorListener(stringResponseErrorListener)
                .requestString(context);
    }

    public void onAliPay(final String orderInfo, final Context context, final String payFunction) {
        // payV2 returns its result map only after the payment ends, so the work runs on a new
        // thread to keep it off the caller's thread; the event is therefore posted from that
        // thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The environment is set before every payment from the UrlConfig flag: sandbox
                // when the flag is set, live otherwise.
                if (UrlConfig.IS_UI_TEMP_DATA) {
                    EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
                } else {
                    EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
                }
                Log.d("evmelin", "msp order" + orderInfo);
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());//打印下支付宝返回结果

                PayResult payResult = new PayResult(result);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                PaySuccessEvent paySuccessEvent = new PaySuccessEvent();
                paySuccessEvent.setPayMethod(payFunction);
                // Pay type 1 marks Alipay events; the WeChat paths all post type 0.
                paySuccessEvent.setPayType(1);
                // The body carries the whole parsed result as JSON, so subscribers can read its
                // status, result and memo.
                paySuccessEvent.setBody(payResult.toString());
                // Only status 9000 counts as success. Any other value, including a null status
                // from a missing key, fails and carries the SDK memo as the message.
                if (TextUtils.equals(resultStatus, "9000")) {
                    paySuccessEvent.setSuccess(true);
                } else {
                    paySuccessEvent.setSuccess(false);
                    paySuccessEvent.setErrorMsg(payResult.getMemo());
                }
                EventBus.getDefault().post(paySuccessEvent);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Menu 1 calls onAlipayCallback, menu 2 calls onWxCallback and cancel calls onCancelPayDialog,
     * all on the listener passed here; the dialog is shown against destroyView.
     */
    public void createPayDialogNewUi(Context context, View destroyView, PayBackListener alipayBackListener) {
        PopFromDownDialog popFromDownDialog = new PopFromDownDialog(context, new PopFromDownDialog.MenuClickDialogListener() {
            @Override
            public void onMenu1Clicked() {
                alipayBackListener.onAlipayCallback();
            }

            @Override
            public void onMenu2Clicked() {
                alipayBackListener.onWxCallback();
            }

            @Override
            public void onCancel() {
                alipayBackListener.onCancelPayDialog();
            }
        });
        popFromDownDialog.show(destroyView);
    }
}
