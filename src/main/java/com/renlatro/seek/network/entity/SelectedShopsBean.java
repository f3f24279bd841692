package com.renlatro.seek.network.entity;

/**
 * A selected shop of the shop mall.
 */
public class SelectedShopsBean {
    private String shopName;
    private String shopImg;
    private String url;
    private String adImg;
    private String adLink;

    /**
     * Absent fields read as empty strings, so an empty url or adLink means none was given.
     */
    public String getShopName() {
        return shopName == null ? "" : shopName;
    }

    public String getShopImg() {
        return shopImg == null ? "" : shopImg;
    }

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
