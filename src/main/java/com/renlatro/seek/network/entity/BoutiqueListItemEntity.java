/*
 * Holds one entry of a recommended-goods list as plain fields with matching getters and setters,
 * and no logic linking one field to another. Every String getter turns a null field into an empty
 * string, so text read from this object is never null. Numeric fields fall back to Java's zero
 * default instead. Setters store what they are given unchanged, including null, and the
 * null-to-empty mapping happens only on read.
 */
package com.renlatro.seek.network.entity;

/**
 * Class: 精品推荐列表子项实体
 */




public class BoutiqueListItemEntity {


    /**
     * Kept apart from commodityId below; the two are set and read independently, and neither is
     * derived from the other here.
     */
    private String id;
    private String commodityId;
    private String commodityName;
    private String commodityDes;
    /**
     * A primitive double, unlike the String VIP price below, so an unset price reads as 0.0 rather
     * than "" and can be used in arithmetic directly.
     */
    private double commodityPrice;
    /**
     * Kept as text, so an absent VIP price reads as "" and any numeric use needs a parse that
     * handles the blank case first.
     */
    private String commodityVipPrice;
    private String commodityPriceRemark;
    private String commodityPromotion;
    private String commodityCoupon;
    private String commoditySuperior;
    private String commodityEvaluation;
    /**
     * A rate held as a String, so it is not range-checked or parsed here; a value such as "5%" is
     * stored exactly as given.
     */
    private String commodityPlanRate;
    private String commodityImg;
    private String commodityLink;
    /**
     * Link for the third-level category, separate from commodityLink; each getter maps null to ""
     * on its own.
     */
    private String cateThirdLink;
    private String commodityBrand;
    /**
     * Flag-like values kept as Strings, so they are compared as text rather than as booleans.
     */
    private String shopSelf;
    private String freeFlg;
    private String opVersion;
    /**
     * The wa-prefixed code and name pairs form a first, second and third level set alongside the
     * cate-prefixed set further down. Nothing here keeps the two sets in step.
     */
    private String waCateFirstCode;
    private String waCateFirstName;
    private String waCateSecondCode;
    private String waCateSecondName;
    private String waCateThirdCode;
    private String waCateThirdName;
    private String waRemarks;
    private String waRecommendReason;
    /**
     * A priority held as text: comparing two values as Strings orders "10" before "9", so numeric
     * ordering needs a parse first.
     */
    private String waPriority;
    private String channel;
    private String releaseStatus;
    /**
     * Text, while createTime and updateTime below are longs, so comparing it with them needs a
     * conversion.
     */
    private String releaseTime;//精选上架时间
    /**
     * Both timestamps are longs that default to 0, so an unset time cannot be told apart from an
     * explicit 0.
     */
    private long createTime;
    private long updateTime;
    /**
     * Counters default to 0, so an entry with no counts reported reads the same as one whose
     * counts are zero.
     */
    private int totalLikeNum;
    private int totalForwardNum;//总转发量
    private int totalReadNum;//总阅读量
    /**
     * A single category code held apart from the three-level cateFirstCode, cateSecondCode and
     * cateThirdCode fields; no getter combines them.
     */
    private String cateCode;
    private String shopName;//店铺名字
    private String planInfoDesc;//计划描述
    private String channelDesc;
    /**
     * Three-level category codes and names. Each level is read through its own getter with the
     * same null-to-empty rule, so a missing level shows up as "".
     */
    private String cateFirstCode;
    private String cateFirstName;
    private String cateSecondCode;
    private String cateSecondName;
    private String cateThirdCode;
    private String cateThirdName;

    /**
     * A fresh entity returns "" here, so getId().isEmpty() is true and equals against a real id is
     * false rather than throwing.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    /**
     * Accepts null without complaint; a later getId() then reads it back as "".
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCommodityId() {
        return commodityId == null ? "" : commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName == null ? "" : commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityDes() {
        return commodityDes == null ? "" : commodityDes;
    }

    public void setCommodityDes(String commodityDes) {
        this.commodityDes = commodityDes;
    }

    /**
     * No null guard is needed because the field is primitive: after setCommodityPrice(12.5) this
     * returns 12.5, and if it is never set it returns 0.0.
     */
    public double getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(double commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    /**
     * Returns the stored text or "", never a number, so a VIP price of "9.90" has to be parsed
     * before it can be compared with getCommodityPrice().
     */
    public String getCommodityVipPrice() {
        return commodityVipPrice == null ? "" : commodityVipPrice;
    }

    public void setCommodityVipPrice(String commodityVipPrice) {
        this.commodityVipPrice = commodityVipPrice;
    }

    public String getCommodityPriceRemark() {
        return commodityPriceRemark == null ? "" : commodityPriceRemark;
    }

    public void setCommodityPriceRemark(String commodityPriceRemark) {
        this.commodityPriceRemark = commodityPriceRemark;
    }

    /**
     * The accessors for planInfoDesc, channel and shopName sit out of field order but follow the
     * same read rule.
     */
    public String getPlanInfoDesc() {
        return planInfoDesc == null ? "" : planInfoDesc;
    }

    public void setPlanInfoDesc(String planInfoDesc) {
        this.planInfoDesc = planInfoDesc;
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getShopName() {
        return shopName == null ? "" : shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Reads cateName, which is declared further down among the accessors. Field placement does not
     * affect access, so this works like the other getters.
     */
    public String getCateName() {
        return cateName == null ? "" : cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateCode() {
        return cateCode == null ? "" : cateCode;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    /**
     * Declared between accessors rather than with the other fields; reads still map null to "".
     */
    private String cateName;

    public String getCateFirstCode() {
        return cateFirstCode == null ? "" : cateFirstCode;
    }

    public void setCateFirstCode(String cateFirstCode) {
        this.cateFirstCode = cateFirstCode;
    }

    public String getCateFirstName() {
        return cateFirstName == null ? "" : cateFirstName;
    }

    public void setCateFirstName(String cateFirstName) {
        this.cateFirstName = cateFirstName;
    }

    public String getCateSecondCode() {
        return cateSecondCode == null ? "" : cateSecondCode;
    }

    public void setCateSecondCode(String cateSecondCode) {
        this.cateSecondCode = cateSecondCode;
    }

    public String getCateSecondName() {
        return cateSecondName == null ? "" : cateSecondName;
    }

    public void setCateSecondName(String cateSecondName) {
        this.cateSecondName = cateSecondName;
    }

    public String getCateThirdCode() {
        return cateThirdCode == null ? "" : cateThirdCode;
    }

    public void setCateThirdCode(String cateThirdCode) {
        this.cateThirdCode = cateThirdCode;
    }

    public String getCateThirdName() {
        return cateThirdName == null ? "" : cateThirdName;
    }

    public void setCateThirdName(String cateThirdName) {
        this.cateThirdName = cateThirdName;
    }

    public String getCommodityPromotion() {
        return commodityPromotion == null ? "" : commodityPromotion;
    }

    public void setCommodityPromotion(String commodityPromotion) {
        this.commodityPromotion = commodityPromotion;
    }

    public String getCommodityCoupon() {
        return commodityCoupon == null ? "" : commodityCoupon;
    }

    public void setCommodityCoupon(String commodityCoupon) {
        this.commodityCoupon = commodityCoupon;
    }

    public String getCommoditySuperior() {
        return commoditySuperior == null ? "" : commoditySuperior;
    }

    public void setCommoditySuperior(String commoditySuperior) {
        this.commoditySuperior = commoditySuperior;
    }

    public String getCommodityEvaluation() {
        return commodityEvaluation == null ? "" : commodityEvaluation;
    }

    public void setCommodityEvaluation(String commodityEvaluation) {
        this.commodityEvaluation = commodityEvaluation;
    }

    /**
     * Returns the rate text as stored, or "" when unset; no parsing or formatting happens here.
     */
    public String getCommodityPlanRate() {
        return commodityPlanRate == null ? "" : commodityPlanRate;
    }

    public void setCommodityPlanRate(String commodityPlanRate) {
        this.commodityPlanRate = commodityPlanRate;
    }

    public String getCommodityImg() {
        return commodityImg == null ? "" : commodityImg;
    }

    public void setCommodityImg(String commodityImg) {
        this.commodityImg = commodityImg;
    }

    public String getCommodityLink() {
        return commodityLink == null ? "" : commodityLink;
    }

    public void setCommodityLink(String commodityLink) {
        this.commodityLink = commodityLink;
    }

    public String getCateThirdLink() {
        return cateThirdLink == null ? "" : cateThirdLink;
    }

    public void setCateThirdLink(String cateThirdLink) {
        this.cateThirdLink = cateThirdLink;
    }

    public String getCommodityBrand() {
        return commodityBrand == null ? "" : commodityBrand;
    }

    public void setCommodityBrand(String commodityBrand) {
        this.commodityBrand = commodityBrand;
    }

    /**
     * Returns text, so a check against a flag value must compare Strings; an unset flag reads as
     * "" and matches no non-empty value.
     */
    public String getShopSelf() {
        return shopSelf == null ? "" : shopSelf;
    }

    public void setShopSelf(String shopSelf) {
        this.shopSelf = shopSelf;
    }

    /**
     * Like shopSelf, an unset flag reads as "", not as false.
     */
    public String getFreeFlg() {
        return freeFlg == null ? "" : freeFlg;
    }

    public void setFreeFlg(String freeFlg) {
        this.freeFlg = freeFlg;
    }

    public String getOpVersion() {
        return opVersion == null ? "" : opVersion;
    }

    public void setOpVersion(String opVersion) {
        this.opVersion = opVersion;
    }

    /**
     * Each wa-prefixed level getter maps null to "" independently, so the first level can be
     * filled while the second and third read as "".
     */
    public String getWaCateFirstCode() {
        return waCateFirstCode == null ? "" : waCateFirstCode;
    }

    public void setWaCateFirstCode(String waCateFirstCode) {
        this.waCateFirstCode = waCateFirstCode;
    }

    public String getWaCateFirstName() {
        return waCateFirstName == null ? "" : waCateFirstName;
    }

    public void setWaCateFirstName(String waCateFirstName) {
        this.waCateFirstName = waCateFirstName;
    }

    public String getWaCateSecondCode() {
        return waCateSecondCode == null ? "" : waCateSecondCode;
    }

    public void setWaCateSecondCode(String waCateSecondCode) {
        this.waCateSecondCode = waCateSecondCode;
    }

    public String getWaCateSecondName() {
        return waCateSecondName == null ? "" : waCateSecondName;
    }

    public void setWaCateSecondName(String waCateSecondName) {
        this.waCateSecondName = waCateSecondName;
    }

    public String getWaCateThirdCode() {
        return waCateThirdCode == null ? "" : waCateThirdCode;
    }

    public void setWaCateThirdCode(String waCateThirdCode) {
        this.waCateThirdCode = waCateThirdCode;
    }

    public String getWaCateThirdName() {
        return waCateThirdName == null ? "" : waCateThirdName;
    }

    public void setWaCateThirdName(String waCateThirdName) {
        this.waCateThirdName = waCateThirdName;
    }

    public String getWaRemarks() {
        return waRemarks == null ? "" : waRemarks;
    }

    public void setWaRemarks(String waRemarks) {
        this.waRemarks = waRemarks;
    }

    public String getWaRecommendReason() {
        return waRecommendReason == null ? "" : waRecommendReason;
    }

    public void setWaRecommendReason(String waRecommendReason) {
        this.waRecommendReason = waRecommendReason;
    }

    /**
     * Returns the stored priority text unchanged; an unset priority reads as "", which sorts
     * before any non-empty String.
     */
    public String getWaPriority() {
        return waPriority == null ? "" : waPriority;
    }

    public void setWaPriority(String waPriority) {
        this.waPriority = waPriority;
    }

    public String getReleaseStatus() {
        return releaseStatus == null ? "" : releaseStatus;
    }

    public void setReleaseStatus(String releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    /**
     * Returns the release time as text or "". No date parsing is done, so the format is whatever
     * the setter received.
     */
    public String getReleaseTime() {
        return releaseTime == null ? "" : releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    /**
     * Returns 0 when nothing was set, the same value an explicit 0 would give.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the like count. It defaults to 0 and the setter does no bounds check, so a negative
     * value is stored as given.
     */
    public int getTotalLikeNum() {
        return totalLikeNum;
    }

    public void setTotalLikeNum(int totalLikeNum) {
        this.totalLikeNum = totalLikeNum;
    }

    /**
     * The forward and read counts below follow the same int rules: 0 by default and no checks on
     * set.
     */
    public int getTotalForwardNum() {
        return totalForwardNum;
    }

    public void setTotalForwardNum(int totalForwardNum) {
        this.totalForwardNum = totalForwardNum;
    }

    public int getTotalReadNum() {
        return totalReadNum;
    }

    public void setTotalReadNum(int totalReadNum) {
        this.totalReadNum = totalReadNum;
    }

    /**
     * The description is stored apart from channel and is not derived from it here; either may be
     * "" while the other is set.
     */
    public String getChannelDesc() {
        return channelDesc == null ? "" : channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }
}
