package com.renlatro.seek.network.entity;

/**
 * OCR result of an order; code "0" is a recognised card.
 */
public class IDCardOCRQueryEntity {
    private String code;
    private String msg;
    private ResultBean result;

    /**
     * An absent code reads as empty, which never equals "0".
     */
    public String getCode() {
        return code == null ? "" : code;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    /**
     * May be null; check for code "0" before reading name and idcard.
     */
    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String name;
        private String idcard;

        public String getName() {
            return name == null ? "" : name;
        }

        public String getIdcard() {
            return idcard == null ? "" : idcard;
        }
    }
}
