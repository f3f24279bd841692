package com.renlatro.seek.network.entity;

import java.util.Map;

/**
 * Alipay result read from the map that PayTask.payV2 returns.
 */
public class PayResult {
    private String resultStatus;

    /**
     * A null map leaves resultStatus null. getResultStatus returns it unchanged, never an empty
     * string.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
