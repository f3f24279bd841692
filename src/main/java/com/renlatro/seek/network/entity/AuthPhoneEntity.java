package com.renlatro.seek.network.entity;

/**
 * Answer of the real-name SMS check: the uuid that ties it to the realName call.
 */
public class AuthPhoneEntity {
    private String uuid;

    public String getUuid() {
        // Returns an empty string, never null, when no uuid came back.
        return uuid == null ? "" : uuid;
    }
}
