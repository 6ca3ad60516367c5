/*
 * Asks a Bmob REST table whether the app may run and reports the answer through an
 * AuthResultListener. The public checkAuth first reads a stored preference flag. When that flag is
 * false, the listener gets onSuccess with no network call. Otherwise a GET on the row named by the
 * app key is sent with the two Bmob credential headers, and the private checkAuth judges the body.
 * A denial is shown as an alert before onForbided. After a successful HTTP reply, a PUT stamps the
 * row's recent_time. The credentials are static, so the three-argument constructor changes them
 * for every instance.
 */
package com.evmelin.app.authcheck;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evmelin.appdevcore.utils.DateUtils;
import com.evmelin.appdevcore.utils.PreferencesUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import okhttp3.Headers;

/**
 * 本工具基于：okhttp3，fastjson
 */
public class CheckAuthUtil {

    private Context mContext;
    private AuthResultListener authResultListener;
    /**
     * Static and overwritten by the three-argument constructor, so the last instance built decides
     * the credentials that all instances send.
     */
    public static String CheckAppId = "YOUR_BMOB_APPLICATION_ID";
    private static final String HEADER_APPID = "X-Bmob-Application-Id";

    public static String CheckAppRestApiId = "YOUR_BMOB_REST_API_KEY";
    private static final String HEADER_REST_API_ID = "X-Bmob-REST-API-Key";

    // 此url为Bmob云【app_auth】表
    public static final String REST_API_URL = "https://api.bmob.cn/1/classes/app_auth/"; // 接口URL

    public static final String APP_KEY_JYLIFE = "YOUR_APP_KEY";// app key
    private PreferencesUtil mPreferencesUtil = new PreferencesUtil();
    /**
     * Absent on first run, where it reads as true, so a check happens every time until a server
     * reply turns it off.
     */
    private static final String IFCONTINUEKEY = "ifContinueKey";// 是否继续检查权限，回调送回来，不需要检查了就不检查了

    public CheckAuthUtil(Context context) {
        mContext = context;
        mPreferencesUtil.setContext(mContext);
    }

    public CheckAuthUtil(Context context, String appId, String apiId) {
        mContext = context;
        mPreferencesUtil.setContext(mContext);
        CheckAppId = appId;
        CheckAppRestApiId = apiId;
    }

    /**
     * 检查权限 注意：如果要修改地址，到 CheckAuthUtil.REST_API_URL
     */
    public void checkAuth(String AppKey, AuthResultListener listener) {
        if (listener == null) {
            throw new RuntimeException("未实现authResultListener接口");
        }
        authResultListener = listener;

        // Skipping here also skips the recent_time update below.
        if (!checkIfContinue()) {
            Log.d("evmelin", "不需要检查权限了");
            authResultListener.onSuccess();
            return;
        }

        // The app key is the row's object id; for example, key abc gives the table URL followed by
        // abc.
        String httpUrl = REST_API_URL + AppKey;
        Headers headers = new Headers.Builder()
                .add(HEADER_APPID, CheckAppId)
                .add(HEADER_REST_API_ID, CheckAppRestApiId)
                .add("Content-Type", "application/json")
                .build();
        OkHttpUtils client = new OkHttpUtils();
        client.get(httpUrl, headers, new OkHttpUtils.HttpCallback() {
            @Override
            public void onError(String error) {
                Log.e("evmelin", "授权网络数据异常" + error);
                authResultListener.onNetError();
                super.onError(error);
            }

            @Override
            public void onSuccess(String resp) {
                // An empty or whitespace-only body is reported as a network error rather than a
                // denial.
                if (StringUtils.isNotBlank(resp)) {
                    if (checkAuth(resp)) {
                        authResultListener.onSuccess();
                    } else {
                        // onForbided fires only from the alert button's click handler, not when
                        // the denial is detected.
                        ViewUtil.showAalert(mContext, 0, false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                authResultListener.onForbided();
                            }
                        }, "本软件暂时无法使用，请联系开发人员！");
                    }
                } else {
                    ViewUtil.showToast(mContext, "网络数据异常，请检查网络后重试");
                    authResultListener.onNetError();
                }

                //下面异步更新Recent_date数据
                String json2 = "{\"recent_time\":\"" + DateUtils.getCurrDate_TimeWithFormat(DateUtils.sdf_DT_N) + "\"}";
                OkHttpUtils client = new OkHttpUtils();
                client.put(httpUrl, json2, headers, new OkHttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String resp) {
                        Log.d("evmelin", "更新返回：" + resp);
                    }
                });
            }
        });
    }

    /**
     * 检查是否要继续检查权限，为了节省网络连接数
     *
     * @return true需要检查 false不需要检查
     */
    private boolean checkIfContinue() {
        boolean ifCon = mPreferencesUtil.getBoolean(IFCONTINUEKEY, true);
        return ifCon;
    }

    /**
     * 保存一下：不需要继续检查权限了
     */
    private void saveNoContinue() {
        mPreferencesUtil.saveBoolean(IFCONTINUEKEY, false);
    }

    /**
     * 解析服务端返回，判断软件是否可用；解析失败或无数据时视为可用
     */
    private boolean checkAuth(String jsonResp) {
        try {
            // If canUsed is true and is_continue_check is false, the skip flag is saved and access
            // is granted. If canUsed is true and is_continue_check is true, access is granted
            // without saving the flag. If canUsed is false, access is denied whatever the other
            // field says.
            RespCheck respCheck = JSON.parseObject(jsonResp, RespCheck.class);
            if (respCheck != null) {
                boolean canUsed = respCheck.isCanUsed();
                boolean isCheck = respCheck.isIs_continue_check();

                // 检查通过，并且不再继续检查了 --》 保存软件以后不需要检查权限了
                if (canUsed && !isCheck) {
                    saveNoContinue();
                    return true;
                } else if (canUsed) {
                    // 检查通过，但是是要继续检查
                    return true;
                } else {
                    // 检查不通过
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("evmelin", "权限检测异常！");
        }
        // Reached when parsing yields null or throws: access is granted but the flag is not saved,
        // so the next call checks again.
        return true;
    }

    /**
     * 检查权限接口回调
     */
    public interface AuthResultListener {
        void onSuccess();

        void onForbided();

        void onNetError();
    }
}
