package com.webank.faceaction.Request;

import java.util.Map;

/**
 * The values of one verification that the face service requests carry: set while the SDK checks
 * its input and logs in, read when the requests are built.
 */
public class Param {
    /**
     * Static, so only one verification's values exist at a time; starting another overwrites
     * these. The request classes read the fields directly.
     */
    static String appId;
    static String version;
    static String orderNo;
    static String compareMode;
    static String name;
    static String idType;
    static String idNo;
    static String deviceInfo;
    static String encryptedAESKey;
    static String userId;
    /**
     * Read directly by the upload requests at build time, not passed in by the caller.
     */
    static String csrfToken;
    static String bizSeqNo;

    /**
     * Puts the order and the user into a request body. Name and number go as they are held
     * (encrypted after a successful encryptUserInfo); the wrapped AES key only when encrypted.
     */
    static void putUser(Map<String, Object> body, boolean encrypted) {
        body.put("orderNo", orderNo);
        body.put("userId", userId);
        body.put("name", name);
        body.put("idType", idType);
        body.put("idNo", idNo);
        // Tells the server how name and idNo were stored; it has to match whether encryptUserInfo
        // succeeded.
        body.put("encrypt", encrypted ? "1" : "0");
        // Without encryption the key field is left out entirely, not sent empty.
        if (encrypted) {
            body.put("encryptedAESKey", encryptedAESKey);
        }
    }

    public static void setAppId(String appId) {
        Param.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setVersion(String version) {
        Param.version = version;
    }

    public static String getVersion() {
        return version;
    }

    public static void setOrderNo(String orderNo) {
        Param.orderNo = orderNo;
    }

    public static void setCompareMode(String compareMode) {
        Param.compareMode = compareMode;
    }

    public static void setName(String name) {
        Param.name = name;
    }

    public static String getName() {
        return name;
    }

    public static void setIdType(String idType) {
        Param.idType = idType;
    }

    public static void setIdNo(String idNo) {
        Param.idNo = idNo;
    }

    public static String getIdNo() {
        return idNo;
    }

    public static void setDeviceInfo(String deviceInfo) {
        Param.deviceInfo = deviceInfo;
    }

    public static void setEncryptedAESKey(String encryptedAESKey) {
        Param.encryptedAESKey = encryptedAESKey;
    }

    public static void setUserId(String userId) {
        Param.userId = userId;
    }

    /**
     * Set from the login answer; every later upload carries it.
     */
    public static void setCsrfToken(String csrfToken) {
        Param.csrfToken = csrfToken;
    }

    public static String getCsrfToken() {
        return csrfToken;
    }

    public static void setBizeSeqNo(String bizSeqNo) {
        Param.bizSeqNo = bizSeqNo;
    }
}
