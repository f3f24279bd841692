package com.renlatro.seek.network.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Entertainment categories, each with its brands.
 */
public class CategoryProdEntity {
    private List<CatagoryProdBean> catagoryProd;

    public List<CatagoryProdBean> getCatagoryProd() {
        // Missing lists become a fresh empty list on each call, so adding to one changes nothing
        // stored.
        return catagoryProd == null ? new ArrayList<CatagoryProdBean>() : catagoryProd;
    }

    public static class CatagoryProdBean {
        private String name;
        private List<NextBean> next;

        public String getName() {
            return name == null ? "" : name;
        }

        public List<NextBean> getNext() {
            return next == null ? new ArrayList<NextBean>() : next;
        }

        public static class NextBean {
            private String brandId;
            private String brandName;
            private String imageUrl;

            /**
             * The brand strings are never null.
             */
            public String getBrandId() {
                return brandId == null ? "" : brandId;
            }

            public String getBrandName() {
                return brandName == null ? "" : brandName;
            }

            public String getImageUrl() {
                return imageUrl == null ? "" : imageUrl;
            }
        }
    }
}
