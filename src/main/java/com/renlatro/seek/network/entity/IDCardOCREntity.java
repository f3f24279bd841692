package com.renlatro.seek.network.entity;

/**
 * Signature for one ID-card OCR order.
 */
public class IDCardOCREntity {
    private String orderNo;
    private String appId;
    private String version;
    private String nonce;
    private String userId;
    private String sign;
    private String ip;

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

    public String getIp() {
        return ip == null ? "" : ip;
    }
}
