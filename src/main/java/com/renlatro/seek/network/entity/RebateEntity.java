package com.renlatro.seek.network.entity;

import java.util.List;

/**
 * One page of shopping rebate orders.
 */
public class RebateEntity {
    private RebateOrdersBean rebateOrders;

    /**
     * May be null when absent; check before reading pages or the list.
     */
    public RebateOrdersBean getRebateOrders() {
        return rebateOrders;
    }

    public static class RebateOrdersBean {
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        /**
         * Returns null when absent, unlike the list getters that fall back to an empty list.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String business;
            private String orderId;
            private String operationDes;
            private String amount;
            private String orderTime;
            private String orderStatusDesc;

            public String getBusiness() {
                return business == null ? "" : business;
            }

            public String getOrderId() {
                return orderId == null ? "" : orderId;
            }

            public String getOperationDes() {
                return operationDes == null ? "" : operationDes;
            }

            /**
             * Amounts and times stay strings as received, with no parsing here.
             */
            public String getAmount() {
                return amount == null ? "" : amount;
            }

            public String getOrderTime() {
                return orderTime == null ? "" : orderTime;
            }

            public String getOrderStatusDesc() {
                return orderStatusDesc == null ? "" : orderStatusDesc;
            }
        }
    }
}
