package com.renlatro.seek.network.entity;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay order answer, named as WeChat's PayReq fields.
 */
public class WxRep {
    /**
     * Absent fields read as empty, and the values stay strings, the type WeChat's PayReq fields
     * take.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a Java keyword, so the JSON key package is mapped onto packageX.
     */
    @SerializedName("package")
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid == null ? "" : appid;
    }

    public String getPartnerid() {
        return partnerid == null ? "" : partnerid;
    }

    public String getPrepayid() {
        return prepayid == null ? "" : prepayid;
    }

    public String getNoncestr() {
        return noncestr == null ? "" : noncestr;
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public String getPackageX() {
        return packageX == null ? "" : packageX;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }
}
