/*
 * Carries home-screen content: titles, images and links as Strings, plus lists of banners,
 * selected goods, recommended goods and life-service items. String getters map null to "" and list
 * getters map null to a new empty ArrayList, so callers can render or iterate without null checks.
 * That empty list is built fresh on each call and never stored. The nested RecommendGoodsBean is a
 * separate static value type with the same String read rule for its own five fields.
 */
package com.renlatro.seek.network.entity;

import java.util.ArrayList;
import java.util.List;

public class HomeEntity {

    private String recommendGoodsTitle;
    private String recreationTitle;
    /**
     * Two life-service titles, each read independently; when one is null there is no fallback to
     * the other.
     */
    private String lifeServiceTitle1;
    private String lifeServiceTitle2;
    private String lifeServiceLink;
    private String recreationImg;
    private String creditConsumerTitle1;
    private String creditConsumerTitle2;
    private String creditConsumerImg;
    /**
     * These image and link fields come in pairs. Each getter maps null to "" on its own, so a pair
     * can have an image but an empty link, or the reverse.
     */
    private String cmbImg;
    private String cmbLink;

    private String ccbImg;
    private String ccbLink;
    /**
     * Image for the selected-goods block; like the other String fields, it reads as "" when unset.
     */
    private String selectStageImg;
    private String creditConsumerLink;
    /**
     * The list fields stay null until set. Their getters never return null, but they hand back a
     * throwaway list in that case.
     */
    private List<HomeBannerEntity> bannerList;
    /**
     * selectGoods and recommendGoods share the element type GoodsEntity but are separate lists;
     * setting one leaves the other untouched.
     */
    private List<GoodsEntity> selectGoods;
    private List<GoodsEntity> recommendGoods;

    private List<LifeServiceItemEntity> lifeServiceList;

    public String getRecommendGoodsTitle() {
        return recommendGoodsTitle == null ? "" : recommendGoodsTitle;
    }

    public void setRecommendGoodsTitle(String recommendGoodsTitle) {
        this.recommendGoodsTitle = recommendGoodsTitle;
    }

    public String getRecreationTitle() {
        return recreationTitle == null ? "" : recreationTitle;
    }

    public void setRecreationTitle(String recreationTitle) {
        this.recreationTitle = recreationTitle;
    }

    public String getLifeServiceTitle1() {
        return lifeServiceTitle1 == null ? "" : lifeServiceTitle1;
    }

    public void setLifeServiceTitle1(String lifeServiceTitle1) {
        this.lifeServiceTitle1 = lifeServiceTitle1;
    }

    public String getLifeServiceTitle2() {
        return lifeServiceTitle2 == null ? "" : lifeServiceTitle2;
    }

    public void setLifeServiceTitle2(String lifeServiceTitle2) {
        this.lifeServiceTitle2 = lifeServiceTitle2;
    }

    public String getLifeServiceLink() {
        return lifeServiceLink == null ? "" : lifeServiceLink;
    }

    public void setLifeServiceLink(String lifeServiceLink) {
        this.lifeServiceLink = lifeServiceLink;
    }

    /**
     * When unset, this returns a new empty list on every call, so items added to it are lost
     * unless passed back through setLifeServiceList.
     */
    public List<LifeServiceItemEntity> getLifeServiceList() {
        return lifeServiceList == null ? new ArrayList<LifeServiceItemEntity>() : lifeServiceList;
    }

    public void setLifeServiceList(List<LifeServiceItemEntity> lifeServiceList) {
        this.lifeServiceList = lifeServiceList;
    }

    public String getRecreationImg() {
        return recreationImg == null ? "" : recreationImg;
    }

    public void setRecreationImg(String recreationImg) {
        this.recreationImg = recreationImg;
    }

    public String getSelectStageImg() {
        return selectStageImg == null ? "" : selectStageImg;
    }

    public void setSelectStageImg(String selectStageImg) {
        this.selectStageImg = selectStageImg;
    }

    public String getCreditConsumerTitle1() {
        return creditConsumerTitle1 == null ? "" : creditConsumerTitle1;
    }

    public void setCreditConsumerTitle1(String creditConsumerTitle1) {
        this.creditConsumerTitle1 = creditConsumerTitle1;
    }

    public String getCreditConsumerTitle2() {
        return creditConsumerTitle2 == null ? "" : creditConsumerTitle2;
    }

    public void setCreditConsumerTitle2(String creditConsumerTitle2) {
        this.creditConsumerTitle2 = creditConsumerTitle2;
    }

    public String getCreditConsumerImg() {
        return creditConsumerImg == null ? "" : creditConsumerImg;
    }

    public void setCreditConsumerImg(String creditConsumerImg) {
        this.creditConsumerImg = creditConsumerImg;
    }

    public String getCmbImg() {
        return cmbImg == null ? "" : cmbImg;
    }

    public void setCmbImg(String cmbImg) {
        this.cmbImg = cmbImg;
    }

    public String getCmbLink() {
        return cmbLink == null ? "" : cmbLink;
    }

    public void setCmbLink(String cmbLink) {
        this.cmbLink = cmbLink;
    }

    public String getCcbImg() {
        return ccbImg == null ? "" : ccbImg;
    }

    public void setCcbImg(String ccbImg) {
        this.ccbImg = ccbImg;
    }

    public String getCcbLink() {
        return ccbLink == null ? "" : ccbLink;
    }

    public void setCcbLink(String ccbLink) {
        this.ccbLink = ccbLink;
    }

    public String getCreditConsumerLink() {
        return creditConsumerLink == null ? "" : creditConsumerLink;
    }

    public void setCreditConsumerLink(String creditConsumerLink) {
        this.creditConsumerLink = creditConsumerLink;
    }

    /**
     * Same rule as the other list getters: a null field yields a new empty ArrayList that is not
     * kept, and two calls give two different list objects.
     */
    public List<HomeBannerEntity> getBannerList() {
        return bannerList == null ? new ArrayList<HomeBannerEntity>() : bannerList;
    }

    public void setBannerList(List<HomeBannerEntity> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * Returns the stored list itself when set, so changes made through the returned list show up
     * in this entity.
     */
    public List<GoodsEntity> getSelectGoods() {
        return selectGoods == null ? new ArrayList<GoodsEntity>() : selectGoods;
    }

    public void setSelectGoods(List<GoodsEntity> selectGoods) {
        this.selectGoods = selectGoods;
    }

    /**
     * Same rule as getSelectGoods: the stored list is returned when present, and a new unstored
     * empty list when absent.
     */
    public List<GoodsEntity> getRecommendGoods() {
        return recommendGoods == null ? new ArrayList<GoodsEntity>() : recommendGoods;
    }

    public void setRecommendGoods(List<GoodsEntity> recommendGoods) {
        this.recommendGoods = recommendGoods;
    }

    /**
     * Static, so it can be created without a HomeEntity instance. It holds one category code and
     * two title and image pairs, each read back as "" when null.
     */
    public static class RecommendGoodsBean {

        private String cateCode;
        private String title1;
        private String title2;
        private String img1;
        private String img2;

        public String getCateCode() {
            return cateCode == null ? "" : cateCode;
        }

        public void setCateCode(String cateCode) {
            this.cateCode = cateCode;
        }

        /**
         * title1 and title2 are independent; an empty title1 does not fall back to title2.
         */
        public String getTitle1() {
            return title1 == null ? "" : title1;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public String getTitle2() {
            return title2 == null ? "" : title2;
        }

        public void setTitle2(String title2) {
            this.title2 = title2;
        }

        /**
         * img1 and img2 follow the same rule: each maps null to "" separately.
         */
        public String getImg1() {
            return img1 == null ? "" : img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public String getImg2() {
            return img2 == null ? "" : img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }
    }
}
