/*
 * Holds a banner's image and link, with null-safe getters and a value comparison over both fields.
 */
package com.renlatro.seek.network.entity;

public class ShopMallBanner {

    private String bannerImg;
    private String bannerLink;

    public String getBannerImg() {
        return bannerImg == null ? "" : bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getBannerLink() {
        return bannerLink == null ? "" : bannerLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    /**
     * Null fields compare as "", so a banner with no link matches one whose link is ""; a null
     * argument throws NullPointerException.
     */
    public boolean isSame(ShopMallBanner entity) {
        return this.getBannerImg().equals(entity.getBannerImg()) && this.getBannerLink().equals(entity.getBannerLink());
    }
}
