/*
 * Picks the status, result and memo entries out of the map returned by Alipay's payV2, so onAliPay
 * can judge success and report the memo.
 */
package com.code.family.tree.wxapi.entry;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;// 同步返回需要验证的信息
    private String memo;

    public PayResult(Map<String, String> rawResult) {

        // A null map leaves every field null, which onAliPay treats as a failed payment.
        if (rawResult == null) {
            return;
        }

        // Keys other than the three known ones are skipped, and a missing key leaves its field
        // null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // fastjson serializes through the getters, so this JSON is what onAliPay puts into the
        // event body.
        return JSON.toJSONString(this);
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result 同步返回需要验证的信息
     */
    public String getResult() {
        return result;
    }
}
