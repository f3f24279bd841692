/*
 * Holds one commodity record from a search as plain fields with getters and setters and no other
 * logic. Every String getter turns a null field into an empty string, so callers can compare or
 * join the text without null checks. The two BigDecimal getters return the stored reference as it
 * is, which stays null until it is set. The int fields start at 0 and come back exactly as stored,
 * so an unset count looks the same as a real zero.
 */
package com.renlatro.seek.network.entity;

import java.math.BigDecimal;

/**
 * 搜索获取商品记录
 */

public class SearchCommodityEntity {

    /**
     * Starts at 0 when never set; nothing here checks that ids are positive or unique.
     */
    private int id;
    private String commodityId;
    private String commodityName;
    private String commodityDes;
    /**
     * Stored as BigDecimal so amounts keep exact decimal places, for example 19.90 stays 19.90
     * rather than a nearby binary fraction; no scale or rounding is applied here.
     */
    private BigDecimal commodityPrice;
    /**
     * Kept separate from commodityPrice; nothing in this class compares the two or falls back from
     * one to the other.
     */
    private BigDecimal commodityVipPrice;
    private String commodityPriceRemark;
    private String channel;
    private String shopName;
    private String commodityPromotion;
    //优惠券
    private String commodityCoupon;
    private String commoditySuperior;
    private String commodityImg;
    private String commodityLink;
    /**
     * Stored as an int rather than a boolean, so any value, not only 0 or 1, is accepted and
     * returned unchanged.
     */
    private int shopSelf;
    /**
     * Handled the same way as shopSelf: a plain int with no range check.
     */
    private int freeFlg;
    /**
     * The three category codes are independent strings; nothing stops the second or third from
     * being set while the first stays empty.
     */
    private String waCateFirstCode;
    private String waCateSecondCode;
    private String waCateThirdCode;
    private String waRecommendReason;
    private String waPriority;
    /**
     * likeNum, forwardNum and readNum are kept apart from the total counters below, and setting
     * one never updates the other.
     */
    private int likeNum;
    private int forwardNum;
    private int readNum;
    private String shopId;
    /**
     * Not derived from likeNum; each total is only what its setter last stored.
     */
    private int totalLikeNum;
    private int totalForwardNum;
    private int totalReadNum;
    /**
     * A free string, so no fixed set of allowed values is enforced here.
     */
    private String releaseStatus;
    /**
     * Kept as text, so no date parsing or format check happens; an unset value reads back as "".
     */
    private String releaseTime;
    /**
     * planInfoObject, planInfoDesc and planInfoStr are three separate strings, and no link between
     * them is kept.
     */
    private String planInfoObject;
    private String planInfoDesc;
    private String channelDesc;
    private String planInfoStr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns "" instead of null, so a record built without calling setCommodityId gives "" here,
     * and isEmpty() is the test for an unset id.
     */
    public String getCommodityId() {
        return commodityId == null ? "" : commodityId;
    }

    /**
     * Accepts null without complaint; the getter later maps it to "".
     */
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
     * Unlike the String getters, this can return null, so callers must check it before calling
     * compareTo, add or similar methods.
     */
    public BigDecimal getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(BigDecimal commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    /**
     * Can also return null when the VIP price was never set.
     */
    public BigDecimal getCommodityVipPrice() {
        return commodityVipPrice;
    }

    public void setCommodityVipPrice(BigDecimal commodityVipPrice) {
        this.commodityVipPrice = commodityVipPrice;
    }

    public String getCommodityPriceRemark() {
        return commodityPriceRemark == null ? "" : commodityPriceRemark;
    }

    public void setCommodityPriceRemark(String commodityPriceRemark) {
        this.commodityPriceRemark = commodityPriceRemark;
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

    /**
     * Returns whatever int was stored, 0 when never set.
     */
    public int getShopSelf() {
        return shopSelf;
    }

    public void setShopSelf(int shopSelf) {
        this.shopSelf = shopSelf;
    }

    public int getFreeFlg() {
        return freeFlg;
    }

    public void setFreeFlg(int freeFlg) {
        this.freeFlg = freeFlg;
    }

    public String getWaCateFirstCode() {
        return waCateFirstCode == null ? "" : waCateFirstCode;
    }

    public void setWaCateFirstCode(String waCateFirstCode) {
        this.waCateFirstCode = waCateFirstCode;
    }

    public String getWaCateSecondCode() {
        return waCateSecondCode == null ? "" : waCateSecondCode;
    }

    public void setWaCateSecondCode(String waCateSecondCode) {
        this.waCateSecondCode = waCateSecondCode;
    }

    public String getWaCateThirdCode() {
        return waCateThirdCode == null ? "" : waCateThirdCode;
    }

    public void setWaCateThirdCode(String waCateThirdCode) {
        this.waCateThirdCode = waCateThirdCode;
    }

    public String getWaRecommendReason() {
        return waRecommendReason == null ? "" : waRecommendReason;
    }

    public void setWaRecommendReason(String waRecommendReason) {
        this.waRecommendReason = waRecommendReason;
    }

    /**
     * Returned as text, so ordering by this value compares characters unless it is parsed first:
     * "10" sorts before "9".
     */
    public String getWaPriority() {
        return waPriority == null ? "" : waPriority;
    }

    public void setWaPriority(String waPriority) {
        this.waPriority = waPriority;
    }

    /**
     * Returns the stored count as is, with no check against negative values.
     */
    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public String getReleaseStatus() {
        return releaseStatus == null ? "" : releaseStatus;
    }

    public void setReleaseStatus(String releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    public String getReleaseTime() {
        return releaseTime == null ? "" : releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getPlanInfoObject() {
        return planInfoObject == null ? "" : planInfoObject;
    }

    public void setPlanInfoObject(String planInfoObject) {
        this.planInfoObject = planInfoObject;
    }

    public String getShopId() {
        return shopId == null ? "" : shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getPlanInfoDesc() {
        return planInfoDesc == null ? "" : planInfoDesc;
    }

    public void setPlanInfoDesc(String planInfoDesc) {
        this.planInfoDesc = planInfoDesc;
    }

    /**
     * Returns the stored total unchanged; it is not recomputed from likeNum.
     */
    public int getTotalLikeNum() {
        return totalLikeNum;
    }

    public void setTotalLikeNum(int totalLikeNum) {
        this.totalLikeNum = totalLikeNum;
    }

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

    public String getChannelDesc() {
        return channelDesc == null ? "" : channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }

    public String getPlanInfoStr() {
        return planInfoStr == null ? "" : planInfoStr;
    }

    public void setPlanInfoStr(String planInfoStr) {
        this.planInfoStr = planInfoStr;
    }
}
