/*
 * A Serializable holder of seven Strings (account, amount, game name, amount id, brand id and two
 * partition ids) and two ints (recharge type and buy count). String getters return "" for null,
 * and the ints default to 0. Setters store values unchanged and nothing is validated.
 */
package com.renlatro.seek.network.entity;

import java.io.Serializable;

public class PayJsonData implements Serializable {
    private String account;
    /**
     * The amount is text, so a value such as "12.50" must be parsed before any arithmetic; it
     * reads as "" when unset.
     */
    private String sumAmount;
    private String gameName;
    private String amountId;
    /**
     * A plain int with no null state; 0 when unset, which cannot be told apart from an explicit 0.
     */
    private int rechargeType;
    private String brandId;
    /**
     * Two partition ids kept independently; each getter maps null to "" on its own.
     */
    private String garmePartitionId1;
    private String garmePartitionId2;
    /**
     * 0 when unset. The setter does no range check, so zero or negative counts are stored as
     * given.
     */
    private int buyCount;

    public String getGameName() {
        return gameName == null ? "" : gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Returns the raw int code with no mapping.
     */
    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getAmountId() {
        return amountId == null ? "" : amountId;
    }

    public void setAmountId(String amountId) {
        this.amountId = amountId;
    }

    public String getSumAmount() {
        return sumAmount == null ? "" : sumAmount;
    }

    public void setSumAmount(String sumAmount) {
        this.sumAmount = sumAmount;
    }

    public String getBrandId() {
        return brandId == null ? "" : brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGarmePartitionId1() {
        return garmePartitionId1 == null ? "" : garmePartitionId1;
    }

    public void setGarmePartitionId1(String garmePartitionId1) {
        this.garmePartitionId1 = garmePartitionId1;
    }

    public String getGarmePartitionId2() {
        return garmePartitionId2 == null ? "" : garmePartitionId2;
    }

    public void setGarmePartitionId2(String garmePartitionId2) {
        this.garmePartitionId2 = garmePartitionId2;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }
}
