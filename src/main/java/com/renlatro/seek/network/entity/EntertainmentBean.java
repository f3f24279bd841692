package com.renlatro.seek.network.entity;

import java.util.List;

/**
 * One page of entertainment orders.
 */
public class EntertainmentBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        // May be null. Unlike the strings below, it has no empty default.
        return list;
    }

    /**
     * orderStatus: 0 unpaid, 1 paid, -1 expired, -2 pay failed, -3 refunded; remainTime in seconds.
     */
    public static class ListBean {
        private String orderNo;
        private String productName;
        private String amount;
        private String createDateStr;
        /**
         * A missing orderStatus stays 0, which reads as unpaid.
         */
        private int orderStatus;
        private String chargeStatus;
        private int chargeType;
        /**
         * A missing remainTime stays 0 seconds.
         */
        private long remainTime;

        public String getOrderNo() {
            return orderNo == null ? "" : orderNo;
        }

        public String getProductName() {
            return productName == null ? "" : productName;
        }

        public String getAmount() {
            return amount == null ? "" : amount;
        }

        public String getCreateDateStr() {
            return createDateStr == null ? "" : createDateStr;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getChargeStatus() {
            return chargeStatus == null ? "" : chargeStatus;
        }

        public int getChargeType() {
            return chargeType;
        }

        public long getRemainTime() {
            return remainTime;
        }

        /**
         * This is the only setter, so remainTime can change after the answer is read.
         */
        public void setRemainTime(long remainTime) {
            this.remainTime = remainTime;
        }
    }
}
