package com.renlatro.seek.network.entity;

/**
 * Alipay order answer: the signed order string handed to PayTask.
 */
public class AliRep {
    private String payInfo;

    public String getPayInfo() {
        // Returns an empty string, never null, when the answer has no order string.
        return payInfo == null ? "" : payInfo;
    }
}
