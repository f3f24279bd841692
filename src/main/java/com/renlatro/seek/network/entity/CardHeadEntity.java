package com.renlatro.seek.network.entity;

/**
 * Header picture of the card market.
 */
public class CardHeadEntity {
    private String imgUrl;
    private String linkUrl;

    /**
     * Both getters return an empty string, never null.
     */
    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl == null ? "" : linkUrl;
    }
}
