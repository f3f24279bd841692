package com.renlatro.seek.network.entity;

/**
 * Signature for one ID-card OCR order: a sign with the caller's ip.
 */
public class IDCardOCREntity extends SignEntity {
    /**
     * Orders also carry the fields inherited from SignEntity; only ip is added.
     */
    private String ip;

    public String getIp() {
        return ip == null ? "" : ip;
    }
}
