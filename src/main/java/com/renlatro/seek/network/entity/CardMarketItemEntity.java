package com.renlatro.seek.network.entity;

/**
 * A card of the card market; status 0 can be applied for.
 */
public class CardMarketItemEntity {
    private String title;
    private String periodDesc;
    private String amountDesc;
    private String imgUrl;
    /**
     * A missing status stays 0, which reads as open for applying.
     */
    private int status;
    private String linkUrl;

    /**
     * The string getters never return null.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getPeriodDesc() {
        return periodDesc == null ? "" : periodDesc;
    }

    public String getAmountDesc() {
        return amountDesc == null ? "" : amountDesc;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getLinkUrl() {
        return linkUrl == null ? "" : linkUrl;
    }
}
