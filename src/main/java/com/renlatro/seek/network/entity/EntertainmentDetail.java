package com.renlatro.seek.network.entity;

import java.util.List;

/**
 * An entertainment order. chargeType 2 is a direct charge, others give cards.
 */
public class EntertainmentDetail {
    /**
     * Every string getter returns an empty string instead of null.
     */
    private String orderNo;
    /**
     * A missing orderStatus stays 0.
     */
    private int orderStatus;
    private String chargeStatus;
    private String productName;
    /**
     * Prices and counts arrive as strings and are returned unparsed.
     */
    private String sellPrice;
    private String buyNum;
    private String amount;
    /**
     * A missing chargeType stays 0, which is not 2, so the order reads as a card order.
     */
    private int chargeType;
    private String payChannel;
    private String chargeAccount;
    private String chargeServer;
    private String createDateStr;
    private List<CardListBean> cardList;

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getChargeStatus() {
        return chargeStatus == null ? "" : chargeStatus;
    }

    public String getProductName() {
        return productName == null ? "" : productName;
    }

    public String getSellPrice() {
        return sellPrice == null ? "" : sellPrice;
    }

    public String getBuyNum() {
        return buyNum == null ? "" : buyNum;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public int getChargeType() {
        return chargeType;
    }

    public String getPayChannel() {
        return payChannel == null ? "" : payChannel;
    }

    public String getChargeAccount() {
        return chargeAccount == null ? "" : chargeAccount;
    }

    public String getChargeServer() {
        return chargeServer == null ? "" : chargeServer;
    }

    public String getCreateDateStr() {
        return createDateStr == null ? "" : createDateStr;
    }

    public List<CardListBean> getCardList() {
        // May be null. Only the string getters have empty defaults.
        return cardList;
    }

    public static class CardListBean {
        private String cardNumber;
        private String cardPwd;
        private String cardDeadline;

        public String getCardNumber() {
            return cardNumber == null ? "" : cardNumber;
        }

        public String getCardPwd() {
            return cardPwd == null ? "" : cardPwd;
        }

        public String getCardDeadline() {
            return cardDeadline == null ? "" : cardDeadline;
        }
    }
}
