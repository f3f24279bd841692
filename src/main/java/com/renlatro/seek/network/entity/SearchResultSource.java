package com.renlatro.seek.network.entity;

import java.util.List;

/**
 * Search answer: matches, and recommendations when nothing matches.
 */
public class SearchResultSource {
    private ListBean list;
    private ListBean recommendList;

    /**
     * Either list bean may be null when absent, and so may its inner list; check each before use.
     */
    public ListBean getList() {
        return list;
    }

    public ListBean getRecommendList() {
        return recommendList;
    }

    public static class ListBean {
        private int pages;
        private List<SearchStoreEntity> list;

        public int getPages() {
            return pages;
        }

        public List<SearchStoreEntity> getList() {
            return list;
        }
    }
}
