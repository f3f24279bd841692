package com.renlatro.seek.network.entity;

import java.util.List;

/**
 * One page of a category's goods.
 */
public class CategoryListEntity {
    private CommodityListBean commodityList;

    public CommodityListBean getCommodityList() {
        // May return null. Only the string getters below have empty defaults.
        return commodityList;
    }

    public static class CommodityListBean {
        private List<ListBean> list;
        private boolean lastPage;

        public List<ListBean> getList() {
            // The list may be null as well.
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public static class ListBean {
            private String commodityName;
            /**
             * A missing price stays 0.
             */
            private double commodityPrice;
            private String shopName;
            private String commodityImg;
            private String commodityLink;
            private String adImg;
            private String adLink;

            public String getCommodityName() {
                return commodityName == null ? "" : commodityName;
            }

            public double getCommodityPrice() {
                return commodityPrice;
            }

            public String getShopName() {
                return shopName == null ? "" : shopName;
            }

            public String getCommodityImg() {
                return commodityImg == null ? "" : commodityImg;
            }

            public String getCommodityLink() {
                return commodityLink == null ? "" : commodityLink;
            }

            public String getAdImg() {
                return adImg == null ? "" : adImg;
            }

            public String getAdLink() {
                return adLink == null ? "" : adLink;
            }
        }
    }
}
