package com.renlatro.seek.network.entity;

/**
 * Pay outcome sent to the page's appGoBuyCallBack as JSON.
 */
public class PayToJS {
    /**
     * There are no getters; the fields reach the page through JSON serialisation.
     */
    private int code;
    private String desc;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
