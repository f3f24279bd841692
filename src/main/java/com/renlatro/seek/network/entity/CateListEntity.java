package com.renlatro.seek.network.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * First-level commodity categories.
 */
public class CateListEntity {
    private List<ListBean> categoryList;

    public List<ListBean> getCategoryList() {
        // A missing list gives a new empty list on each call, so items added to it are not kept.
        return categoryList == null ? new ArrayList<ListBean>() : categoryList;
    }

    public static class ListBean {
        private String id;
        private String name;
        private int categoryType;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public int getCategoryType() {
            return categoryType;
        }
    }
}
