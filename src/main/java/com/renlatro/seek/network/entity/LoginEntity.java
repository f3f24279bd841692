package com.renlatro.seek.network.entity;

/**
 * A signed-in user; phone is empty for a QQ or WeChat account not yet bound.
 */
public class LoginEntity {
    private String userId;
    private String token;
    private String phone;

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    /**
     * An unbound account reads as empty here, never null, so test with isEmpty.
     */
    public String getPhone() {
        return phone == null ? "" : phone;
    }
}
