/*
 * Groups a single sign-in record, a sign count, a coin balance, a rule link and lists of sign-in
 * records and tasks. Lists and Strings never come back null, but the single sign-in record can.
 */
package com.renlatro.seek.network.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: 我的-挖啊币实体
 */




public class MyRenlatroCoinEntity {

    /**
     * Has no null guard, so callers must check it before use, unlike the list of the same type
     * below.
     */
    private MyRenlatroSignItemEntity wylDailySign;

    /**
     * A count held as text: it reads as "" when unset, and arithmetic needs a parse first.
     */
    private String signSum;

    /**
     * An int balance that is 0 when unset; its accessors are named getwCoin and setwCoin.
     */
    private int wCoin;
    private String ruleLink;
    private List<MyRenlatroSignItemEntity> wylDailySignList;
    private List<WCoinTaskItemEntity> taskList;

    public MyRenlatroSignItemEntity getWylDailySign() {
        return wylDailySign;
    }

    public void setWylDailySign(MyRenlatroSignItemEntity wylDailySign) {
        this.wylDailySign = wylDailySign;
    }
    public String getSignSum() {
        return signSum == null ? "" : signSum;
    }

    public void setSignSum(String signSum) {
        this.signSum = signSum;
    }

    public int getwCoin() {
        return wCoin;
    }

    public void setwCoin(int wCoin) {
        this.wCoin = wCoin;
    }

    public String getRuleLink() {
        return ruleLink == null ? "" : ruleLink;
    }

    public void setRuleLink(String ruleLink) {
        this.ruleLink = ruleLink;
    }

    /**
     * When unset, returns a new empty list on each call that is not stored.
     */
    public List<MyRenlatroSignItemEntity> getWylDailySignList() {
        return wylDailySignList == null ? new ArrayList<MyRenlatroSignItemEntity>() : wylDailySignList;
    }

    public void setWylDailySignList(List<MyRenlatroSignItemEntity> wylDailySignList) {
        this.wylDailySignList = wylDailySignList;
    }

    public List<WCoinTaskItemEntity> getTaskList() {
        return taskList == null ? new ArrayList<WCoinTaskItemEntity>() : taskList;
    }

    public void setTaskList(List<WCoinTaskItemEntity> taskList) {
        this.taskList = taskList;
    }

}
