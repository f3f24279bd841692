package com.renlatro.seek.network.entity;

/**
 * Share outcome sent to the page's appShareCallBack as JSON.
 */
public class ShareToJS {
    private int code;
    private String desc;
    private DataBean data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * data stays null unless set; whether it appears in the JSON depends on the serializer's
     * settings.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;

        public void setId(String id) {
            this.id = id;
        }
    }
}
