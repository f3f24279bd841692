package com.renlatro.seek.network.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Coin history: coins earned per month (yyyy-MM) and one page of records.
 */
public class WaCoinBean {
    private Map<String, String> giveMonthly;
    private PointHistoryBean pointHistory;

    /**
     * May be null when absent. The keys are yyyy-MM months and the values stay strings as
     * received.
     */
    public Map<String, String> getGiveMonthly() {
        return giveMonthly;
    }

    /**
     * May be null when absent.
     */
    public PointHistoryBean getPointHistory() {
        return pointHistory;
    }

    public static class PointHistoryBean {
        private int pages;
        private List<WayaCoin> list;

        public int getPages() {
            return pages;
        }

        public List<WayaCoin> getList() {
            return list == null ? new ArrayList<WayaCoin>() : list;
        }
    }
}
