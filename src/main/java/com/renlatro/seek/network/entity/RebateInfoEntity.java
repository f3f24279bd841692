package com.renlatro.seek.network.entity;

/**
 * Rebate order detail.
 */
public class RebateInfoEntity {
    private RebateOrderBean rebateOrder;

    /**
     * May be null when absent; check before reading the order.
     */
    public RebateOrderBean getRebateOrder() {
        return rebateOrder;
    }

    public static class RebateOrderBean {
        private String orderId;
        private String goodsNameDesc;
        private String orderAmount;
        private String amount;
        private String orderStatusDesc;
        private String orderTime;

        public String getOrderId() {
            return orderId == null ? "" : orderId;
        }

        public String getGoodsNameDesc() {
            return goodsNameDesc == null ? "" : goodsNameDesc;
        }

        /**
         * Unlike the other getters here, this returns null when absent instead of an empty string.
         */
        public String getOrderAmount() {
            return orderAmount;
        }

        public String getAmount() {
            return amount == null ? "" : amount;
        }

        public String getOrderStatusDesc() {
            return orderStatusDesc == null ? "" : orderStatusDesc;
        }

        public String getOrderTime() {
            return orderTime == null ? "" : orderTime;
        }
    }
}
