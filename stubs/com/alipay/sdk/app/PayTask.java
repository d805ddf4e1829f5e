/*
 * Stand-in for the Alipay SDK's PayTask, which can't run here: it pays nothing and answers every order
 * unpaid (resultStatus "6001", cancelled). Only tests set another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Ignores both arguments, which the Alipay SDK's payV2 uses to pay.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return Map.of("resultStatus", resultStatus, "result", "", "memo", "stand-in: nothing paid");
    }
}
