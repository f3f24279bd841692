package com.renlatro.seek.network.entity;

/**
 * An extra for a screen opened by class name.
 */
public class ParamsBean {
    private String key;
    private String value;

    /**
     * An absent key or value reads as empty, also when banners are compared.
     */
    public String getKey() {
        return key == null ? "" : key;
    }

    public String getValue() {
        return value == null ? "" : value;
    }
}
