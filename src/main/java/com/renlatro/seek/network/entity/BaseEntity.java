package com.renlatro.seek.network.entity;

/**
 * Envelope of every backend answer: code 0 is success, -2 an expired token; desc says why
 * and data holds the payload.
 */
public class BaseEntity<T> {
    private int code;
    private String desc;
    private T data;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        // desc and data may be null; nothing here replaces them with a default.
        return desc;
    }

    public T getData() {
        return data;
    }
}
