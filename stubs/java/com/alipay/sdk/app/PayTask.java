// Stand-in for Alipay SDK's PayTask (billing stand-in): every order ends unpaid (status 6001, cancelled);
// only a test's own answerNextPayForTest("9000") makes the next one paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus of the next payV2 ("9000" paid); after it, back to cancelled. */
    public static void answerNextPayForTest(String resultStatus) {
        nextStatus = resultStatus;
    }

    /** Keys as Alipay's: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = nextStatus;
        nextStatus = "6001";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return result;
    }
}
