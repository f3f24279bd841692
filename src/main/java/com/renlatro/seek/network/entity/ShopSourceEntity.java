package com.renlatro.seek.network.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop mall page: banners, channels, selected shops and one page of recommended goods.
 */
public class ShopSourceEntity {
    private List<ShopMallBanner> bannerList;
    private List<RecommendConfigsBean> recommendConfigs;
    private String selectedShopsTitle;
    private String selectedShopsLink;
    private List<SelectedShopsBean> selectedShops;
    private String recommendGoodsTitle;
    private RecommendGoodsBean recommendGoods;

    /**
     * The list getters return a new empty list when the field is absent, so nothing added to that
     * list is kept.
     */
    public List<ShopMallBanner> getBannerList() {
        return bannerList == null ? new ArrayList<ShopMallBanner>() : bannerList;
    }

    public List<RecommendConfigsBean> getRecommendConfigs() {
        return recommendConfigs == null ? new ArrayList<RecommendConfigsBean>() : recommendConfigs;
    }

    public String getSelectedShopsTitle() {
        return selectedShopsTitle == null ? "" : selectedShopsTitle;
    }

    /**
     * An empty link means the answer carried none.
     */
    public String getSelectedShopsLink() {
        return selectedShopsLink == null ? "" : selectedShopsLink;
    }

    public List<SelectedShopsBean> getSelectedShops() {
        return selectedShops == null ? new ArrayList<SelectedShopsBean>() : selectedShops;
    }

    public String getRecommendGoodsTitle() {
        return recommendGoodsTitle == null ? "" : recommendGoodsTitle;
    }

    /**
     * May be null when absent, unlike the lists above; check before reading pages or goods.
     */
    public RecommendGoodsBean getRecommendGoods() {
        return recommendGoods;
    }

    public static class RecommendGoodsBean {
        private int pages;
        private List<ListBean> list;

        /**
         * An absent page count reads as 0.
         */
        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list == null ? new ArrayList<ListBean>() : list;
        }

        public static class ListBean {
            private String commodityName;
            private String commodityPrice;
            private String commodityImg;
            private String commodityLink;
            private String adImg;
            private String adLink;

            public String getCommodityName() {
                return commodityName == null ? "" : commodityName;
            }

            /**
             * Unlike its sibling getters, this returns null when absent instead of an empty
             * string.
             */
            public String getCommodityPrice() {
                return commodityPrice;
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
