package com.renlatro.seek.network.entity;

import java.util.List;

/**
 * One page of a boutique tab's goods.
 */
public class CommodityListEntity {
    private CommodityListBean commodityList;

    public CommodityListBean getCommodityList() {
        // Both this and getList may return null.
        return commodityList;
    }

    public static class CommodityListBean {
        private List<BoutiqueListItemEntity> list;
        private boolean lastPage;

        public List<BoutiqueListItemEntity> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }
    }
}
