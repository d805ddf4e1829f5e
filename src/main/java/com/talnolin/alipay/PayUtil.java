/*
 * Turns a signed order into one of four PayResultCallback calls: resultStatus 9000 goes to
 * onSuccess, 8000 to onConfirming, 6001 to onCancel, and anything else to onFail, including a
 * missing status.
 */
package com.talnolin.alipay;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;

public class PayUtil {

    public interface PayResultCallback {
        void onSuccess(PayResult payResult);

        void onConfirming(PayResult payResult);

        void onCancel(PayResult payResult);

        void onFail(PayResult payResult);
    }

    /** Pays the signed order on a worker thread (payV2 blocks) and answers on the main thread. */
    public static void alipay(final Activity activity, String express, String rsaSign, final PayResultCallback callback) {
        // The signature is URL-encoded and quoted, and sign_type is always RSA, so express must
        // already hold the quoted order fields; e.g. out_trade_no="1" with sign a+b/c= gives
        // out_trade_no="1"&sign="a%2Bb%2Fc%3D"&sign_type="RSA".
        final String orderInfo = express + "&sign=\"" + Uri.encode(rsaSign) + "\"&sign_type=\"RSA\"";
        new Thread(() -> {
            final PayResult result = new PayResult(new PayTask(activity).payV2(orderInfo, true));
            activity.runOnUiThread(() -> {
                // String.valueOf turns a null status into "null", which falls to onFail instead of
                // throwing in the string switch.
                switch (String.valueOf(result.getResultStatus())) {
                    case "9000":
                        callback.onSuccess(result);
                        break;
                    case "8000":
                        callback.onConfirming(result);
                        break;
                    case "6001":
                        callback.onCancel(result);
                        break;
                    default:
                        callback.onFail(result);
                }
            });
        }).start();
    }
}
