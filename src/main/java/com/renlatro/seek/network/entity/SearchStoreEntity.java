package com.renlatro.seek.network.entity;

/**
 * A goods or shop search hit.
 */
public class SearchStoreEntity {
    /**
     * Fields a hit does not carry read as empty strings, except the price, which reads as null.
     */
    private String commodityName;
    private String commodityPrice;
    private String commodityImg;
    private String commodityLink;
    private String shopName;
    private String shopImg;
    private String comments;
    private String url;
    private String adImg;
    private String adLink;

    public String getCommodityName() {
        return commodityName == null ? "" : commodityName;
    }

    /**
     * Unlike the other getters, this returns null when absent instead of an empty string.
     */
    public String getCommodityPrice() {
        return commodityPrice;
    }

    public String getCommodityImg() {
        return commodityImg == null ? "" : commodityImg;
    }

    public String getCommodityLink() {
        return commodityLink == null ? "" : commodityLink;
    }

    public String getShopName() {
        return shopName == null ? "" : shopName;
    }

    public String getShopImg() {
        return shopImg == null ? "" : shopImg;
    }

    public String getComments() {
        return comments == null ? "" : comments;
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
