/*
 * Keeps only the "resultStatus" entry of a raw pay result map, which is null when the map lacks
 * it.
 */
package com.talnolin.alipay;

import java.util.Map;

public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
