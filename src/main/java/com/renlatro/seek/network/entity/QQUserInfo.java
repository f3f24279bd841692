package com.renlatro.seek.network.entity;

/**
 * QQ login answer; expires_time is when the token expires.
 */
public class QQUserInfo {
    private String openid;
    private String access_token;
    private long expires_time;

    public String getOpenid() {
        return openid == null ? "" : openid;
    }

    /**
     * An absent token reads as empty.
     */
    public String getAccess_token() {
        return access_token == null ? "" : access_token;
    }

    /**
     * An absent expiry reads as 0.
     */
    public long getExpires_time() {
        return expires_time;
    }
}
