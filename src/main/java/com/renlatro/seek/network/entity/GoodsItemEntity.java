package com.renlatro.seek.network.entity;

/**
 * A commodity of a goods module.
 */
public class GoodsItemEntity {
    /**
     * Every getter turns an absent field into an empty string, so callers test for emptiness,
     * never for null.
     */
    private String id;
    private String commodityName;
    private String commodityPrice;
    private String commodityImg;
    private String commodityLink;
    private String adImg;
    private String adLink;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getCommodityName() {
        return commodityName == null ? "" : commodityName;
    }

    /**
     * The price stays a string as received; it is not parsed or formatted here.
     */
    public String getCommodityPrice() {
        return commodityPrice == null ? "" : commodityPrice;
    }

    public String getCommodityImg() {
        return commodityImg == null ? "" : commodityImg;
    }

    public String getCommodityLink() {
        return commodityLink == null ? "" : commodityLink;
    }

    public String getAdImg() {
        return adImg == null ? "" : adImg;
    }

    public String getAdLink() {
        return adLink == null ? "" : adLink;
    }
}
