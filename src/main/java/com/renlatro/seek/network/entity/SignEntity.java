package com.renlatro.seek.network.entity;

/**
 * Signature for one face verification order.
 */
public class SignEntity {
    /**
     * Every field reads as empty when absent, so an empty sign means the answer carried no
     * signature for the order.
     */
    private String orderNo;
    private String appId;
    private String version;
    private String nonce;
    private String userId;
    private String sign;

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public String getAppId() {
        return appId == null ? "" : appId;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public String getNonce() {
        return nonce == null ? "" : nonce;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }
}
