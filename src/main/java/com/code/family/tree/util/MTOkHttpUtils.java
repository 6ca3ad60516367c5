/*
 * Turns an HTTP result into a BaseRespFT and passes it to callbacks. proRespFilter first builds a
 * response whose code is 200 only when the HTTP call succeeded and the parsed body carries that
 * code. It then calls processDataSuccess or processError, and for code 401 it also asks the caller
 * to log in again. The singleton holds no state.
 */
package com.code.family.tree.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.bean.resp.BaseRespFT;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.okhttplib.HttpInfo;

/**
 * 统一处理服务器应答：code为200成功；token无效时重新登录；其余情况交给错误处理
 */
public class MTOkHttpUtils {

    public static final int CODE_SUCCESS = 200;
    /**
     * token无效或已过期（应答中的code，或HTTP状态码）
     */
    public static final int CODE_TOKEN_INVALID = 401;

    private static MTOkHttpUtils instance;

    public static synchronized MTOkHttpUtils getInstance() {
        if (instance == null) {
            instance = new MTOkHttpUtils();
        }
        return instance;
    }

    /**
     * @return 不会为null；网络错误或数据异常时code不为200，msg为错误信息
     */
    public BaseRespFT proRespFilter(Context context, HttpInfo info, OkRequestListener listener, ReLoginListener reLoginListener) {
        String body = info.getRetDetail();
        BaseRespFT ft = null;
        if (info.isSuccessful()) {
            try {
                ft = JSON.parseObject(body, BaseRespFT.class);
            } catch (Exception e) {
                DebugUtil.error("MTOkHttpUtils", "应答数据解析失败：" + body, e);
            }
            // Parsing threw or gave null, for example on an empty body; -1 marks the result as an
            // error.
            if (ft == null) {
                ft = new BaseRespFT();
                ft.setCode(-1);
                ft.setMsg("数据异常，请稍后重试！");
            }
        } else {
            ft = new BaseRespFT();
            // A failed call that still reports HTTP 200 gets -1, so it can never pass the success
            // check below; a 500 stays 500.
            ft.setCode(info.getNetCode() == CODE_SUCCESS ? -1 : info.getNetCode());
            ft.setMsg(StringUtils.isBlank(body) ? "网络异常，请稍后重试！" : body);
        }

        if (ft.getCode() == CODE_SUCCESS) {
            if (listener != null) {
                listener.processDataSuccess(ft, body);
            }
            return ft;
        }
        // The error callback runs before onReLogin, so a 401 reaches both listeners.
        if (listener != null) {
            listener.processError(ft.getMsg(), body);
        }
        if (ft.getCode() == CODE_TOKEN_INVALID && reLoginListener != null) {
            reLoginListener.onReLogin();
        }
        return ft;
    }

    public interface OkRequestListener {
        void processDataSuccess(BaseRespFT ft, String body);

        void processError(String errorMsg, String detail);
    }

    public interface ReLoginListener {
        void onReLogin();
    }
}
