package com.renlatro.seek.network.entity;

/**
 * Page to open from the web page's getAdLink call, with its ad image and ad link.
 */
public class JSADData {
    private String url;
    private String adImg;
    private String adLink;

    /**
     * Absent fields read as empty strings, so an empty url means no page was given.
     */
    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getAdImg() {
        return adImg == null ? "" : adImg;
    }

    public String getAdLink() {
        return adLink == null ? "" : adLink;
    }
}
