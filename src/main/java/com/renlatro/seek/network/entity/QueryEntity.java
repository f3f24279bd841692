package com.renlatro.seek.network.entity;

/**
 * Face verification result; code "0" is a match.
 */
public class QueryEntity {
    private String code;

    /**
     * Absent reads as empty, which never equals "0", so it counts as no match.
     */
    public String getCode() {
        return code == null ? "" : code;
    }
}
