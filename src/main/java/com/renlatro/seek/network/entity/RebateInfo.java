package com.renlatro.seek.network.entity;

/**
 * A label and value row of the rebate detail.
 */
public class RebateInfo {
    private String name;
    private String nameInfo;

    /**
     * Either argument may be null; the getters then return an empty string.
     */
    public RebateInfo(String name, String nameInfo) {
        this.name = name;
        this.nameInfo = nameInfo;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getNameInfo() {
        return nameInfo == null ? "" : nameInfo;
    }
}
